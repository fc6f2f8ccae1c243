/*
 * Parses a JSON response into a Bundle carrying the S and M strings and a LimitModel. The model's
 * today and tomorrow values come from the object under B, with each "和" replaced by "/". The model
 * is stored under B in every case, even when B is missing, so readers always find a LimitModel
 * there, possibly with nothing set.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.GetLimitNumberResponseBean;
import com.evrovik.ybtteck.model.LimitModel;

import org.json.JSONException;
import org.json.JSONObject;

//获取限号信息
public class GetLimitNumberFactory {

    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();

        // Created before any check so that it is put into the Bundle whatever the response holds.
        LimitModel limitModel = new LimitModel();
        if (jsonObject.has(GetLimitNumberResponseBean.S)) {
            String s = jsonObject.getString(GetLimitNumberResponseBean.S);
            resultBundle.putString(GetLimitNumberResponseBean.S, s);
        }
        if (jsonObject.has(GetLimitNumberResponseBean.M)) {
            String m = jsonObject.getString(GetLimitNumberResponseBean.M);
            resultBundle.putString(GetLimitNumberResponseBean.M, m);
        }
        if (jsonObject.has(GetLimitNumberResponseBean.B)) {
            // B must be a JSON object here; getJSONObject throws JSONException for any other
            // value.
            JSONObject result = jsonObject.getJSONObject(GetLimitNumberResponseBean.B);
            if (result.has(GetLimitNumberResponseBean.TODAY)) {
                // replace swaps every occurrence, so for example "1和6" becomes "1/6".
                String today = result.getString(GetLimitNumberResponseBean.TODAY).replace("和", "/");
                limitModel.setToday(today);
            }
            if (result.has(GetLimitNumberResponseBean.TOMORROW)) {
                String tomorrow = result.getString(GetLimitNumberResponseBean.TOMORROW).replace("和", "/");
                limitModel.setTomorrow(tomorrow);
            }
        }
        resultBundle.putSerializable(GetLimitNumberResponseBean.B, limitModel);
        return resultBundle;
    }
}
