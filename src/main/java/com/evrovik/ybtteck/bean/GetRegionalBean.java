/*
 * One request key name, "id", set in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:获取指定地区的子集
 */

public class GetRegionalBean {
    static public String ID;

    static {
        ID = "id";
    }

}
