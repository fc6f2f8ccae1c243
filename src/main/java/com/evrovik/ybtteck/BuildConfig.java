package com.evrovik.ybtteck;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
