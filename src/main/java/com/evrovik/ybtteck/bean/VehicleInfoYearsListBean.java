/*
 * Request key names "phone", "token", "versionId" and "versionName", parallel to the brand keys
 * that VehicleInfoVersionListBean sends.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述: 款型列表 1 请求实体类
 */

public class VehicleInfoYearsListBean {
    public static String PHONE;
    public static String TOKEN;
    public static String VERSIONID;
    public static String VERSIONNAME;

    static {
        PHONE = "phone";
        TOKEN = "token";
        VERSIONID = "versionId";
        VERSIONNAME = "versionName";
    }
}
