package com.evrovik.ybtteck.config;

/**
 * Display settings handed to bitmap.display.Displayer. No caller sets any yet, so it carries none.
 */
public class BitmapDisplayConfig {

}
