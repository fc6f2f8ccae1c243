/*
 * Sends the app's version as a GET query parameter and returns the Bundle that CheckVersionFactory
 * parses from the server's answer.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.VersionBean;
import com.evrovik.ybtteck.config.UrlConfig;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.CheckVersionFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 检测版本号
 */
public class CheckVersionWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		String version = intent.getStringExtra(VersionBean.VERSION);

		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(VersionBean.VERSION, version);

		// GET puts the encoded pair into the URL: for version 1.2 it is appended after ?, or after
		// & when the URL already has a query. A null version is sent as an empty value.
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService(UrlConfig.CS_CHECKVERSION_URL, NetworkConnection.METHOD_GET, nameValuePairs);
		return CheckVersionFactory.parseResult(connResult.wsResponse);
	}

}
