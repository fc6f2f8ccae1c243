/*
 * Parses a response whose top level is a JSON array into a list of RescueServiceModel objects, and
 * returns the list in a Bundle under the "services" key. Each array element becomes one model, and
 * its ID, IMGURL, NAME and ORDER values are copied as strings when present. Any JSONException from
 * the input propagates to the caller.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.RescueGetServiceResponseBean;
import com.evrovik.ybtteck.model.RescueServiceModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RescueGetServiceFactory {
    public static Bundle parseResult(final String wsResponse) throws JSONException {
        JSONArray jsonArray = new JSONArray(wsResponse);

        final Bundle bundle = new Bundle();
        final List<RescueServiceModel> services = new ArrayList<RescueServiceModel>();
        // A model is added for every element, even one that has none of the four keys, so the list
        // size equals the array length; an empty array gives an empty list.
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            RescueServiceModel rescueService = new RescueServiceModel();

            if (jsonObject.has(RescueGetServiceResponseBean.ID)) {
                String id = jsonObject.getString(RescueGetServiceResponseBean.ID);
                rescueService.setId(id);
            }

            if (jsonObject.has(RescueGetServiceResponseBean.IMGURL)) {
                String imgUrl = jsonObject.getString(RescueGetServiceResponseBean.IMGURL);
                rescueService.setImgUrl(imgUrl);
            }

            if (jsonObject.has(RescueGetServiceResponseBean.NAME)) {
                String name = jsonObject.getString(RescueGetServiceResponseBean.NAME);
                rescueService.setName(name);
            }

            if (jsonObject.has(RescueGetServiceResponseBean.ORDER)) {
                String order = jsonObject.getString(RescueGetServiceResponseBean.ORDER);
                rescueService.setOrder(order);
            }

            services.add(rescueService);
        }

        // ArrayList implements Serializable, so this cast holds for the list built above.
        bundle.putSerializable("services", (Serializable)services);
        return bundle;
    }
}
