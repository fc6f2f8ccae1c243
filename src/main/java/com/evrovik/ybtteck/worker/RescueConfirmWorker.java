/*
 * Handles an action on a rescue order. The order number, phone, token and action from the Intent
 * are posted to a fixed endpoint, and RescueConfirmFactory parses the reply into the returned
 * Bundle.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.RescueConfirmTransactionBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.RescueConfirmFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

//救援->确认
public class RescueConfirmWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		String ordernumber = intent
				.getStringExtra(RescueConfirmTransactionBean.ORDERNUMBER);
		String phone = intent.getStringExtra(RescueConfirmTransactionBean.PHONE);
		String token = intent.getStringExtra(RescueConfirmTransactionBean.TOKEN);
		// action is passed through as given. This worker does not check its value, so whatever the
		// caller put in the Intent reaches the server.
		String action = intent.getStringExtra(RescueConfirmTransactionBean.ACTION);
		// Keys come from RescueConfirmTransactionBean and serve as both extra names and parameter
		// names; LinkedHashMap keeps them in put order.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(RescueConfirmTransactionBean.ORDERNUMBER, ordernumber);
		params.put(RescueConfirmTransactionBean.PHONE, phone);
		params.put(RescueConfirmTransactionBean.TOKEN, token);
		params.put(RescueConfirmTransactionBean.ACTION, action);

		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection
				.retrieveResponseFromService(
						"https://www.service.example/app/console/mobile/client/rescue/orderHandle",
						NetworkConnection.METHOD_POST, params);
		return RescueConfirmFactory.parseResult(wsResult.wsResponse);
	}

}
