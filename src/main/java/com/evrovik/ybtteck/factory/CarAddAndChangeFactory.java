/*
 * Parses an add-or-update-vehicle JSON response into a flat Bundle of strings. The M and S entries
 * are copied when present. The B entry is copied raw and then, when non-empty, parsed again so
 * that NUMBER and FAILURETIME also become top-level Bundle keys.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.CarAddAndChangeResponseBean;
import com.evrovik.ybtteck.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CarAddAndChangeFactory {
	
	/** 添加或修改车辆 */
	public static Bundle parseResult(String result) throws JSONException {
		JSONObject obj = new JSONObject(result);
		
		Bundle b = new Bundle();
		
		
		
		if(obj.has(CarAddAndChangeResponseBean.M))
		{
			String m = obj.getString(CarAddAndChangeResponseBean.M);
			b.putString(CarAddAndChangeResponseBean.M, m);
		}
		if(obj.has(CarAddAndChangeResponseBean.S))
		{
			String m = obj.getString(CarAddAndChangeResponseBean.S); 
			b.putString(CarAddAndChangeResponseBean.S, m);
		}
		if(obj.has(CarAddAndChangeResponseBean.B))
		{
			String m = obj.getString(CarAddAndChangeResponseBean.B); 
			b.putString(CarAddAndChangeResponseBean.B, m);
			if(!StringUtil.isEmpty(m))
			{
				// b must itself hold JSON object text; any other non-empty string makes this
				// constructor throw JSONException out of parseResult.
				JSONObject bObj = new JSONObject(m);
				if(bObj.has(CarAddAndChangeResponseBean.NUMBER))
				{
					String number = bObj.getString(CarAddAndChangeResponseBean.NUMBER);
					b.putString(CarAddAndChangeResponseBean.NUMBER, number);
				}
				if(bObj.has(CarAddAndChangeResponseBean.FAILURETIME))
				{
					String failuretime = bObj.getString(CarAddAndChangeResponseBean.FAILURETIME);
					b.putString(CarAddAndChangeResponseBean.FAILURETIME, failuretime);
				}
				
			}
		} 
		
		return b;
	}
}
