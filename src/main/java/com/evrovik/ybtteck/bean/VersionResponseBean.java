/*
 * Adds "version", "message", "url" and "forced" key names to the s, m and b inherited from
 * AllBean.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:2返回类
 */

public class VersionResponseBean extends AllBean {
    static public String VERSION;
    static public String MESSAGE;
    static public String URL;
    static public String FORCED;

    static {
        VERSION = "version";
        MESSAGE = "message";
        URL = "url";
        FORCED = "forced";
    }
}
