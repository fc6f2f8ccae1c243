/*
 * Response key names for the vehicle list, on top of the inherited s, m and b. Most of them
 * overlap CarGetInfoResponseBean, and this class adds "illegalCount", "restrainNumber" and "week".
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:获取车辆列表 2 返回实体类
 */

public class CarListResponseBean extends AllBean {
    public static String URL;
    public static String VEHICLENUMBER;
    public static String BRANDNAME;
    public static String VERSIONNAME;
    public static String YEAR;
    public static String DISPLACEMENT;
    public static String ILLEGALCOUNT;
    public static String ENGINENUMBER;
    public static String VEHICLEID;
    public static String BRANDID;
    public static String VERSIONID;
    public static String YEARID;
    public static String RESTRAINNUMBER;
    public static String WEEK;

    static {
        URL = "imgUrl";
        VEHICLENUMBER = "vehicleNumber";
        BRANDNAME = "brandName";
        VERSIONNAME = "versionName";
        YEAR = "year";
        DISPLACEMENT = "displacement";
        ILLEGALCOUNT = "illegalCount";
        // Shares the "engineNumber" key with CarGetInfoResponseBean, not the "engineno" that
        // CarAddAndChangeBean sends.
        ENGINENUMBER = "engineNumber";
        VEHICLEID = "vehicleId";
        BRANDID = "brandId";
        VERSIONID = "versionId";
        YEARID = "yearId";
        RESTRAINNUMBER = "restrainNumber";
        WEEK = "week";
    }
}
