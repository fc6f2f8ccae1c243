/*
 * Request key names for an order action: the user's "phone" and "token", the "orderNumber" acted
 * on, and the "action" itself.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:确认交易 1请求类
 */

public class RescueConfirmTransactionBean {
    public static String PHONE;
    public static String TOKEN;
    public static String ORDERNUMBER;
    public static String ACTION;

    static {
        PHONE = "phone";
        TOKEN = "token";
        ORDERNUMBER = "orderNumber";
        ACTION = "action";
    }
}
