/*
 * Response key names "status" and "message", without the s, m and b of AllBean.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:活动详情  返回实体类
 */

public class VehicleInfoGetActivityResponseBean {
    public  static String STATUS;
    public  static String MESSAGE;
    static {
        STATUS="status";
        MESSAGE="message";
    }
}
