/*
 * Extends AllBean with "number", "failureTime", "type" and "status". The first two repeat the keys
 * of CarAddAndChangeResponseBean.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:领取卡片 2返回类
 */

public class IndividualGetCardResponseBean extends AllBean {
    public static String NUMBER;
    public static String FAILURETIME;
    public static String TYPE;
    public static String STATUS;

    static {
        NUMBER = "number";
        FAILURETIME = "failureTime";
        TYPE = "type";
        STATUS = "status";
    }
}
