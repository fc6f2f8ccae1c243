/*
 * Request parameter key names for a vehicle: owner "phone" and "token", plate, engine and class
 * numbers, brand, version and year ids, and tire size. Each one is set once in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:车辆添加或修改 1请求实体类
 */

public class CarAddAndChangeBean {
    public static String PHONE;
    public static String TOKEN;
    public static String VEHICLENUMBER;
    public static String ENGINENUMBER;
    public static String BRANDID;
    public static String VERSIONID;
    public static String YEARSID;
    public static String VEHICLEID;
    public static String CLASSNO;
    public static String TIREWIDE;
    public static String TIREFLAT;
    public static String TIREDIAMETER;

    static {
        PHONE = "phone";
        TOKEN = "token";
        VEHICLENUMBER = "vehicleNumber";
        // The engine number is sent under "engineno", while CarGetInfoResponseBean reads it back
        // as "engineNumber".
        ENGINENUMBER = "engineno";
        BRANDID = "brandId";
        VERSIONID = "versionId";
        YEARSID = "yearsId";
        VEHICLEID = "vehicleId";
        CLASSNO = "classno";
        TIREWIDE = "tireWide";
        TIREFLAT = "tireFlat";
        TIREDIAMETER = "tireDiameter";
    }
}
