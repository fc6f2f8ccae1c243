/*
 * Parses a JSON response into a Bundle with the S and M strings and, when B holds card entries, a
 * list of RescueCardModel objects under B. B is first read as text and checked with
 * StringUtil.isEmpty; an empty value ends parsing early with only S and M set. Otherwise B is read
 * again as an array, and each object becomes one card with failure time, number, status and type
 * copied when present.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.IndividualGetCardResponseBean;
import com.evrovik.ybtteck.model.RescueCardModel;
import com.evrovik.ybtteck.util.StringUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取用户救援卡
public class IndividualGetCardFactory {

    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();
        if (jsonObject.has(IndividualGetCardResponseBean.S)) {
            String s = jsonObject.getString(IndividualGetCardResponseBean.S);
            resultBundle.putString(IndividualGetCardResponseBean.S, s);
        }
        if (jsonObject.has(IndividualGetCardResponseBean.M)) {
            String m = jsonObject.getString(IndividualGetCardResponseBean.M);
            resultBundle.putString(IndividualGetCardResponseBean.M, m);
        }
        if (jsonObject.has(IndividualGetCardResponseBean.B)) {
            // Reading B as text first lets an empty value return before getJSONArray, which throws
            // on any value that is not an array.
            String s = jsonObject.getString(IndividualGetCardResponseBean.B);
            if (StringUtil.isEmpty(s)) {
                // Returning here leaves no B entry at all, so readers must handle a missing card
                // list as well as an empty one.
                return resultBundle;
            }
            ArrayList list = new ArrayList<>();
            JSONArray jsonArray = jsonObject.getJSONArray(IndividualGetCardResponseBean.B);
            // Cards keep the server's order. A non-object element throws and discards the cards
            // parsed so far.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject_card = jsonArray.getJSONObject(i);
                RescueCardModel rescueCardModel = new RescueCardModel();
                if (jsonObject_card.has(IndividualGetCardResponseBean.FAILURETIME)) {
                    String failureTime = jsonObject_card.getString(IndividualGetCardResponseBean.FAILURETIME);
                    rescueCardModel.setFailureTime(failureTime);
                }
                if (jsonObject_card.has(IndividualGetCardResponseBean.NUMBER)) {
                    String cardNumber = jsonObject_card.getString(IndividualGetCardResponseBean.NUMBER);
                    rescueCardModel.setNumber(cardNumber);
                }
                if (jsonObject_card.has(IndividualGetCardResponseBean.STATUS)) {
                    String status = jsonObject_card.getString(IndividualGetCardResponseBean.STATUS);
                    rescueCardModel.setStatus(status);
                }
                if (jsonObject_card.has(IndividualGetCardResponseBean.TYPE)) {
                    String type = jsonObject_card.getString(IndividualGetCardResponseBean.TYPE);
                    rescueCardModel.setType(type);
                }
                list.add(rescueCardModel);
            }
            // The list is stored under the same B key the response used, so readers fetch the
            // cards with that constant.
            resultBundle.putParcelableArrayList(IndividualGetCardResponseBean.B, list);
        }
        return resultBundle;
    }
}
