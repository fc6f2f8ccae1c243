/*
 * Response key names for one shop's details. The class declares its own "s", "m" and "b" instead
 * of extending AllBean, then adds name, "evaluation", images, address, coordinates, operating
 * state and hours, two phone keys and "content".
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:轮胎门店详情 2返回实体类
 */

public class TireDetailsResponseBean {
   /**
    * These three hold the same strings as the fields of AllBean but are separate static variables.
    */
   static   public String S;
    static public String M;
   static     public String B;
    public static String NAME;
    public static String EVALUATION;
    /**
     * Both "imgUrls" and "imgUrl" are defined, whereas TireShopListResponseBean has only "imgUrl".
     */
    public static String IMGURLS;
    public static String IMGURL;
    public static String ADDRESS;
    public static String LONGITUDE;
    public static String LATITUDE;
    public static String OPERATINGSTATE;
    public static String OPERATINGSTARTTIME;
    public static String OPERATINGENDTIME;
    public static String TELEPHONE;
    public static String PHONE;
    public static String CONTENT;

    static {
        S = "s";
        M = "m";
        B = "b";
        NAME = "name";
        EVALUATION = "evaluation";
        IMGURLS = "imgUrls";
        IMGURL = "imgUrl";
        ADDRESS = "address";
        LONGITUDE = "longitude";
        LATITUDE = "latitude";
        OPERATINGSTATE = "operatingState";
        OPERATINGSTARTTIME = "operatingStartTime";
        OPERATINGENDTIME = "operatingEndTime";
        TELEPHONE = "telephone";
        PHONE = "phone";
        CONTENT = "content";
    }
}
