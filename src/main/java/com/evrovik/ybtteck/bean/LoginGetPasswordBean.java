/*
 * One request key, "phone", declared final and set inline rather than in a static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:忘记密码获取验证码 1请求实体类
 */

public class LoginGetPasswordBean {
    public static final String PHONE = "phone";
}
