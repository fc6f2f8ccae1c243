/*
 * One request key name, "id", the same string that GetRegionalBean holds.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:轮胎门店详情 1请求实体类
 */

public class TireDetailsBean {
    public static String ID;
    static {
        ID = "id";
    }
}
