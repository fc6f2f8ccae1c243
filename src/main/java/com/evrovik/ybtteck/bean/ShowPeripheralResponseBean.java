/*
 * Response key names for the search result: the top-level "status" and "datas", and
 * underscore-prefixed keys for location, name, address and distance.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:根据表格id，用户定义范围查找周边门店。 2返回实体类
 */

public class ShowPeripheralResponseBean {
    public static String STATUS;
    public static String DATAS;
    public static String LOCATION;
    public static String NAME;
    public static String ADDRESS;
    public static String DISTANCE;

    static {
        STATUS = "status";
        DATAS = "datas";
        LOCATION = "_location";
        NAME = "_name";
        ADDRESS = "_address";
        DISTANCE = "_distance";
    }
}
