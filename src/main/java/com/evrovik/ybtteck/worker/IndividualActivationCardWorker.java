/*
 * Activates a card. The phone, card number, card password and token are read from the Intent and
 * sent to a fixed endpoint, and IndividualActivationCardFactory parses the reply into the returned
 * Bundle.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.IndividualActivationCardBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.IndividualActivationCardFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class IndividualActivationCardWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		String phone = intent.getStringExtra(IndividualActivationCardBean.PHONE);
		String cardNumber = intent.getStringExtra(IndividualActivationCardBean.CARDNUMBER);
		String token = intent.getStringExtra(IndividualActivationCardBean.TOKEN);
		String cardPod = intent.getStringExtra(IndividualActivationCardBean.CARDPASSWORD);
		
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put(IndividualActivationCardBean.PHONE, phone);
		params.put(IndividualActivationCardBean.CARDNUMBER, cardNumber);
		// The put order differs from the read order: the password is placed before the token, and
		// LinkedHashMap iterates in this put order.
		params.put(IndividualActivationCardBean.CARDPASSWORD, cardPod);
		params.put(IndividualActivationCardBean.TOKEN, token);

		// The method argument is the literal 1, not one of NetworkConnection's named constants, so
		// changing those constants leaves this call as it is.
		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection
				.retrieveResponseFromService(
						"https://www.service.example/app/console/mobile/client/individualCenter/activationCard1_3",
						1, params);
		return IndividualActivationCardFactory.parseResult(wsResult.wsResponse);
	}

}
