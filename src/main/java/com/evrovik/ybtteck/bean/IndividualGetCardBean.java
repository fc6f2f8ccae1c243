/*
 * Request key names "phone", "token" and "yangqi"; no other bean here uses the last one.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:领取卡片 1请求类
 */

public class IndividualGetCardBean {
    public static String PHONE;
    public static String TOKEN;
    public static String YANGQI;

    static {
        PHONE = "phone";
        TOKEN = "token";
        YANGQI = "yangqi";
    }
}
