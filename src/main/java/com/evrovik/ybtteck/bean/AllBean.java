/*
 * Key names "s", "m" and "b", inherited by the response beans that extend this class.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:接口通用字段
 */

public class AllBean {
    public static String S;
    public static String M;
    public static String B;

    static {
        S = "s";
        M = "m";
        B = "b";
    }
}
