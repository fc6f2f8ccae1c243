/*
 * Request key names "key", "tableid", "center" and "radius" for a search around a point, with no
 * phone or token.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:根据表格id，用户定义范围查找周边门店。 1请求实体类
 */

public class ShowPeripheralBean {
    public static String KEY;
    public static String TABLEID;
    public static String CENTER;
    public static String RADIUS;

    static {
        KEY = "key";
        TABLEID = "tableid";
        CENTER = "center";
        RADIUS = "radius";
    }
}
