/*
 * Looks up data for one id taken from the Intent. The id is sent as the single GET parameter to a
 * fixed endpoint, and GetRegionalFactory converts the raw response into the returned Bundle.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.GetRegionalBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.GetRegionalFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class GetRegionalWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		// The same GetRegionalBean.ID string is both the Intent extra name and the request
		// parameter name, so callers must put the id under that key.
		String id = intent.getStringExtra(GetRegionalBean.ID);	
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(GetRegionalBean.ID, id);
		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection.retrieveResponseFromService("http://www.service.example/app/console/mobile/common/getRegional", NetworkConnection.METHOD_GET, params);
		return GetRegionalFactory.parseResult(wsResult.wsResponse);
	}
}
