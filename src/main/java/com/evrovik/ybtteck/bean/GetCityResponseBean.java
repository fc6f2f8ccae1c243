/*
 * Response key names for city records beyond the inherited s, m and b. They cover id, province
 * name, code and id, city name and code, "abbr", the "engine"/"engineno" and "classa"/"classno"
 * pairs, "letter", "spelling", "hot" and "sorts".
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:获取指定的地区
 */

public class GetCityResponseBean extends AllBean {
    public static String ID;
    public static String PROVINCE;
    public static String PROVINCECODE;
    public static String PROVINCEID;
    public static String CITYNAME;
    public static String CITYCODE;
    public static String ABBR;
    public static String ENGINE;
    public static String ENGINENO;
    public static String CLASSA;
    public static String CLASSNO;
    public static String LETTER;
    public static String SPELLING;
    public static String HOT;
    public static String SORTS;

    static {
        ID = "id";
        PROVINCE = "province";
        PROVINCECODE = "provinceCode";
        PROVINCEID = "provinceId";
        CITYNAME = "cityName";
        CITYCODE = "cityCode";
        ABBR = "abbr";
        ENGINE = "engine";
        // Same "engineno" and "classno" keys that WZCXBean sends.
        ENGINENO = "engineno";
        CLASSA = "classa";
        CLASSNO = "classno";
        // The "letter" key is the same string as the LETTER of VehicleInfoBrandListResponseBean.
        LETTER = "letter";
        SPELLING = "spelling";
        HOT = "hot";
        SORTS = "sorts";
    }
}
