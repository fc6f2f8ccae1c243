/*
 * Request key names for activating a card: the user's "phone" and "token" plus "cardNumber" and
 * "cardPassword", set in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:激活卡片 1请求类
 */

public class IndividualActivationCardBean {
    public static String PHONE;
    public static String TOKEN;
    public static String CARDNUMBER;
    public static String CARDPASSWORD;

    static {
        PHONE = "phone";
        TOKEN = "token";
        CARDNUMBER = "cardNumber";
        CARDPASSWORD = "cardPassword";
    }
}
