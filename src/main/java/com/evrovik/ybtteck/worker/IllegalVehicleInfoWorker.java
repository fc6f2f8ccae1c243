/*
 * Collects four vehicle identifiers from the Intent, posts them as parameters to a fixed endpoint,
 * and returns the Bundle WZCXFactory parses from the reply. The extra names and the posted
 * parameter names are the same WZCXBean constants, so one rename affects both sides.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.WZCXBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.WZCXFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class IllegalVehicleInfoWorker {

	public static Bundle start(Intent intent) throws IllegalStateException,
			IOException, URISyntaxException, RestClientException,
			ParserConfigurationException, JSONException {

		// cityCode：
		// 城市代号
		// classNo：
		// 车架号
		// engineNo：
		// 发动机号
		// vehicleNumber：
		// 车牌号
		String cityCode = intent.getStringExtra(WZCXBean.CITYCODE);
		String classNo = intent.getStringExtra(WZCXBean.CLASSNO);

		String engineNo = intent.getStringExtra(WZCXBean.ENGINENO);
		String vehicleNumber = intent.getStringExtra(WZCXBean.VEHICLENUMBER);

		// A LinkedHashMap keeps insertion order, so the parameters iterate as city code, class
		// number, engine number, then vehicle number, matching the put calls below.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put(WZCXBean.CITYCODE, cityCode);
		params.put(WZCXBean.CLASSNO, classNo);
		params.put(WZCXBean.ENGINENO, engineNo);
		params.put(WZCXBean.VEHICLENUMBER, vehicleNumber);
		// Unlike the lookup workers this uses POST. Any IOException or RestClientException from
		// the call propagates out of start.
		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection
				.retrieveResponseFromService(
						"http://www.service.example/app/console/mobile/client/illegal/submitIllegalVehicleInfo1_3",
						NetworkConnection.METHOD_POST,
						params);
		return WZCXFactory.parseResult(wsResult.wsResponse);
	}

}
