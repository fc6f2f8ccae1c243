/*
 * Request key names "phone", "token" and "orderNumber", the same three that
 * RescueConfirmTransactionBean starts with.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:取消呼叫 1请求类
 */

public class RescueCancelCallBean {
    public static String PHONE;
    public static String TOKEN;
    public static String ORDERNUMBER;

    static {
        PHONE = "phone";
        TOKEN = "token";
        ORDERNUMBER = "orderNumber";
    }
}
