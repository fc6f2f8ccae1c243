/*
 * Request key names for registration: phone and password, token, vehicle plate, the brand, version
 * and year ids, and a "mobileType" key sent with them.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:注册1 请求类
 */

public class LoginRegistBean {
    public static String PASSWORD;
    public static String PHONE;
    public static String YEARSID;
    public static String VERSIONEID;
    public static String BRANDID;
    public static String VEHICLENUMBER;
    public static String TOKEN;
    public static String MOBILETYPE;
    static {
        PASSWORD="password";
        PHONE="phone";
        YEARSID="yearsId";
        VERSIONEID="versioneId";
        BRANDID="brandId";
        VEHICLENUMBER="vehicleNumber";
        TOKEN="token";
        MOBILETYPE="mobileType";
    }
}
