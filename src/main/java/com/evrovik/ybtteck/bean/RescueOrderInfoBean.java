/*
 * Request key names "phone", "token" and "orderNumbers". The last one is plural, unlike the
 * "orderNumber" key in other beans.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:查询订单参数 请求实体类
 */

public class RescueOrderInfoBean {
    public static String PHONE;
    public static String TOKEN;
    public static String ORDERNUMBERS;

    static {
        PHONE = "phone";
        TOKEN = "token";
        ORDERNUMBERS = "orderNumbers";
    }
}
