/*
 * Registers a user by reading eight values from the Intent, posting them to a fixed endpoint, and
 * returning the Bundle LoginRegistFactory parses from the reply. Each value uses one
 * LoginRegistBean constant as both its extra name and its parameter name, so a rename changes both
 * the Intent contract and the request.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.LoginRegistBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.LoginRegistFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class LoginRegistWorker {
	
    public static Bundle start(Intent intent) throws IllegalStateException,
    IOException, URISyntaxException, RestClientException,
    ParserConfigurationException, JSONException{
    	
		String password=intent.getStringExtra(LoginRegistBean.PASSWORD);
		String brandId=intent.getStringExtra(LoginRegistBean.BRANDID);
		String phone=intent.getStringExtra(LoginRegistBean.PHONE);
		String vehicleNumber=intent.getStringExtra(LoginRegistBean.VEHICLENUMBER);
		String versionId=intent.getStringExtra(LoginRegistBean.VERSIONEID);
		String yearsId=intent.getStringExtra(LoginRegistBean.YEARSID);
		// The device type is read before the token but put into the map last, after the token.
		String type = intent.getStringExtra(LoginRegistBean.MOBILETYPE);
		
		String token=intent.getStringExtra(LoginRegistBean.TOKEN);
		// LinkedHashMap iterates in put order, so the parameters follow the sequence of the put
		// calls below, not the order of the reads above.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put(LoginRegistBean.PASSWORD, password);
		params.put(LoginRegistBean.BRANDID, brandId);
		params.put(LoginRegistBean.PHONE, phone);
		params.put(LoginRegistBean.VEHICLENUMBER, vehicleNumber);
		params.put(LoginRegistBean.VERSIONEID, versionId);
		params.put(LoginRegistBean.YEARSID, yearsId);
		params.put(LoginRegistBean.TOKEN, token);
		params.put(LoginRegistBean.MOBILETYPE, type);
		
		NetworkConnection.NetworkConnectionResult wsResult = NetworkConnection.retrieveResponseFromService("https://www.service.example/app/console/mobile/client/login/registration1_3",NetworkConnection.METHOD_POST, params);
		return LoginRegistFactory.parseResult(wsResult.wsResponse);
    }
}
