/*
 * Holds one response key name, "url", assigned in the static initializer.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:关于我们 接口返回
 */

public class AboutUsResponseBean {
    public static String URL;

    static {
        URL = "url";
    }
}
