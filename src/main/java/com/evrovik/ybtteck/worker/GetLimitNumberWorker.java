/*
 * Sends the city from the Intent as a GET request to a fixed endpoint and returns the Bundle that
 * GetLimitNumberFactory builds from the response. Failures propagate unhandled.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.GetWeatherBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.GetLimitNumberFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class GetLimitNumberWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		// The key comes from GetWeatherBean, so renaming that constant changes both the extra read
		// here and the parameter name the server receives.
		String city = intent.getStringExtra(GetWeatherBean.CITY);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(GetWeatherBean.CITY, city);

		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection
				.retrieveResponseFromService(
						"http://www.service.example/app/console/mobile/common/getLimitNumber1_3",
						NetworkConnection.METHOD_GET, params);
		
		return GetLimitNumberFactory.parseResult(wsResult.wsResponse);
	}

}
