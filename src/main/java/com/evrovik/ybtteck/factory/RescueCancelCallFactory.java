/*
 * Parses a JSON response and copies its MESSAGE and STATUS values as strings into a Bundle, each
 * only when present. It reads those two keys instead of S and M, so callers must look for MESSAGE
 * and STATUS.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.RescueCancelCallResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

//取消订单
public class RescueCancelCallFactory {

    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();
        if (jsonObject.has(RescueCancelCallResponseBean.MESSAGE)) {
            String message = jsonObject.getString(RescueCancelCallResponseBean.MESSAGE);
            resultBundle.putString(RescueCancelCallResponseBean.MESSAGE, message);
        }
        if (jsonObject.has(RescueCancelCallResponseBean.STATUS)) {
            String status = jsonObject.getString(RescueCancelCallResponseBean.STATUS);
            resultBundle.putString(RescueCancelCallResponseBean.STATUS, status);
        }
        return resultBundle;
    }
}
