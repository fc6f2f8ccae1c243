/*
 * Adds "cardNumber" and "vehicleId" key names to the s, m and b inherited from AllBean.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:注册2 返回类
 */

public class LoginRegistResponseBean extends AllBean {
    public static String CARDNUMBER;
    public static String VEHICLEID;

    static {
        CARDNUMBER = "cardNumber";
        VEHICLEID = "vehicleId";
    }
}
