/*
 * Requests a card list for the phone and token in the Intent, choosing between two fixed POST
 * endpoints by whether the yangqi extra is empty. Both branches send the same two parameters and
 * parse the reply with IndividualGetCardFactory.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.IndividualGetCardBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.IndividualGetCardFactory;
import com.evrovik.ybtteck.network.NetworkConnection;
import com.evrovik.ybtteck.util.StringUtil;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class IndividualGetCardWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		String phone = intent.getStringExtra(IndividualGetCardBean.PHONE);
		String token = intent.getStringExtra(IndividualGetCardBean.TOKEN);
		// yangqi only acts as a switch; it is never put into the parameter map.
		String yangqi = intent.getStringExtra(IndividualGetCardBean.YANGQI);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put(IndividualGetCardBean.PHONE, phone);
		params.put(IndividualGetCardBean.TOKEN, token);

		// When StringUtil.isEmpty reports yangqi empty, the first endpoint is used; any other
		// value selects the second endpoint.
		if (StringUtil.isEmpty(yangqi)) {
			NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection
					.retrieveResponseFromService(
							"https://www.service.example/app/console/mobile/client/individualCenter/getCardList1_3",
							NetworkConnection.METHOD_POST, params);
			return IndividualGetCardFactory.parseResult(wsResult.wsResponse);

		} else {
			NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection
					.retrieveResponseFromService(
							"https://www.service.example/app/console/mobile/client/individualCenter/getDelayCardList",
							NetworkConnection.METHOD_POST, params);
			return IndividualGetCardFactory.parseResult(wsResult.wsResponse);
		}
	}

}
