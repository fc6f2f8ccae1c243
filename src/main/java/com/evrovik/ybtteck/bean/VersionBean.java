/*
 * Request key names "phoneType", "appType", "iosChannelType" and "version", with no phone or
 * token, set in the static block.
 */
package com.evrovik.ybtteck.bean;

/**
 * 描述: 1请求类
 */

public class VersionBean {
   public static String PHONETYPE;
     public static String APPTYPE;
     public static String IOSCHANNELTYPE;
     public static String VERSION;
    static {
        PHONETYPE="phoneType";
        APPTYPE="appType";
        IOSCHANNELTYPE="iosChannelType";
        VERSION="version";
    }
}
