/*
 * Turns a JSON response text into a Bundle for the brand list. The M and S strings are copied
 * across, and each object in the B array becomes a BrandModel, stored as a parcelable list. The
 * JSON keys and the bundle keys are the same VehicleInfoBrandListResponseBean constants, so code
 * reading the bundle uses those constants as well.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.VehicleInfoBrandListResponseBean;
import com.evrovik.ybtteck.model.BrandModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleBrandListFactory {
	public static Bundle parseResult(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		Bundle bundle = new Bundle();
		// Absent keys are simply not put, so a reader of the bundle gets the bundle's default for
		// them instead of an error.
		if (jsonObject.has(VehicleInfoBrandListResponseBean.M)) {
			String M = jsonObject.getString(VehicleInfoBrandListResponseBean.M);
			bundle.putString(VehicleInfoBrandListResponseBean.M, M);
		}

		if (jsonObject.has(VehicleInfoBrandListResponseBean.S)) {
			String S = jsonObject.getString(VehicleInfoBrandListResponseBean.S);
			bundle.putString(VehicleInfoBrandListResponseBean.S, S);
		}
		// B is fetched as a string and parsed again, so it may be a real JSON array or a string
		// holding array text. Anything else throws JSONException, and then no bundle is returned
		// at all.
		if (jsonObject.has(VehicleInfoBrandListResponseBean.B)) {
			String B = jsonObject.getString(VehicleInfoBrandListResponseBean.B);
			JSONArray jsonArray = new JSONArray(B);
			ArrayList<BrandModel> list = new ArrayList<BrandModel>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				BrandModel model = new BrandModel();
				if (jsonObject2.has(VehicleInfoBrandListResponseBean.ID)) {
					String ID = jsonObject2
							.getString(VehicleInfoBrandListResponseBean.ID);
					model.setId(ID);
				}
				if (jsonObject2.has(VehicleInfoBrandListResponseBean.LETTER)) {
					String LETTER = jsonObject2
							.getString(VehicleInfoBrandListResponseBean.LETTER);
					model.setLetter(LETTER);
				}
				if (jsonObject2.has(VehicleInfoBrandListResponseBean.LOGO)) {
					String LOGO = jsonObject2
							.getString(VehicleInfoBrandListResponseBean.LOGO);
					model.setLogo(LOGO);
				}
				if (jsonObject2.has(VehicleInfoBrandListResponseBean.NAME)) {
					String NAME = jsonObject2
							.getString(VehicleInfoBrandListResponseBean.NAME);
					model.setName(NAME);
				}
				list.add(model);
			}
			bundle.putParcelableArrayList(VehicleInfoBrandListResponseBean.B,
					(ArrayList) list);
		}
		return bundle;
	}
}
