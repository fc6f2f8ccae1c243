/*
 * Request key names "phone", "token" and "city"; the other vehicle requests have no "city" key.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:获取车辆列表 1 请求实体类
 */

public class CarListBean {
    public static String PHONE;
    public static String TOKEN;
    public static String CITY;

    static {
        PHONE = "phone";
        TOKEN = "token";
        CITY = "city";
    }
}
