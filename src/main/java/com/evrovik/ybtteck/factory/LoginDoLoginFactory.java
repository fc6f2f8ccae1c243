/*
 * Parses a JSON response into a Bundle by copying S, M and B as strings, each only when present. B
 * is copied as text with getString rather than parsed into a model, so any structure inside it is
 * left for the caller to read. Malformed text throws JSONException.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.LoginDoLoginResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

//登录
public class LoginDoLoginFactory {

    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();
        if (jsonObject.has(LoginDoLoginResponseBean.S)) {
            String s = jsonObject.getString(LoginDoLoginResponseBean.S);
            resultBundle.putString(LoginDoLoginResponseBean.S, s);
        }
        if (jsonObject.has(LoginDoLoginResponseBean.M)) {
            String m = jsonObject.getString(LoginDoLoginResponseBean.M);
            resultBundle.putString(LoginDoLoginResponseBean.M, m);
        }
        if (jsonObject.has(LoginDoLoginResponseBean.B)) {
            String b = jsonObject.getString(LoginDoLoginResponseBean.B);
            resultBundle.putString(LoginDoLoginResponseBean.B, b);
        }
        return resultBundle;
    }
}
