/*
 * Response key names "id", "name" and "parentId", with no inherited s, m or b keys.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:获取指定地区的子集 2 返回实体类
 */

public class GetRegionalResponseBean {
    public static String ID;
    public static String NAME;
    public static String PARENTID;

    static {
        ID = "id";
        NAME = "name";
        PARENTID = "parentId";
    }
}
