/*
 * Parses a JSON response and copies only its M and S values into a Bundle as strings, skipping
 * absent ones, so an empty object gives an empty Bundle. Malformed text throws JSONException
 * before any value is read.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.LoginLogoutResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

//退出登录
public class LoginLogoutFactory {

    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();
        if (jsonObject.has(LoginLogoutResponseBean.M)) {
            String m = jsonObject.getString(LoginLogoutResponseBean.M);
            resultBundle.putString(LoginLogoutResponseBean.M, m);
        }
        if (jsonObject.has(LoginLogoutResponseBean.S)) {
            String s = jsonObject.getString(LoginLogoutResponseBean.S);
            resultBundle.putString(LoginLogoutResponseBean.S, s);
        }
        return resultBundle;
    }
}
