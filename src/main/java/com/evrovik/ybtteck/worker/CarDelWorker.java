/*
 * Posts phone, token and vehicle id to the delete-vehicle endpoint and returns the Bundle that
 * CarDelFactory parses from the answer. Each value is read from the intent extra with the same key
 * that names its form field.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.CarDelVehicleInfoBean;
import com.evrovik.ybtteck.config.UrlConfig;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.CarDelFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 删除车辆
 */
public class CarDelWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		String phone = intent.getStringExtra(CarDelVehicleInfoBean.PHONE);
		String token = intent.getStringExtra(CarDelVehicleInfoBean.TOKEN);
		String vehicleId = intent.getStringExtra(CarDelVehicleInfoBean.VEHICLEID);

		// Insertion order sets the order of the form fields. An extra missing from the intent is
		// sent as an empty value.
		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(CarDelVehicleInfoBean.PHONE, phone);
		nameValuePairs.put(CarDelVehicleInfoBean.TOKEN, token);
		nameValuePairs.put(CarDelVehicleInfoBean.VEHICLEID, vehicleId);

		// Any status other than 200 throws RestClientException before the factory sees anything.
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService(UrlConfig.CS_VEHICLEINFO_DELVEHICLEINFO_URL, NetworkConnection.METHOD_POST, nameValuePairs);
		return CarDelFactory.parseResult(connResult.wsResponse);
	}

}
