/*
 * Version entry key names "id", "name", "brandId" and "type", plus locally declared "s", "m" and
 * "b" rather than those of AllBean.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:车型列表 2返回实体类
 */

public class VehicleInfoVersionListResponseBean {
    public static String ID;
    public static String NAME;
    public static String BRANDID;
    public static String TYPE;
    public static String S;
    public static String M;
    public static String B;

    static {
        ID = "id";
        NAME = "name";
        BRANDID = "brandId";
        TYPE = "type";
        S = "s";
        M = "m";
        B = "b";
    }
}
