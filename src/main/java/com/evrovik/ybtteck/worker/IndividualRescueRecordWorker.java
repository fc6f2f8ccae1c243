/*
 * Retrieves a user's rescue record list. The phone and token from the Intent are posted to a fixed
 * endpoint, and IndividualRescueRecordFactory turns the reply into the returned Bundle.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.IndividualRescueRecordBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.IndividualRescueRecordFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

//个人中心->救援记录
public class IndividualRescueRecordWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		String phone = intent.getStringExtra(IndividualRescueRecordBean.PHONE);
		String token = intent.getStringExtra(IndividualRescueRecordBean.TOKEN);
		
		// Phone and token are the only parameters, taken from the Intent under the
		// IndividualRescueRecordBean keys. A missing extra arrives as null and is stored as such.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put(IndividualRescueRecordBean.PHONE, phone);
		params.put(IndividualRescueRecordBean.TOKEN, token);

		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection
				.retrieveResponseFromService(
						"https://www.service.example/app/console/mobile/client/individualCenter/rescueRecordList1_3",
						NetworkConnection.METHOD_POST, params);
		return IndividualRescueRecordFactory.parseResult(wsResult.wsResponse);
	}

}
