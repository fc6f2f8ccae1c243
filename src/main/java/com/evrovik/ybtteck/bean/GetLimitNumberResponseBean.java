/*
 * Adds "today" and "tomorrow" key names to the s, m and b inherited from AllBean.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:查询限行
 */

public class GetLimitNumberResponseBean extends AllBean {
    public static String TODAY;
    public static String TOMORROW;

    static {
        TODAY = "today";
        TOMORROW = "tomorrow";
    }
}
