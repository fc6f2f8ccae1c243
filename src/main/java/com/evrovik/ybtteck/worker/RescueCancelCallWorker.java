/*
 * Reads the order number, phone and token from the Intent into a parameter map keyed by
 * RescueCancelCallBean constants, then returns null to its caller. The declared checked exceptions
 * match the start signature of the other workers.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.RescueCancelCallBean;
import com.evrovik.ybtteck.exception.RestClientException;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

//救援->取消叫车
public class RescueCancelCallWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		// The parameters are collected, but no request is sent.
		String ordernumber = intent
				.getStringExtra(RescueCancelCallBean.ORDERNUMBER);
		String phone = intent.getStringExtra(RescueCancelCallBean.PHONE);
		String token = intent.getStringExtra(RescueCancelCallBean.TOKEN);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(RescueCancelCallBean.ORDERNUMBER, ordernumber);
		params.put(RescueCancelCallBean.PHONE, phone);
		params.put(RescueCancelCallBean.TOKEN, token);
		// Callers receive null rather than a Bundle, so any code reading this result must handle
		// null.
		return null;
	}

}
