/*
 * Parses a JSON response into a Bundle holding the M and S strings and a list, under the literal
 * key "list", with one HashMap per record in the B array. Each map uses the response bean's
 * constants as keys. It copies ADDRESS, ISCARD, FACILITATORNAME, ORDERCREATETIME, ORDERNUMBER,
 * SERVICENAMES and VEHICLENUMBER only when the record has them, so maps can differ in size. The
 * list is put in the Bundle even when B is absent, giving callers an empty list instead of no
 * entry.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.IndividualRescueRecordResponseBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取用户救援记录
public class IndividualRescueRecordFactory {

    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();
        // Created up front so that an absent B still yields an empty list under "list".
        ArrayList list = new ArrayList<>();
        if (jsonObject.has(IndividualRescueRecordResponseBean.M)) {
            String m = jsonObject.getString(IndividualRescueRecordResponseBean.M);
            resultBundle.putString(IndividualRescueRecordResponseBean.M, m);
        }
        if (jsonObject.has(IndividualRescueRecordResponseBean.S)) {
            String s = jsonObject.getString(IndividualRescueRecordResponseBean.S);
            resultBundle.putString(IndividualRescueRecordResponseBean.S, s);
        }
        if (jsonObject.has(IndividualRescueRecordResponseBean.B)) {
            // B must be an array here; any other JSON value makes getJSONArray throw, and no
            // Bundle is returned.
            JSONArray jsonArray_b = jsonObject.getJSONArray(IndividualRescueRecordResponseBean.B);
            for (int i = 0; i < jsonArray_b.length(); i++) {
                JSONObject jsonObject_b = jsonArray_b.getJSONObject(i);
                // A fresh map per record keeps one record's values out of the next. Readers must
                // look values up by the same bean constants used as keys here.
                HashMap map = new HashMap<>();
                if (jsonObject_b.has(IndividualRescueRecordResponseBean.ADDRESS)) {
                    String address = jsonObject_b.getString(IndividualRescueRecordResponseBean.ADDRESS);
                    map.put(IndividualRescueRecordResponseBean.ADDRESS, address);
                }
                if (jsonObject_b.has(IndividualRescueRecordResponseBean.ISCARD)) {
                    String isCard = jsonObject_b.getString(IndividualRescueRecordResponseBean.ISCARD);
                    map.put(IndividualRescueRecordResponseBean.ISCARD, isCard);
                }
                if (jsonObject_b.has(IndividualRescueRecordResponseBean.FACILITATORNAME)) {
                    String facilitatorName = jsonObject_b.getString(IndividualRescueRecordResponseBean.FACILITATORNAME);
                    map.put(IndividualRescueRecordResponseBean.FACILITATORNAME, facilitatorName);
                }
                if (jsonObject_b.has(IndividualRescueRecordResponseBean.ORDERCREATETIME)) {
                    String orderCreateTime = jsonObject_b.getString(IndividualRescueRecordResponseBean.ORDERCREATETIME);
                    map.put(IndividualRescueRecordResponseBean.ORDERCREATETIME, orderCreateTime);
                }
                if (jsonObject_b.has(IndividualRescueRecordResponseBean.ORDERNUMBER)) {
                    String orderNumber = jsonObject_b.getString(IndividualRescueRecordResponseBean.ORDERNUMBER);
                    map.put(IndividualRescueRecordResponseBean.ORDERNUMBER, orderNumber);
                }
                if (jsonObject_b.has(IndividualRescueRecordResponseBean.SERVICENAMES)) {
                    String serviceNames = jsonObject_b.getString(IndividualRescueRecordResponseBean.SERVICENAMES);
                    map.put(IndividualRescueRecordResponseBean.SERVICENAMES, serviceNames);
                }
                if (jsonObject_b.has(IndividualRescueRecordResponseBean.VEHICLENUMBER)) {
                    String vehicleNumber = jsonObject_b.getString(IndividualRescueRecordResponseBean.VEHICLENUMBER);
                    map.put(IndividualRescueRecordResponseBean.VEHICLENUMBER, vehicleNumber);
                }
                // A record with none of the known fields still adds an empty map, so the list size
                // always equals the array length.
                list.add(map);
            }
        }
        // Readers fetch this with the literal "list", not a bean constant.
        resultBundle.putParcelableArrayList("list", list);
        return resultBundle;
    }
}
