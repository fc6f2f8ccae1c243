/*
 * Parses a tire-shop list response into a Bundle that holds a list of BusinessModel objects under
 * B and the S and M strings under their own keys. Each element of B becomes one model with its
 * address, evaluation, single image URL, coordinates, name, operating times, state and ID. Unlike
 * TireDetailsFactory, it reads one IMGURL string per shop through setImageUrl and no content,
 * image-list or telephone data. Missing keys are skipped through has(), while a malformed value
 * aborts the parse with JSONException.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.TireShopListResponseBean;
import com.evrovik.ybtteck.model.BusinessModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TireShopListFactory {
    public static Bundle parseResult(final String wsResponse) throws JSONException {
        JSONObject object = new JSONObject(wsResponse);
        Bundle bundle = new Bundle();

        // When B is absent the bundle carries no list entry, only whichever of S and M are
        // present.
        if (object.has(TireShopListResponseBean.B)) {
            ArrayList list = new ArrayList<BusinessModel>();
            // The B value is fetched as text and reparsed as a JSON array, so it must be, or print
            // as, array text; an object or a plain string throws JSONException.
            String listJson = object.getString(TireShopListResponseBean.B);
            JSONArray jsonArray = new JSONArray(listJson);

            for (int i = 0; i < jsonArray.length(); i++) {
                // A new model is made for each element so that shops do not share fields; an
                // element with none of the keys still adds a blank model, so the list length
                // matches the array.
                BusinessModel bus = new BusinessModel();
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has(TireShopListResponseBean.ADDRESS)) {
                    String address = jsonObject
                            .getString(TireShopListResponseBean.ADDRESS);
                    bus.setAddress(address);
                }
                if (jsonObject.has(TireShopListResponseBean.EVALUATION)) {
                    String evaluation = jsonObject
                            .getString(TireShopListResponseBean.EVALUATION);
                    bus.setEvaluation(evaluation);
                }
                if (jsonObject.has(TireShopListResponseBean.IMGURL)) {
                    String imgUrl = jsonObject
                            .getString(TireShopListResponseBean.IMGURL);
                    bus.setImageUrl(imgUrl);
                }
                if (jsonObject.has(TireShopListResponseBean.LATITUDE)) {
                    String latitude = jsonObject
                            .getString(TireShopListResponseBean.LATITUDE);
                    bus.setLatitude(latitude);
                }
                if (jsonObject.has(TireShopListResponseBean.LONGITUDE)) {
                    String longitude = jsonObject
                            .getString(TireShopListResponseBean.LONGITUDE);
                    bus.setLongitude(longitude);
                }
                if (jsonObject.has(TireShopListResponseBean.NAME)) {
                    String name = jsonObject
                            .getString(TireShopListResponseBean.NAME);
                    bus.setName(name);
                }
                if (jsonObject
                        .has(TireShopListResponseBean.OPERATINGENDTIME)) {
                    String operatingEndTime = jsonObject
                            .getString(TireShopListResponseBean.OPERATINGENDTIME);
                    bus.setOperatingEndTime(operatingEndTime);
                }
                if (jsonObject
                        .has(TireShopListResponseBean.OPERATINGSTARTTIME)) {
                    String operatingStartTime = jsonObject
                            .getString(TireShopListResponseBean.OPERATINGSTARTTIME);
                    bus.setOperatingStartTime(operatingStartTime);
                }
                if (jsonObject.has(TireShopListResponseBean.OPERATINGSTATE)) {
                    String operatingState = jsonObject
                            .getString(TireShopListResponseBean.OPERATINGSTATE);
                    bus.setOperatingState(operatingState);
                }
                // ID is read last, but its position has no effect, because each key is looked up
                // on its own.
                if (jsonObject.has(TireShopListResponseBean.ID)) {
                    String busId = jsonObject
                            .getString(TireShopListResponseBean.ID);
                    bus.setBusId(busId);
                }
                list.add(bus);
            }
            // The list is put even when it is empty, so for B = [] callers receive an empty list
            // rather than no entry.
            bundle.putParcelableArrayList(TireShopListResponseBean.B, list);
        }
        if (object.has(TireShopListResponseBean.S)) {
            String status = object.getString(TireShopListResponseBean.S);
            bundle.putString(TireShopListResponseBean.S, status);
        }

        if (object.has(TireShopListResponseBean.M)) {
            String message = object.getString(TireShopListResponseBean.M);
            bundle.putString(TireShopListResponseBean.M, message);
        }

        return bundle;
    }
}
