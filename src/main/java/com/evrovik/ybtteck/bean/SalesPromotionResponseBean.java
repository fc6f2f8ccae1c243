/*
 * Single response key name "url", set in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述:销售促销
 */

public class SalesPromotionResponseBean {
    static public String URL;

    static {
        URL = "url";
    }
}
