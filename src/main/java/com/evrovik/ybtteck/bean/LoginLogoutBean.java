/*
 * Request key names "phone" and "token", set once in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:退出登录 1请求实体类
 */

public class LoginLogoutBean {
    public static String PHONE;
    public static String TOKEN;
    static {
        PHONE="phone";
        TOKEN="token";
    }
}
