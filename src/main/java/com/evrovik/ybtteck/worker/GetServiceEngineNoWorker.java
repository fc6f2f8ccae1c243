/*
 * Fetches data from a fixed endpoint with a parameterless GET and returns the Bundle produced by
 * GetServiceEngineNoFactory.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.GetServiceEngineNoFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class GetServiceEngineNoWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		// The Intent is never read, and this overload of retrieveResponseFromService takes no
		// parameter map, so the request is the same on every call.
		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection
				.retrieveResponseFromService(
						"http://www.service.example/app/console/mobile/common/getServiceEngineNo",
						NetworkConnection.METHOD_GET);

		return GetServiceEngineNoFactory.parseResult(wsResult.wsResponse);
	}

}
