/*
 * Same three request keys as CarDelVehicleInfoBean, "phone", "token" and "vehicleId", kept as a
 * separate class.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:获取车辆信息 1 请求实体类
 */

public class CarGetInfoBean {
    public static String PHONE;
    public static String TOKEN;
    public static String VEHICLEID;

    static {
        PHONE = "phone";
        TOKEN = "token";
        VEHICLEID = "vehicleId";
    }
}
