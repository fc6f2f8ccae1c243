/*
 * Parses a version-check response into a flat Bundle of strings. S and M come from the top level,
 * while FORCED, MESSAGE, URL and VERSION are lifted out of the nested B object to the Bundle's top
 * level. No B entry itself is stored.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.VersionResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckVersionFactory {
	/** 版本更新	{"s":true,"m":"操作成功","b":{"version":"1.3","url":"111","forced":true,"message":"版本内容"}}*/
	public static Bundle parseResult(String result) throws JSONException {
		JSONObject obj = new JSONObject(result);
		
		Bundle b = new Bundle();
		
		if(obj.has(VersionResponseBean.S))
		{
			String m = obj.getString(VersionResponseBean.S);
			b.putString(VersionResponseBean.S, m);
		}
		if(obj.has(VersionResponseBean.M))
		{
			String m = obj.getString(VersionResponseBean.M);
			b.putString(VersionResponseBean.M, m);
		}
		if(obj.has(VersionResponseBean.B))
		{
			// A b value that is not a JSON object throws JSONException.
			JSONObject m = obj.getJSONObject(VersionResponseBean.B);
			
			if(m.has(VersionResponseBean.FORCED))
			{
				// forced is read as a string, so the documented boolean true arrives as "true" and
				// callers must compare strings.
				String forced = m.getString(VersionResponseBean.FORCED);
				b.putString(VersionResponseBean.FORCED, forced);
			}
			
			if(m.has(VersionResponseBean.MESSAGE))
			{
				String message = m.getString(VersionResponseBean.MESSAGE);
				b.putString(VersionResponseBean.MESSAGE, message);
			}
			
			if(m.has(VersionResponseBean.URL))
			{
				String url = m.getString(VersionResponseBean.URL);
				b.putString(VersionResponseBean.URL, url);
			}
			
			if(m.has(VersionResponseBean.VERSION))
			{
				String version = m.getString(VersionResponseBean.VERSION);
				b.putString(VersionResponseBean.VERSION, version);
			}
			
			
		} 
		
		return b;
	}
}
