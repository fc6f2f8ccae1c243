/*
 * Fetches the about-us content with a GET that carries no parameters and returns the Bundle that
 * AboutUsFactory builds from the raw response. Network errors, answers other than 200 and parse
 * failures all leave as the declared exceptions for the caller to report.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.config.UrlConfig;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.AboutUsFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 关于我们
 */
public class AboutUsWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService(UrlConfig.CS_ABOUTUS, NetworkConnection.METHOD_GET);
		return AboutUsFactory.parseResult(connResult.wsResponse);
	}

}
