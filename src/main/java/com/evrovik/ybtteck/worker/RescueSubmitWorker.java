/*
 * Submits a rescue request. It copies nine string extras from the incoming Intent into an ordered
 * parameter map, POSTs that map through NetworkConnection, and passes the raw response body to
 * RescueSubmitFactory, whose Bundle is returned unchanged. Nothing here catches exceptions, so
 * every checked exception from the request or the parsing reaches the caller.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.RescueSubmitBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.RescueSubmitFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 提交救援请求
 */
public class RescueSubmitWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		// Each extra is read under the same RescueSubmitBean constant that later names the request
		// parameter, so the caller must store its values under those keys. An absent extra yields
		// null from getStringExtra, and that null goes into the map as is.
		String address = intent.getStringExtra(RescueSubmitBean.ADDRESS);
		String isCard = intent.getStringExtra(RescueSubmitBean.ISCARD);
		String latitude = intent.getStringExtra(RescueSubmitBean.LATITUDE);
		String longitude = intent.getStringExtra(RescueSubmitBean.LONGITUDE);
		String phone = intent.getStringExtra(RescueSubmitBean.PHONE);
		String range = intent.getStringExtra(RescueSubmitBean.RANGE);
		String serviceIds = intent.getStringExtra(RescueSubmitBean.SERVICEIDS);
		String token = intent.getStringExtra(RescueSubmitBean.TOKEN);
		String vehicleNumber = intent.getStringExtra(RescueSubmitBean.VEHICLENUMBER);
		
		// LinkedHashMap keeps insertion order, so the parameters reach retrieveResponseFromService
		// in the order they are put below, from address through vehicle number.
		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(RescueSubmitBean.ADDRESS, address);
		nameValuePairs.put(RescueSubmitBean.ISCARD, isCard);
		nameValuePairs.put(RescueSubmitBean.LATITUDE, latitude);
		nameValuePairs.put(RescueSubmitBean.LONGITUDE, longitude);
		nameValuePairs.put(RescueSubmitBean.PHONE, phone);
		nameValuePairs.put(RescueSubmitBean.RANGE, range);
		nameValuePairs.put(RescueSubmitBean.SERVICEIDS, serviceIds);
		nameValuePairs.put(RescueSubmitBean.TOKEN, token);
		nameValuePairs.put(RescueSubmitBean.VEHICLENUMBER, vehicleNumber);
		
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService("https://api.roadside.example/app/console/mobile/client/rescue/submitRescue1_3", NetworkConnection.METHOD_POST, nameValuePairs);
		return RescueSubmitFactory.parseResult(connResult.wsResponse);
	}

}
