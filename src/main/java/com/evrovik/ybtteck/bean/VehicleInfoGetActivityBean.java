/*
 * Request key names "phone" and "token", the same pair that VehicleInfoBrandListBean holds.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:活动详情  请求实体类
 */

public class VehicleInfoGetActivityBean {
    public static String PHONE;
    public static String TOKEN;
    static {
        PHONE="phone";
        TOKEN="token";
    }
}
