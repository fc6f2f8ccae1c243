/*
 * Brand entry key names with locally declared "s", "m" and "b". LOGO maps to "logoUrl" and LETTER
 * maps to "letter".
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:品牌列表 2返回实体类
 */

public class VehicleInfoBrandListResponseBean {
    public static String ID;
    public static String NAME;
    public static String LOGO;
    public static String LETTER;
    public static String S;
    public static String M;
    public static String B;

    static {
        ID = "id";
        NAME = "name";
        LOGO = "logoUrl";
        LETTER = "letter";
        S = "s";
        M = "m";
        B = "b";
    }

}
