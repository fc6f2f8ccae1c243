/*
 * Fetches the agreement text with a GET to UrlConfig.CS_GET_AGREEMENT_URL and passes the raw
 * response to GetAgreementFactory, whose Bundle goes back to the caller.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.config.UrlConfig;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.GetAgreementFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 爱车救援协议
 */
public class GetAgreementWorker {

	/**
	 * The intent is not read and no parameters are sent. Nothing is caught here, so every failure
	 * in the throws clause reaches the caller.
	 */
	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService(UrlConfig.CS_GET_AGREEMENT_URL, NetworkConnection.METHOD_GET);
		return GetAgreementFactory.parseResult(connResult.wsResponse);
	}

}
