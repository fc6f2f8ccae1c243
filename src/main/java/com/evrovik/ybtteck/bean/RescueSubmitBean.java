/*
 * Request key names for submitting a rescue order: the user's phone and token, the selected
 * "serviceIds", "isCard", plate, location and address.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:年卡提交订单 请求1 实体类
 */

public class RescueSubmitBean {
    public static String PHONE;
    public static String TOKEN;
    public static String SERVICEIDS;
    public static String ISCARD;
    public static String VEHICLENUMBER;
    public static String LONGITUDE;
    public static String LATITUDE;
    public static String RANGE;
    public static String ADDRESS;

    static {
        PHONE = "phone";
        TOKEN = "token";
        SERVICEIDS = "serviceIds";
        ISCARD = "isCard";
        VEHICLENUMBER = "vehicleNumber";
        // Field LONGITUDE maps to "userLongitude", and latitude and range likewise, unlike the
        // plain "longitude" in SubmitBean.
        LONGITUDE="userLongitude";
        LATITUDE="userLatitude";
        RANGE="userRange";
        ADDRESS="address";
    }
}
