/*
 * Response key names "status" and "message", plus "orderStatus", "orderNumber" and "time"
 * describing the order.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:确认交易 2返回类
 */

public class RescueConfirmTransactionResponseBean {
    public static String STATUS;
    public static String MESSAGE;
    public static String ORDERSTATUS;
    public static String ORDERNUMBER;
    public static String TIME;
    static {
        STATUS = "status";
        MESSAGE = "message";
        ORDERSTATUS="orderStatus";
        ORDERNUMBER="orderNumber";
        TIME="time";
    }
}
