/*
 * Application subclass whose onCreate logs startup, then initializes the JPush SDK and keeps only
 * the latest notification; any exception there is printed and startup continues.
 */
package com.evrovik.ybtteck.application;

import android.app.Application;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

public class MyApplication extends Application {
    public String TAG = "myapplicationLog";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(TAG, "application运行");
        try {

            JPushInterface.init(getApplicationContext());
            JPushInterface.setLatestNotificationNumber(getApplicationContext(), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
