/*
 * Logs a user out by posting the phone and token from the Intent to a fixed endpoint.
 * LoginLogoutFactory parses the reply into the returned Bundle, and every checked exception from
 * either step reaches the caller.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.LoginLogoutBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.LoginLogoutFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class LoginLogoutWorker {
	
	public static Bundle start(Intent intent) throws IllegalStateException,
	IOException, URISyntaxException, RestClientException,
	ParserConfigurationException, JSONException{
		String phone=intent.getStringExtra(LoginLogoutBean.PHONE);
		String token=intent.getStringExtra(LoginLogoutBean.TOKEN);	
		// Phone goes in before token, and LinkedHashMap iterates in that order. Both values may be
		// null if the Intent lacks the extras.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(LoginLogoutBean.PHONE, phone);
		params.put(LoginLogoutBean.TOKEN, token);
		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection.retrieveResponseFromService("https://www.service.example/app/console/mobile/client/login/logout1_3",NetworkConnection.METHOD_POST, params);
        return LoginLogoutFactory.parseResult(wsResult.wsResponse);
	}
}
