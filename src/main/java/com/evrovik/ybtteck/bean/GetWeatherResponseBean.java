/*
 * Eight response key names added to the s, m and b inherited from AllBean: "now", "background",
 * "pic", "weather", "wind", "high", "low" and "xiche".
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述: 2返回类
 */

public class GetWeatherResponseBean extends AllBean {
    public static String NOW;
    public static String BACKGROUND;
    public static String PIC;
    public static String WEATHER;
    public static String WIND;
    public static String HIGH;
    public static String LOW;
    public static String XICHE;

    static {
        NOW = "now";
        BACKGROUND = "background";
        PIC = "pic";
        WEATHER = "weather";
        WIND = "wind";
        HIGH = "high";
        LOW = "low";
        XICHE = "xiche";
    }
}
