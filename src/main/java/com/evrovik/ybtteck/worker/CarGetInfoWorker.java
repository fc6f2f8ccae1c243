/*
 * Posts phone, token and vehicle id to the vehicle-info endpoint and returns the Bundle that
 * CarGetInfoFactory builds from the reply. The intent extras and the form fields share the same
 * key constants.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.CarGetInfoBean;
import com.evrovik.ybtteck.config.UrlConfig;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.CarGetInfoFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 查询车辆信息
 */
public class CarGetInfoWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		String phone = intent.getStringExtra(CarGetInfoBean.PHONE);
		String token = intent.getStringExtra(CarGetInfoBean.TOKEN);
		String vehicleId = intent.getStringExtra(CarGetInfoBean.VEHICLEID);

		// The fields go out in this insertion order. A null extra becomes an empty value, not a
		// missing field.
		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(CarGetInfoBean.PHONE, phone);
		nameValuePairs.put(CarGetInfoBean.TOKEN, token);
		nameValuePairs.put(CarGetInfoBean.VEHICLEID, vehicleId);

		// Blocks on the network; a timeout or a status other than 200 throws instead of returning.
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService(UrlConfig.CS_VEHICLEINFO_CARGETINFO_URL, NetworkConnection.METHOD_POST, nameValuePairs);
		return CarGetInfoFactory.parseResult(connResult.wsResponse);
	}

}
