/*
 * Parses a JSON response and copies its M and S values as strings into a Bundle, each only when
 * present. The keys come from LoginGetPasswordResponseBean, so this parser and its readers share
 * those constants. Any B field is ignored.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.LoginGetPasswordResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

//获取验证码
public class LoginGetCodeFactory {

    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();
        if (jsonObject.has(LoginGetPasswordResponseBean.M)) {
            String m = jsonObject.getString(LoginGetPasswordResponseBean.M);
            resultBundle.putString(LoginGetPasswordResponseBean.M, m);
        }
        if (jsonObject.has(LoginGetPasswordResponseBean.S)) {
            String s = jsonObject.getString(LoginGetPasswordResponseBean.S);
            resultBundle.putString(LoginGetPasswordResponseBean.S, s);
        }
        return resultBundle;
    }
}
