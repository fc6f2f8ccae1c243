package com.evrovik.ybtteck.bean;

/**
 * 描述:忘记密码获取验证码 2返回类
 */

public class LoginGetPasswordResponseBean extends AllBean {
}
