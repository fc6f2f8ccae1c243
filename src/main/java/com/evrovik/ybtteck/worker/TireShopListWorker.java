/*
 * Loads the tire shop list with a GET that carries no parameters and returns the Bundle that
 * TireShopListFactory parses from the response body.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.TireShopListFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 轮胎商家
 */
public class TireShopListWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		// Network and parse failures are not caught here. They surface as the declared checked
		// exceptions to whatever called start.
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService("http://api.roadside.example/app/console/mobile/client/tireShop/tireShopList", NetworkConnection.METHOD_GET);
		return TireShopListFactory.parseResult(connResult.wsResponse);
	}

}
