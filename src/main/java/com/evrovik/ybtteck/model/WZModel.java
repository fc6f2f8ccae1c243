/*
 * Serializable violation record with the same five text fields as IllegalVehicleInfoModel plus an
 * id and two status fields. Every value except id is a string that this class neither parses nor
 * checks.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

public class WZModel implements Serializable{

    /**
     * 序列化
     */
    private static final long serialVersionUID = 1L;

    /**
     * Integer rather than int, so it is null until setId is called.
     */
    private Integer id;//id

    private String date; // 日期

    private String address; // 地点

    private String illegalItem;// 违章项目

    private String fineMoney;// 罚款金额

    private String grade;// 驾驶分

    /**
     * Stored as text; this class assigns no meaning to particular values.
     */
    private String act;// 是否已处理

    private String handled;// 处理方式

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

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

    public String getAct() {
        return act;
    }

    public void setAct(String act) {
        this.act = act;
    }

    public String getHandled() {
        return handled;
    }

    public void setHandled(String handled) {
        this.handled = handled;
    }

    /**
     * Static accessor for the constant serialization version 1L.
     */
    public static long getSerialversionuid() {
		return serialVersionUID;
	}

}
