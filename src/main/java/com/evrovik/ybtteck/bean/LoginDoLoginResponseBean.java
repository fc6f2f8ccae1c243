package com.evrovik.ybtteck.bean;

/**
 * 描述:登录功能 请求2返回类
 */

public class LoginDoLoginResponseBean extends AllBean {
}
