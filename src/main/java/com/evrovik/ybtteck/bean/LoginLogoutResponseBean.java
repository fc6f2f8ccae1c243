package com.evrovik.ybtteck.bean;

/**
 * 描述:退出登录 2 返回类
 */

public class LoginLogoutResponseBean extends AllBean {
}
