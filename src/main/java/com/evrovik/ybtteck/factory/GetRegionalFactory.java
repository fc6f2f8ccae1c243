/*
 * Parses a JSON array of region objects into RegionalModel instances, copying id, name and parent
 * id when present. The instances are returned as one list in a Bundle under "services", keeping
 * the input order. An empty array gives an empty list, and top-level text that is not an array
 * throws JSONException.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.GetRegionalResponseBean;
import com.evrovik.ybtteck.model.RegionalModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//获取行政地区
public class GetRegionalFactory {

    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONArray jsonArray_regionals = new JSONArray(wsInfo);
        Bundle resultBundle = new Bundle();

        List<RegionalModel> regionals = new ArrayList<RegionalModel>();
        for (int i = 0; i < jsonArray_regionals.length(); i++) {
            // Each element must be an object; a number or string element makes getJSONObject
            // throw, which aborts the whole parse.
            JSONObject jsonObject_regional = jsonArray_regionals.getJSONObject(i);
            RegionalModel regionalModel = new RegionalModel();

            if (jsonObject_regional.has(GetRegionalResponseBean.ID)) {
                String id = jsonObject_regional.getString(GetRegionalResponseBean.ID);
                regionalModel.setId(id);
            }
            if (jsonObject_regional.has(GetRegionalResponseBean.NAME)) {
                String name = jsonObject_regional.getString(GetRegionalResponseBean.NAME);
                regionalModel.setName(name);
            }
            if (jsonObject_regional.has(GetRegionalResponseBean.PARENTID)) {
                String parentId = jsonObject_regional.getString(GetRegionalResponseBean.PARENTID);
                regionalModel.setParentId(parentId);
            }
            // Every element adds one model, even one with none of the known keys, so the list size
            // always equals the array length.
            regionals.add(regionalModel);
        }
        // The cast succeeds at run time because the list is an ArrayList, which implements
        // Serializable. Readers must use the literal "services".
        resultBundle.putSerializable("services", (Serializable) regionals);
        return resultBundle;
    }
}
