/*
 * Serializable holder for one traffic-violation entry: date, place, violated item, fine and
 * driving-licence points, all kept as plain strings with no parsing or checks.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

public class IllegalVehicleInfoModel implements Serializable {


    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;

    private String date; // 日期

    private String address; // 地点

    private String illegalItem;// 违章项目

    /**
     * Text rather than a number, so any sum over several entries has to parse each value first.
     */
    private String fineMoney;// 罚款金额

    private String grade;// 驾驶分


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIllegalItem() {
        return illegalItem;
    }

    public void setIllegalItem(String illegalItem) {
        this.illegalItem = illegalItem;
    }

    public String getFineMoney() {
        return fineMoney;
    }

    public void setFineMoney(String fineMoney) {
        this.fineMoney = fineMoney;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
