/*
 * Request key names "password", "phone" and "token", set once in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:登录功能 1请求类
 */

public class LoginDoLoginBean {
    public static String PASSWORD;
    public static String PHONE;
    public static String TOKEN;

    static {
        PASSWORD = "password";
        PHONE = "phone";
        TOKEN = "token";
    }
}
