/*
 * Builds a list of BusinessModel objects from the B array of a tire-detail response, and returns
 * it in a Bundle together with the S and M strings. Each array element fills one model with its
 * address, evaluation, coordinates, name, operating times, state and content. Two nested arrays
 * are flattened into string lists of image URLs and phone numbers. Every field is guarded by
 * has(), so an absent key leaves the model field unset, while a value of the wrong JSON type makes
 * the whole call throw JSONException.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.TireDetailsResponseBean;
import com.evrovik.ybtteck.model.BusinessModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TireDetailsFactory {
    public static Bundle parseResult(final String wsResponse) throws JSONException {
        JSONObject object = new JSONObject(wsResponse);
        Bundle bundle = new Bundle();

        // The B entry is put only when B exists; S and M are read afterwards, each on its own.
        if (object.has(TireDetailsResponseBean.B)) {
            ArrayList list = new ArrayList<BusinessModel>();
            // B is read as text and then reparsed with new JSONArray, so its value must be, or
            // print as, JSON array text; anything else throws JSONException.
            String listJson = object.getString(TireDetailsResponseBean.B);
            JSONArray jsonArray = new JSONArray(listJson);

            // One BusinessModel is made per element, in array order; B = [] gives an empty list,
            // and that list is still stored under B.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                BusinessModel bus = new BusinessModel();
                if (jsonObject.has(TireDetailsResponseBean.ADDRESS)) {
                    String address = jsonObject
                            .getString(TireDetailsResponseBean.ADDRESS);
                    bus.setAddress(address);
                }
                if (jsonObject.has(TireDetailsResponseBean.EVALUATION)) {
                    String evaluation = jsonObject
                            .getString(TireDetailsResponseBean.EVALUATION);
                    bus.setEvaluation(evaluation);
                }
                // Coordinates are kept as the strings received; nothing here converts them or
                // checks their range.
                if (jsonObject.has(TireDetailsResponseBean.LATITUDE)) {
                    String latitude = jsonObject
                            .getString(TireDetailsResponseBean.LATITUDE);
                    bus.setLatitude(latitude);
                }
                if (jsonObject.has(TireDetailsResponseBean.LONGITUDE)) {
                    String longitude = jsonObject
                            .getString(TireDetailsResponseBean.LONGITUDE);
                    bus.setLongitude(longitude);
                }
                if (jsonObject.has(TireDetailsResponseBean.NAME)) {
                    String name = jsonObject
                            .getString(TireDetailsResponseBean.NAME);
                    bus.setName(name);
                }
                if (jsonObject
                        .has(TireDetailsResponseBean.OPERATINGENDTIME)) {
                    String operatingEndTime = jsonObject
                            .getString(TireDetailsResponseBean.OPERATINGENDTIME);
                    bus.setOperatingEndTime(operatingEndTime);
                }
                if (jsonObject
                        .has(TireDetailsResponseBean.OPERATINGSTARTTIME)) {
                    String operatingStartTime = jsonObject
                            .getString(TireDetailsResponseBean.OPERATINGSTARTTIME);
                    bus.setOperatingStartTime(operatingStartTime);
                }
                if (jsonObject.has(TireDetailsResponseBean.OPERATINGSTATE)) {
                    String operatingState = jsonObject
                            .getString(TireDetailsResponseBean.OPERATINGSTATE);
                    bus.setOperatingState(operatingState);
                }
                if (jsonObject.has(TireDetailsResponseBean.CONTENT)) {
                    String content = jsonObject
                            .getString(TireDetailsResponseBean.CONTENT);
                    bus.setContent(content);
                }
                // IMGURLS must be an array of objects. Each object contributes its IMGURL value,
                // and objects without that key are skipped, so for [{IMGURL:a},{},{IMGURL:b}] the
                // list is [a, b] and can be shorter than the array.
                if (jsonObject.has(TireDetailsResponseBean.IMGURLS)) {
                    JSONArray imgArray = jsonObject
                            .getJSONArray(TireDetailsResponseBean.IMGURLS);
                    ArrayList<String> imsList = new ArrayList<String>();
                    for (int j = 0; j < imgArray.length(); j++) {
                        JSONObject imageObject = imgArray.getJSONObject(j);
                        if (imageObject.has(TireDetailsResponseBean.IMGURL)) {
                            String url = imageObject
                                    .getString(TireDetailsResponseBean.IMGURL);
                            imsList.add(url);
                        }
                    }
                    bus.setImgUrls(imsList);
                }
                // TELEPHONE follows the same rule, using the PHONE key inside each object; an
                // empty TELEPHONE array sets an empty list rather than leaving the field unset.
                if (jsonObject.has(TireDetailsResponseBean.TELEPHONE)) {
                    JSONArray phoneArray = jsonObject
                            .getJSONArray(TireDetailsResponseBean.TELEPHONE);
                    ArrayList<String> phoList = new ArrayList<String>();
                    for (int j = 0; j < phoneArray.length(); j++) {
                        JSONObject phoneObject = phoneArray.getJSONObject(j);
                        if (phoneObject.has(TireDetailsResponseBean.PHONE)) {
                            String phone = phoneObject
                                    .getString(TireDetailsResponseBean.PHONE);
                            phoList.add(phone);
                        }
                    }
                    bus.setTelephone(phoList);
                }

                list.add(bus);
            }
            // The list is stored with putParcelableArrayList, so the receiver reads it back with
            // getParcelableArrayList under the same B key.
            bundle.putParcelableArrayList(TireDetailsResponseBean.B, list);
        }
        // S and M are copied as plain strings under their own keys; if the B parsing above threw,
        // neither of them is returned.
        if (object.has(TireDetailsResponseBean.S)) {
            String status = object.getString(TireDetailsResponseBean.S);
            bundle.putString(TireDetailsResponseBean.S, status);
        }

        if (object.has(TireDetailsResponseBean.M)) {
            String message = object.getString(TireDetailsResponseBean.M);
            bundle.putString(TireDetailsResponseBean.M, message);
        }
        return bundle;
    }
}
