package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class VehicleEditVehicleInfoFactory {
	public static Bundle parseResult(String response) throws JSONException {
		// parsed only so that a malformed response throws
		new JSONObject(response);
		// The response content is ignored, and callers always get an empty Bundle.
		Bundle bundle = new Bundle();
		return bundle;
	}
}
