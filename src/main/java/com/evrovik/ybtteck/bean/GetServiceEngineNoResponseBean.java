/*
 * Holds the single response key name "url", as several other beans here do.
 */
package com.evrovik.ybtteck.bean;

public class GetServiceEngineNoResponseBean {
    static public String URL;

    static {
        URL = "url";
    }
}
