/*
 * Turns a province id and city name from the Intent into a GET request to a fixed city endpoint.
 * It returns whatever Bundle GetCityFactory parses from the raw response. No exception is caught,
 * so network and parse failures reach the caller of start.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.GetCityBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.GetCityFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class GetCityWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		// getStringExtra yields null for a missing extra. The null is still stored in the map
		// below, and how it is sent depends on NetworkConnection.
		String provinceId = intent.getStringExtra(GetCityBean.PROVINCEID);
		String cityName = intent.getStringExtra(GetCityBean.CITYNAME);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(GetCityBean.PROVINCEID, provinceId);
		params.put(GetCityBean.CITYNAME,cityName);
		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection
				.retrieveResponseFromService(
						"http://www.service.example/app/console/mobile/common/getCity",
						NetworkConnection.METHOD_GET, params);
		return GetCityFactory.parseResult(wsResult.wsResponse);
	}

}
