/*
 * Builds a Bundle from a years-list response. The M and S strings are copied under their own keys.
 * The B array is turned element by element into YearsModel objects that carry config, drive mode,
 * engines, gearboxes, note, version and year details, and these are stored as a parcelable list
 * under B. Any malformed part throws JSONException, so callers get either a complete bundle or
 * nothing.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.VehicleInfoYearsListResponseBean;
import com.evrovik.ybtteck.model.YearsModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleYearsListFactory {
	public static Bundle parseResult(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		Bundle bundle = new Bundle();
		if (jsonObject.has(VehicleInfoYearsListResponseBean.M)) {
			String M = jsonObject.getString(VehicleInfoYearsListResponseBean.M);
			bundle.putString(VehicleInfoYearsListResponseBean.M, M);
		}

		if (jsonObject.has(VehicleInfoYearsListResponseBean.S)) {
			String S = jsonObject.getString(VehicleInfoYearsListResponseBean.S);
			bundle.putString(VehicleInfoYearsListResponseBean.S, S);
		}
		// B goes through getString and then new JSONArray, which accepts either an inline array or
		// a string that contains array text.
		if (jsonObject.has(VehicleInfoYearsListResponseBean.B)) {
			String B = jsonObject.getString(VehicleInfoYearsListResponseBean.B);
			JSONArray jsonArray = new JSONArray(B);
			ArrayList<YearsModel> list = new ArrayList<YearsModel>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				// Nine optional keys are checked independently, and each one that is present is
				// read with getString. A numeric value therefore arrives as text: a config of 3
				// becomes "3".
				YearsModel model = new YearsModel();
				if (jsonObject2.has(VehicleInfoYearsListResponseBean.ID)) {
					String ID = jsonObject2
							.getString(VehicleInfoYearsListResponseBean.ID);
					model.setId(ID);
				}
				if (jsonObject2.has(VehicleInfoYearsListResponseBean.CONFIG)) {
					String CONFIG = jsonObject2
							.getString(VehicleInfoYearsListResponseBean.CONFIG);
					model.setConfig(CONFIG);
				}
				if (jsonObject2.has(VehicleInfoYearsListResponseBean.DRIVEMODE)) {
					String DRIVEMODE = jsonObject2
							.getString(VehicleInfoYearsListResponseBean.DRIVEMODE);
					model.setDrivemode(DRIVEMODE);
				}
				if (jsonObject2.has(VehicleInfoYearsListResponseBean.ENGINES)) {
					String ENGINES = jsonObject2
							.getString(VehicleInfoYearsListResponseBean.ENGINES);
					model.setEngines(ENGINES);
				}
				if (jsonObject2.has(VehicleInfoYearsListResponseBean.GEARBOXES)) {
					String GEARBOXES = jsonObject2
							.getString(VehicleInfoYearsListResponseBean.GEARBOXES);
					model.setGearboxes(GEARBOXES);
				}
				if (jsonObject2.has(VehicleInfoYearsListResponseBean.NOTE)) {
					String NOTE = jsonObject2
							.getString(VehicleInfoYearsListResponseBean.NOTE);
					model.setNote(NOTE);
				}
				if (jsonObject2.has(VehicleInfoYearsListResponseBean.VERSIONID)) {
					String VERSIONID = jsonObject2
							.getString(VehicleInfoYearsListResponseBean.VERSIONID);
					model.setVersionId(VERSIONID);
				}
				if (jsonObject2.has(VehicleInfoYearsListResponseBean.VERSIONNAME)) {
					String VERSIONNAME = jsonObject2
							.getString(VehicleInfoYearsListResponseBean.VERSIONNAME);
					model.setVersionName(VERSIONNAME);
				}
				if (jsonObject2.has(VehicleInfoYearsListResponseBean.YEAR)) {
					String YEAR = jsonObject2
							.getString(VehicleInfoYearsListResponseBean.YEAR);
					model.setYear(YEAR);
				}
				// A model is added for every element whether or not any key matched, so the list
				// size equals the array length.
				list.add(model);
			}
			// The raw ArrayList cast lets the YearsModel list be passed to putParcelableArrayList
			// without the compiler checking its element type.
			bundle.putParcelableArrayList(VehicleInfoYearsListResponseBean.B, (ArrayList) list);
		}
		return bundle;
	}
}
