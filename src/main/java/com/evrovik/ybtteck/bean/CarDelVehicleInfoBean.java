/*
 * Three request key names, "phone", "token" and "vehicleId", set once in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:车辆删除 1请求实体类
 */

public class CarDelVehicleInfoBean {
    public static String PHONE;
    public static String TOKEN;
    public static String VEHICLEID;

    static {
        PHONE = "phone";
        TOKEN = "token";
        VEHICLEID = "vehicleId";
    }
}
