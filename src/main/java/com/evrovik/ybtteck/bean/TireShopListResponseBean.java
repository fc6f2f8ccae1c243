/*
 * Key names for shop list entries, with their own "s", "m" and "b". Apart from "id", every key
 * also appears in TireDetailsResponseBean.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:获取轮胎门店列表
 */

public class TireShopListResponseBean {
    public static String S;
    public static String M;
    public static String B;
    public static String ID;
    public static String NAME;
    public static String EVALUATION;
    public static String IMGURL;
    public static String ADDRESS;
    public static String LONGITUDE;
    public static String LATITUDE;
    public static String OPERATINGSTATE;
    public static String OPERATINGSTARTTIME;
    public static String OPERATINGENDTIME;

    static {
        S = "s";
        M = "m";
        B = "b";
        // TireDetailsResponseBean has no "id" response key; TireDetailsBean sends "id" in its
        // request instead.
        ID = "id";
        NAME = "name";
        EVALUATION = "evaluation";
        IMGURL = "imgUrl";
        ADDRESS = "address";
        LONGITUDE = "longitude";
        LATITUDE = "latitude";
        OPERATINGSTATE = "operatingState";
        OPERATINGSTARTTIME = "operatingStartTime";
        OPERATINGENDTIME = "operatingEndTime";
    }
}
