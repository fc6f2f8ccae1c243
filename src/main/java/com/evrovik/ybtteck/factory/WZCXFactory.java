/*
 * Parses a query response into a Bundle. The M and S strings are copied under the same
 * WZCXResponseBean keys. Each object in the B array becomes a WZModel whose fields are set only
 * for keys the element carries. The models keep the array's order and are stored under B as a
 * parcelable list.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.WZCXResponseBean;
import com.evrovik.ybtteck.model.WZModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WZCXFactory {
	public static Bundle parseResult(String response) throws JSONException {
		JSONObject jsonObject = new JSONObject(response);
		Bundle bundle = new Bundle();
		if (jsonObject.has(WZCXResponseBean.M)) {
			String M = jsonObject.getString(WZCXResponseBean.M);
			bundle.putString(WZCXResponseBean.M, M);
		}

		if (jsonObject.has(WZCXResponseBean.S)) {
			String S = jsonObject.getString(WZCXResponseBean.S);
			bundle.putString(WZCXResponseBean.S, S);
		}
		if (jsonObject.has(WZCXResponseBean.B)) {
			// Unlike the other list parsers, this one reads B with getJSONArray, so B must be a
			// real JSON array. A string holding array text throws JSONException here.
			JSONArray jsonArray = jsonObject.getJSONArray(WZCXResponseBean.B);
			ArrayList<WZModel> list = new ArrayList<WZModel>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject2 = jsonArray.getJSONObject(i);
				WZModel model = new WZModel();
				if (jsonObject2.has(WZCXResponseBean.ADDRESS)) {
					String ADDRESS = jsonObject2
							.getString(WZCXResponseBean.ADDRESS);
					model.setAddress(ADDRESS);
				}
				if (jsonObject2.has(WZCXResponseBean.DATE)) {
					String DATE = jsonObject2
							.getString(WZCXResponseBean.DATE);
					model.setDate(DATE);
				}
				// FINEMONEY is kept as text: a numeric 200 in the JSON becomes the string "200"
				// through getString, so any arithmetic needs parsing by the caller.
				if (jsonObject2.has(WZCXResponseBean.FINEMONEY)) {
					String FINEMONEY = jsonObject2
							.getString(WZCXResponseBean.FINEMONEY);
					model.setFineMoney(FINEMONEY);
				}
				if (jsonObject2.has(WZCXResponseBean.GRADE)) {
					String GRADE = jsonObject2
							.getString(WZCXResponseBean.GRADE);
					model.setGrade(GRADE);
				}
				if (jsonObject2.has(WZCXResponseBean.ILLEGALITEM)) {
					String ILLEGALITEM = jsonObject2
							.getString(WZCXResponseBean.ILLEGALITEM);
					model.setIllegalItem(ILLEGALITEM);
				}
				if (jsonObject2.has(WZCXResponseBean.ACT)) {
					String ACT = jsonObject2
							.getString(WZCXResponseBean.ACT);
					model.setAct(ACT);
				}
				if (jsonObject2.has(WZCXResponseBean.HANDLED)) {
					String HANDLED = jsonObject2
							.getString(WZCXResponseBean.HANDLED);
					model.setHandled(HANDLED);
				}
				list.add(model);
			}
			// If B is present but empty, an empty list is still stored. When B is absent, no list
			// key exists in the bundle at all.
			bundle.putParcelableArrayList(WZCXResponseBean.B, (ArrayList) list);
		}
		return bundle;
	}
}
