/*
 * Response key names "id", "name", "imgUrl" and "order", declared without extending AllBean.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:获取服务类型 2返回实体类
 */

public class RescueGetServiceResponseBean {
    public static String ID;
    public static String NAME;
    public static String IMGURL;
    public static String ORDER;

    static {
        ID = "id";
        NAME = "name";
        IMGURL = "imgUrl";
        ORDER = "order";
    }
}
