/*
 * Fetches sales promotion data with a GET that carries no parameters and returns the Bundle that
 * SalesPromotionFactory builds from the response body.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.SalesPromotionFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 促销信息
 */
public class SalesPromotionWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		// Only the wsResponse field of the connection result is passed on. Failures in the request
		// or the parsing are thrown to the caller, not turned into a Bundle.
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService("http://api.roadside.example/app/console/mobile/client/sales/salesPromotionn", NetworkConnection.METHOD_GET);
		return SalesPromotionFactory.parseResult(connResult.wsResponse);
	}

}
