/*
 * Requests the details of one tire item. The single ID extra from the Intent is sent as a GET
 * parameter, and TireDetailsFactory converts the response body into the returned Bundle.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.TireDetailsBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.TireDetailsFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 轮胎详情接口
 */
public class TireDetailsWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		// The ID travels as a string under TireDetailsBean.ID, which names both the extra and the
		// parameter. If the extra is missing, the map holds a null value under that key.
		String id = intent.getStringExtra(TireDetailsBean.ID);
		
		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(TireDetailsBean.ID, id);
		
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService("http://api.roadside.example/app/console/mobile/client/tireShop/tireDetails", NetworkConnection.METHOD_GET, nameValuePairs);
		return TireDetailsFactory.parseResult(connResult.wsResponse);
	}

}
