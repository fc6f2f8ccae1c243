/*
 * Parses a JSON response into a Bundle that holds at most a message string and an integer status,
 * each copied only when its key is present.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.VehicleInfoGetActivityResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleGetActivityFactory {
	public static Bundle parseResult(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		Bundle bundle = new Bundle();
		if (jsonObject.has(VehicleInfoGetActivityResponseBean.MESSAGE)) {
			String MESSAGE = jsonObject.getString(VehicleInfoGetActivityResponseBean.MESSAGE);
			bundle.putString(VehicleInfoGetActivityResponseBean.MESSAGE, MESSAGE);
		}
		// getInt throws JSONException when STATUS can't be read as a number, so one bad status
		// fails the whole parse.
		if (jsonObject.has(VehicleInfoGetActivityResponseBean.STATUS)) {
			int STATUS = jsonObject.getInt(VehicleInfoGetActivityResponseBean.STATUS);
			bundle.putInt(VehicleInfoGetActivityResponseBean.STATUS, STATUS);
		}
		return bundle;
	}
}
