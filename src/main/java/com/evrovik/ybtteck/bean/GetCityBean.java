/*
 * Request key names "provinceId" and "cityName", with no phone or token.
 */
package com.evrovik.ybtteck.bean;

public class GetCityBean {
    public static String PROVINCEID;
    public static String CITYNAME;
    static {
        PROVINCEID="provinceId";
        CITYNAME="cityName";
    }
}
