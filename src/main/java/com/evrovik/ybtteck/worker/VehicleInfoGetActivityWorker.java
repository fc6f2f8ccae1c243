/*
 * POSTs the user's phone and token, read from the Intent under CarListBean keys, and returns the
 * Bundle that VehicleGetActivityFactory parses from the response body.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.CarListBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.VehicleGetActivityFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class VehicleInfoGetActivityWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		// Phone and token arrive as string extras and are sent under the same key constants. A
		// missing extra becomes a null map value.
		String phone = intent.getStringExtra(CarListBean.PHONE);
		String token = intent.getStringExtra(CarListBean.TOKEN);
		
		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(CarListBean.PHONE, phone);
		nameValuePairs.put(CarListBean.TOKEN, token);
		
		// Unlike the GET workers, this request uses METHOD_POST with the two-entry map, and phone
		// is placed before token.
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService("https://api.roadside.example/app/console/mobile/client/vehicleInfo/getMyPreferential", NetworkConnection.METHOD_POST, nameValuePairs);
		return VehicleGetActivityFactory.parseResult(connResult.wsResponse);
	}

}
