/*
 * Posts the password, token, phone and device type from the Intent to a fixed endpoint. It returns
 * the Bundle LoginDoLoginFactory parses from the reply, and exceptions propagate unchanged.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.LoginDoLoginBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.LoginDoLoginFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 *应用启动登陆worker 类
 */
public class LoginDoLoginWorker {
	
	public static Bundle start(Intent intent) throws IllegalStateException,
	IOException, URISyntaxException, RestClientException,
	ParserConfigurationException, JSONException{
		String password=intent.getStringExtra(LoginDoLoginBean.PASSWORD);	
		String token=intent.getStringExtra(LoginDoLoginBean.TOKEN);
		String phone=intent.getStringExtra(LoginDoLoginBean.PHONE);
		// The device type uses the literal key "mobileType" for both the extra and the parameter,
		// not a LoginDoLoginBean constant. Senders of this Intent must use that exact string.
		String type=intent.getStringExtra("mobileType");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(LoginDoLoginBean.PASSWORD, password);
		params.put(LoginDoLoginBean.TOKEN, token);
		params.put(LoginDoLoginBean.PHONE, phone);
		params.put("mobileType", type);
		// start returns only after the response has been received and parsed.
		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection.retrieveResponseFromService("https://www.service.example/app/console/mobile/client/login/login1_3",NetworkConnection.METHOD_POST, params);		
        return LoginDoLoginFactory.parseResult(wsResult.wsResponse);
	}
}
