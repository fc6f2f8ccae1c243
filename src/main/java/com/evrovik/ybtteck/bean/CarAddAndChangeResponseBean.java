/*
 * Adds "number" and "failureTime" key names to the s, m and b keys inherited from AllBean.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:车辆添加或修改 2返回实体类
 */

public class CarAddAndChangeResponseBean extends AllBean {
    public static String NUMBER;
    public static String FAILURETIME;

    static {
        NUMBER = "number";
        FAILURETIME = "failureTime";
    }
}
