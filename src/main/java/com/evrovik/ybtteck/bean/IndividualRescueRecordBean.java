/*
 * Request key names "phone" and "token" only, the pair that most request beans here carry.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述: 查询救援记录 1请求类
 */

public class IndividualRescueRecordBean {
    public static String PHONE;
    public static String TOKEN;

    static {
        PHONE = "phone";
        TOKEN = "token";
    }
}
