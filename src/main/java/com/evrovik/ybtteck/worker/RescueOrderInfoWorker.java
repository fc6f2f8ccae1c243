/*
 * Fetches rescue order details by posting the order number, phone and token from the Intent to a
 * fixed endpoint. It returns the Bundle RescueOrderInfoFactory parses from the reply.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.RescueOrderInfoBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.RescueOrderInfoFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

//救援->订单信息
public class RescueOrderInfoWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		// The order number is read and sent under RescueOrderInfoBean.ORDERNUMBERS, so the caller
		// must put it under that constant and not under an ORDERNUMBER key from another bean.
		String ordernumber = intent
				.getStringExtra(RescueOrderInfoBean.ORDERNUMBERS);
		String phone = intent.getStringExtra(RescueOrderInfoBean.PHONE);
		String token = intent.getStringExtra(RescueOrderInfoBean.TOKEN);
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(RescueOrderInfoBean.ORDERNUMBERS, ordernumber);
		params.put(RescueOrderInfoBean.PHONE, phone);
		params.put(RescueOrderInfoBean.TOKEN, token);

		// Any network or parse failure propagates out of start without being caught.
		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection
				.retrieveResponseFromService(
						"https://www.service.example/app/console/mobile/client/rescue/clientOrderInfo1_3",
						NetworkConnection.METHOD_POST, params);
		return RescueOrderInfoFactory.parseResult(wsResult.wsResponse);
	}

}
