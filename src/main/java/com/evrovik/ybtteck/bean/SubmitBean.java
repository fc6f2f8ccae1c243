/*
 * A broad set of request key names: user credentials, order and service ids, card id, number and
 * password, "code", location, vehicle details and "carjar". All of them are assigned in the static
 * block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述: 顺风车提交订单 1请求实体类
 */

public class SubmitBean {
       public   static String TOKEN;
        public  static String PHONE;
        public  static String ORDERNUMBER;
        public  static String SERVICEIDS;
        public  static String CARDID;
        public  static String LONGITUDE;
        public  static String LATITUDE;
        public  static String ADDRESS;
        public  static String VEHICLENUMBER;
        public  static String ENGINENUMBER;
        public  static String BRANDID;
        public  static String VERSIONID;
        public  static String YEARSID;
        public  static String CARDNUMBER;
        public  static String CARDPASSWORD;
        public  static String CODE;
        public  static String VEHICLEID;
        public  static String PASSWORD;
        public  static String CARJAR;
        /**
         * Lower-case "citycode", unlike the "cityCode" in WZCXBean.
         */
        public  static String CITYCODE;
    static {
        TOKEN="token";
        PHONE="phone";
        ORDERNUMBER="orderNumber";
        SERVICEIDS="serviceIds";
        CARDID="cardId";
        // The location keys here are plain "longitude" and "latitude", without the "user" prefix
        // that RescueSubmitBean uses.
        LONGITUDE="longitude";
        LATITUDE="latitude";
        ADDRESS="address";
        VEHICLENUMBER="vehicleNumber";
        // "engineNumber" here differs from the "engineno" that CarAddAndChangeBean uses for the
        // same field name.
        ENGINENUMBER="engineNumber";
        BRANDID="brandId";
        VERSIONID="versionId";
        // "yearsId" matches CarAddAndChangeBean and LoginRegistBean rather than the "yearId" of
        // the responses.
        YEARSID="yearsId";
        CARDNUMBER="cardNumber";
        CARDPASSWORD="cardPassword";
        CODE="code";
        VEHICLEID="vehicleId";
        PASSWORD="password";
        CARJAR="carjar";
        CITYCODE="citycode";
    }
}
