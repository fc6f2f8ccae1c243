/*
 * Posts phone, token and city to the vehicle-list endpoint and returns the Bundle that
 * CarListFactory parses from the response. Each value is taken from the intent extra with the same
 * key as its form field.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.CarListBean;
import com.evrovik.ybtteck.config.UrlConfig;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.CarListFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 车库车辆列表
 */
public class CarListWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		String phone = intent.getStringExtra(CarListBean.PHONE);
		String token = intent.getStringExtra(CarListBean.TOKEN);
		// A missing city extra still goes out, as an empty city field.
		String city = intent.getStringExtra(CarListBean.CITY);

		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(CarListBean.PHONE, phone);
		nameValuePairs.put(CarListBean.TOKEN, token);
		nameValuePairs.put(CarListBean.CITY, city);

		// The whole response is read into memory before parsing; a status other than 200 throws
		// RestClientException.
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService(UrlConfig.CS_VEHICLEINFO_VEHICLEINFOLIST_URL, NetworkConnection.METHOD_POST, nameValuePairs);
		return CarListFactory.parseResult(connResult.wsResponse);
	}

}
