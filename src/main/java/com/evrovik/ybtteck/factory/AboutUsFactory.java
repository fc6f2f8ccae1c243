/*
 * Stores the response string as it is in a new Bundle under AboutUsResponseBean.URL; no JSON
 * parsing happens here.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.AboutUsResponseBean;

import org.json.JSONException;

public class AboutUsFactory {
	
	/** 关于我们链接 */
	public static Bundle parseResult(String result) throws JSONException {
	
		Bundle b = new Bundle();
		b.putString(AboutUsResponseBean.URL, result);
		return b;
	}
}
