/*
 * Reads type, status and orderNumber from a push-extras JSON string into a map, adding only the
 * keys that are present; a null input is treated as an empty object and yields an empty map rather
 * than throwing.
 */
package com.evrovik.ybtteck.factory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送附加信息解析
 * 
 * 
 */
public class ExtrasFactory {

	/**
	 * 解析推送附加信息中的type、status和orderNumber
	 */
	public static Map<String, String> parseResult(String result)
			throws JSONException {
		JSONObject obj = null;

		if (result == null) {
			obj = new JSONObject();
		} else {
			obj = new JSONObject(result);
		}
		Map<String, String> map = new HashMap<String, String>();

		if (obj.has("type")) {
			String type = obj.getString("type");
			map.put("type", type);
		}
		if (obj.has("status")) {
			String status = obj.getString("status");
			map.put("status", status);
		}
		if (obj.has("orderNumber")) {
			String orderNumber = obj.getString("orderNumber");
			map.put("orderNumber", orderNumber);
		}
		return map;
	}
}
