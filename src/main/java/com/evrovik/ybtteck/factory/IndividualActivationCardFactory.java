/*
 * Parses a JSON response and copies only its S and M values into a Bundle, each as a string and
 * only when present. Any other field is ignored, and malformed input throws JSONException.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.IndividualActivationCardResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

//激活救援卡
public class IndividualActivationCardFactory {

    /**
     * An empty JSON object yields an empty Bundle.
     */
    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();
        if (jsonObject.has(IndividualActivationCardResponseBean.S)) {
            String s = jsonObject.getString(IndividualActivationCardResponseBean.S);
            resultBundle.putString(IndividualActivationCardResponseBean.S, s);
        }
        if (jsonObject.has(IndividualActivationCardResponseBean.M)) {
            String m = jsonObject.getString(IndividualActivationCardResponseBean.M);
            resultBundle.putString(IndividualActivationCardResponseBean.M, m);
        }
        return resultBundle;
    }
}
