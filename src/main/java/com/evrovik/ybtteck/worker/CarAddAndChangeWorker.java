/*
 * Reads twelve string extras from the intent, posts them as form fields and returns the Bundle
 * that CarAddAndChangeFactory builds from the response. The same key constants name both the
 * intent extras and the form fields, so the sender of the intent and the server must agree on
 * them. The request runs to completion on the calling thread. Network and parse errors are thrown,
 * not caught.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.CarAddAndChangeBean;
import com.evrovik.ybtteck.config.UrlConfig;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.CarAddAndChangeFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 添加或修改车辆信息 (an empty vehicleId adds a car)
 */
public class CarAddAndChangeWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		String phone = intent.getStringExtra(CarAddAndChangeBean.PHONE);
		String token = intent.getStringExtra(CarAddAndChangeBean.TOKEN);
		// getStringExtra gives null for a missing extra, and the request then sends it as an empty
		// value. An absent vehicle id is therefore posted the same way as an empty one.
		String vehicleId = intent.getStringExtra(CarAddAndChangeBean.VEHICLEID);
		String vehicleNumber = intent.getStringExtra(CarAddAndChangeBean.VEHICLENUMBER);
		String engineNumber = intent.getStringExtra(CarAddAndChangeBean.ENGINENUMBER);
		String classno = intent.getStringExtra(CarAddAndChangeBean.CLASSNO);
		String brandId = intent.getStringExtra(CarAddAndChangeBean.BRANDID);
		String versionId = intent.getStringExtra(CarAddAndChangeBean.VERSIONID);
		String yearsId = intent.getStringExtra(CarAddAndChangeBean.YEARSID);
		String tireWide = intent.getStringExtra(CarAddAndChangeBean.TIREWIDE);
		String tireFlat = intent.getStringExtra(CarAddAndChangeBean.TIREFLAT);
		String tireDiameter = intent.getStringExtra(CarAddAndChangeBean.TIREDIAMETER);

		// LinkedHashMap keeps insertion order, so the form body lists the fields exactly in this
		// order, phone first and tire diameter last.
		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(CarAddAndChangeBean.PHONE, phone);
		nameValuePairs.put(CarAddAndChangeBean.TOKEN, token);
		nameValuePairs.put(CarAddAndChangeBean.VEHICLEID, vehicleId);
		nameValuePairs.put(CarAddAndChangeBean.VEHICLENUMBER, vehicleNumber);
		nameValuePairs.put(CarAddAndChangeBean.ENGINENUMBER, engineNumber);
		nameValuePairs.put(CarAddAndChangeBean.CLASSNO, classno);
		nameValuePairs.put(CarAddAndChangeBean.BRANDID, brandId);
		nameValuePairs.put(CarAddAndChangeBean.VERSIONID, versionId);
		nameValuePairs.put(CarAddAndChangeBean.YEARSID, yearsId);
		nameValuePairs.put(CarAddAndChangeBean.TIREWIDE, tireWide);
		nameValuePairs.put(CarAddAndChangeBean.TIREFLAT, tireFlat);
		nameValuePairs.put(CarAddAndChangeBean.TIREDIAMETER, tireDiameter);

		// POST keeps phone and token out of the URL; every field travels in the form body.
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService(UrlConfig.CS_VEHICLEINFO_CARADDANDCHANGE_URL, NetworkConnection.METHOD_POST, nameValuePairs);
		return CarAddAndChangeFactory.parseResult(connResult.wsResponse);
	}

}
