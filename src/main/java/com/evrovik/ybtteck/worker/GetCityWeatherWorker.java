/*
 * Asks the server for one city's weather. The city name is read from the intent's extras and sent
 * as the only parameter of a GET. GetCityWeatherFactory parses the response text into the Bundle
 * that is returned.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.GetWeatherBean;
import com.evrovik.ybtteck.config.UrlConfig;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.GetCityWeatherFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 获取城市天气
 */
public class GetCityWeatherWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		// A missing extra is not checked for, so the value goes into the map exactly as it was
		// read.
		String city = intent.getStringExtra(GetWeatherBean.CITY);

		// A LinkedHashMap keeps the parameters in insertion order; here it holds only the one key.
		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(GetWeatherBean.CITY, city);

		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService(UrlConfig.CS_GET_WEATHER_INFO_URL, NetworkConnection.METHOD_GET, nameValuePairs);
		return GetCityWeatherFactory.parseResult(connResult.wsResponse);
	}

}
