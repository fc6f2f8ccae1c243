/*
 * Response key names "status" and "message", declared directly rather than inherited from AllBean.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:取消呼叫 2返回类
 */

public class RescueCancelCallResponseBean {
    public static String STATUS;
    public static String MESSAGE;

    static {
        STATUS = "status";
        MESSAGE = "message";
    }
}
