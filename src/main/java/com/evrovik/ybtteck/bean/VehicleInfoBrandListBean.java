/*
 * Request key names "phone" and "token" only, set in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:品牌列表 1请求实体类
 */

public class VehicleInfoBrandListBean {
    public static String PHONE;
    public static String TOKEN;

    static {
        PHONE = "phone";
        TOKEN = "token";
    }
}
