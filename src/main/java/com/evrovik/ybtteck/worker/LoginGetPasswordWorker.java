/*
 * Posts the phone number from the Intent to a fixed endpoint and returns the Bundle built from the
 * reply.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.LoginGetCodeFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 获取密码
 */
public class LoginGetPasswordWorker {
public static Bundle start(Intent intent) throws IllegalStateException,
	IOException, URISyntaxException, RestClientException,
	ParserConfigurationException, JSONException{
	// The literal "phone" is both the extra name read and the parameter name sent; no bean
	// constant is involved.
	String phone=intent.getStringExtra("phone");
	LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
	params.put("phone", phone);	
	NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection.retrieveResponseFromService("https://www.service.example/app/console/mobile/client/login/getPassword1_3",NetworkConnection.METHOD_POST, params);
	// The reply is parsed by LoginGetCodeFactory, so changes to that factory affect this worker
	// too.
	return LoginGetCodeFactory.parseResult(wsResult.wsResponse);
}
}
