/*
 * Response key names for one vehicle's details. It extends AllBean, so the s, m and b keys come
 * with it, and the static block fills in sixteen more, from vehicle id and image to tire size.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:获取车辆信息 2 返回实体类
 */

public class CarGetInfoResponseBean extends AllBean {
    public static String VEHICLEID;
    public static String URL;
    public static String VEHICLENUMBER;
    public static String BRANDNAME;
    public static String VERSIONNAME;
    public static String YEAR;
    public static String DISPLACEMENT;
    public static String CARDNUMBER;
    public static String ENGINENUMBER;
    public static String CLASSNO;
    public static String BRANDID;
    public static String VERSIONID;
    public static String YEARID;
    public static String TIREWIDE;
    public static String TIREFLAT;
    public static String TIREDIAMETER;

    static {
        VEHICLEID = "vehicleId";
        // URL maps to "imgUrl", not to the "url" key that several other beans use.
        URL = "imgUrl";
        VEHICLENUMBER = "vehicleNumber";
        BRANDNAME = "brandName";
        VERSIONNAME = "versionName";
        YEAR = "year";
        DISPLACEMENT = "displacement";
        CARDNUMBER = "cardNumber";
        ENGINENUMBER = "engineNumber";
        CLASSNO = "classno";
        BRANDID = "brandId";
        VERSIONID = "versionId";
        // The year id is read as "yearId", while CarAddAndChangeBean sends it as "yearsId".
        YEARID = "yearId";
        TIREWIDE = "tireWide";
        TIREFLAT = "tireFlat";
        TIREDIAMETER = "tireDiameter";
    }
}
