/*
 * Converts a version-list response into a Bundle. The M and S strings are copied as they are. Each
 * object in the B array becomes a VersionModel, with id, brand id, name and type set only when the
 * element has that key. The resulting list keeps the array's order and is stored under B as a
 * parcelable list.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.VehicleInfoVersionListResponseBean;
import com.evrovik.ybtteck.model.VersionModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleVersionListFactory {
	public static Bundle parseResult(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		Bundle bundle = new Bundle();
		if (jsonObject.has(VehicleInfoVersionListResponseBean.M)) {
			String M = jsonObject.getString(VehicleInfoVersionListResponseBean.M);
			bundle.putString(VehicleInfoVersionListResponseBean.M, M);
		}

		if (jsonObject.has(VehicleInfoVersionListResponseBean.S)) {
			String S = jsonObject.getString(VehicleInfoVersionListResponseBean.S);
			bundle.putString(VehicleInfoVersionListResponseBean.S, S);
		}
		// Re-parsing the string form of B accepts both an inline array and array text wrapped in a
		// string.
		if (jsonObject.has(VehicleInfoVersionListResponseBean.B)) {
			String B = jsonObject.getString(VehicleInfoVersionListResponseBean.B);
			JSONArray jsonArray = new JSONArray(B);
			ArrayList<VersionModel> list = new ArrayList<VersionModel>();
			for (int i = 0; i < jsonArray.length(); i++) {
				// Every element must be a JSON object. A number or a string at any index makes
				// getJSONObject throw, which abandons the whole response.
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				VersionModel model = new VersionModel();
				if (jsonObject2.has(VehicleInfoVersionListResponseBean.ID)) {
					String ID = jsonObject2
							.getString(VehicleInfoVersionListResponseBean.ID);
					model.setId(ID);
				}
				if (jsonObject2.has(VehicleInfoVersionListResponseBean.BRANDID)) {
					String BRANDID = jsonObject2
							.getString(VehicleInfoVersionListResponseBean.BRANDID);
					model.setBrandId(BRANDID);
				}
				if (jsonObject2.has(VehicleInfoVersionListResponseBean.NAME)) {
					String NAME = jsonObject2
							.getString(VehicleInfoVersionListResponseBean.NAME);
					model.setName(NAME);
				}
				if (jsonObject2.has(VehicleInfoVersionListResponseBean.TYPE)) {
					String TYPE = jsonObject2
							.getString(VehicleInfoVersionListResponseBean.TYPE);
					model.setType(TYPE);
				}
				// Elements are added even when none of their keys match, so an array of three
				// objects gives three models. For example, {} gives a model on which no setter was
				// called.
				list.add(model);
			}
			bundle.putParcelableArrayList(VehicleInfoVersionListResponseBean.B,
					(ArrayList) list);
		}
		return bundle;
	}
}
