/*
 * Declares the app-specific permission name used for JPush messages as a string constant.
 */
package com.evrovik.ybtteck;

public final class Manifest { 
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.evrovik.ybtteck.permission.JPUSH_MESSAGE";
  }
}
