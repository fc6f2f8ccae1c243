/*
 * Puts the raw response string into a new Bundle under GetAgreementResponseBean.URL without
 * parsing it as JSON.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.GetAgreementResponseBean;

import org.json.JSONException;

public class GetAgreementFactory {
	
	/** 服务协议链接 */
	public static Bundle parseResult(String result) throws JSONException {
	
		Bundle b = new Bundle();
		
		b.putString(GetAgreementResponseBean.URL, result);
		
		return b;
	}
}
