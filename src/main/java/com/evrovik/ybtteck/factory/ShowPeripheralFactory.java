/*
 * Reads a status value and, only when it equals "1", converts each entry of the DATAS array into a
 * string map that holds whichever of the ADDRESS, DISTANCE, LOCATION and NAME fields are present.
 * The resulting list is always placed in the Bundle under "list". When the status is absent or is
 * not "1", callers get an empty list rather than a missing key.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.ShowPeripheralResponseBean;
import com.evrovik.ybtteck.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShowPeripheralFactory {
    public static Bundle parseResult(final String wsResponse) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsResponse);
        String status = "";
        if (jsonObject.has(ShowPeripheralResponseBean.STATUS)) {
            status = jsonObject.getString(ShowPeripheralResponseBean.STATUS);
        }
        ArrayList list = new ArrayList<Map<String, String>>();
        Bundle bundle = new Bundle();
        // For status "1" with DATAS [{NAME:x},{}], the list gets two maps and the second is empty.
        // A status of "0" skips DATAS entirely, even if it is present. If DATAS is missing while
        // the status is "1", JSONException is thrown.
        if (!StringUtil.isEmpty(status) && "1".equals(status)) {
            JSONArray jsonArray = jsonObject.getJSONArray(ShowPeripheralResponseBean.DATAS);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Map<String, String> map = new HashMap<String, String>();
                if (json.has(ShowPeripheralResponseBean.ADDRESS)) {
                    String address = json.getString(ShowPeripheralResponseBean.ADDRESS);
                    map.put(ShowPeripheralResponseBean.ADDRESS, address);
                }
                if (json.has(ShowPeripheralResponseBean.DISTANCE)) {
                    String distance = json.getString(ShowPeripheralResponseBean.DISTANCE);
                    map.put(ShowPeripheralResponseBean.DISTANCE, distance);
                }
                if (json.has(ShowPeripheralResponseBean.LOCATION)) {
                    String location = json.getString(ShowPeripheralResponseBean.LOCATION);
                    map.put(ShowPeripheralResponseBean.LOCATION, location);
                }
                if (json.has(ShowPeripheralResponseBean.NAME)) {
                    String name = json.getString(ShowPeripheralResponseBean.NAME);
                    map.put(ShowPeripheralResponseBean.NAME, name);
                }

                list.add(map);
            }
        }

        bundle.putParcelableArrayList("list", list);
        return bundle;
    }
}
