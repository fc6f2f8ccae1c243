/*
 * One request key name, "city", the same string that CarListBean sends.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:根据城市获取当前天气信息
 */

public class GetWeatherBean {
   public static String CITY;

    static {
        CITY = "city";
    }
}
