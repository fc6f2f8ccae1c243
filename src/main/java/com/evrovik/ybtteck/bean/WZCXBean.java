/*
 * Holds the key names of a violation query request as static strings, set once when the class
 * loads. Callers read them to name the request's fields.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述: 违章查询 请求实体类
 */

public class WZCXBean {
    public static String VEHICLENUMBER;
    public static String ENGINENO;
    public static String CLASSNO;
    public static String CITYCODE;

    static {
        VEHICLENUMBER = "vehicleNumber";
        // "engineno" and "classno" match GetCityResponseBean's keys; "cityCode" here is camel
        // case.
        ENGINENO = "engineno";
        CLASSNO = "classno";
        CITYCODE = "cityCode";
    }
}
