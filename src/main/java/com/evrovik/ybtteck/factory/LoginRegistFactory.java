/*
 * Parses a JSON response into a flat Bundle. M and S are copied as strings. The CARDNUMBER and
 * VEHICLEID values found inside the B object are put at the top level of the same Bundle rather
 * than into a nested model. Each value is added only when its key exists.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.LoginRegistResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

//注册
public class LoginRegistFactory {

    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();
        if (jsonObject.has(LoginRegistResponseBean.M)) {
            String m = jsonObject.getString(LoginRegistResponseBean.M);
            resultBundle.putString(LoginRegistResponseBean.M, m);
        }
        if (jsonObject.has(LoginRegistResponseBean.S)) {
            String s = jsonObject.getString(LoginRegistResponseBean.S);
            resultBundle.putString(LoginRegistResponseBean.S, s);
        }
        if (jsonObject.has(LoginRegistResponseBean.B)) {
            // B must be a JSON object; any other value makes getJSONObject throw, so the M and S
            // already read are never returned.
            JSONObject jsonObject_b = jsonObject.getJSONObject(LoginRegistResponseBean.B);
            if (jsonObject_b.has(LoginRegistResponseBean.CARDNUMBER)) {
                String cardNumber = jsonObject_b.getString(LoginRegistResponseBean.CARDNUMBER);
                resultBundle.putString(LoginRegistResponseBean.CARDNUMBER, cardNumber);
            }
            if (jsonObject_b.has(LoginRegistResponseBean.VEHICLEID)) {
                String vehicleId = jsonObject_b.getString(LoginRegistResponseBean.VEHICLEID);
                resultBundle.putString(LoginRegistResponseBean.VEHICLEID, vehicleId);
            }
        }
        return resultBundle;
    }
}
