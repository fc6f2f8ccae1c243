/*
 * Request key names "phone" and "token" plus the brand keys "brandId" and "brandName", set in the
 * static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:车型列表 1请求实体类
 */

public class VehicleInfoVersionListBean {
    public static String PHONE;
    public static String TOKEN;
    public static String BRANDID;
    public static String BRANDNAME;

    static {
        PHONE = "phone";
        TOKEN = "token";
        BRANDID = "brandId";
        BRANDNAME = "brandName";
    }

}
