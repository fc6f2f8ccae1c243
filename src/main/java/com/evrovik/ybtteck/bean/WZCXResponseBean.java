/*
 * Extends AllBean with record key names "date", "address", "illegalItem", "fineMoney", "grade",
 * "act" and "handled", set once in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述: 违章查询 返回实体类
 */

public class WZCXResponseBean extends AllBean {
    public static String DATE;
    public static String ADDRESS;
    public static String ILLEGALITEM;
    public static String FINEMONEY;
    public static String GRADE;
    public static String ACT;
    public static String HANDLED;

    static {
        DATE = "date";
        ADDRESS = "address";
        ILLEGALITEM = "illegalItem";
        FINEMONEY = "fineMoney";
        GRADE = "grade";
        ACT = "act";
        HANDLED = "handled";
    }
}
