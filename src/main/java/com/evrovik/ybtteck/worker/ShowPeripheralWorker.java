/*
 * Runs a nearby search. Four string extras (center, key, radius and table id) are copied into an
 * ordered map and sent as GET parameters to a map data search service. ShowPeripheralFactory then
 * turns the response body into the returned Bundle.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.ShowPeripheralBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.ShowPeripheralFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

/**
 * 周边搜索
 */
public class ShowPeripheralWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		// The extra keys are the ShowPeripheralBean constants that also become the parameter
		// names. A caller that leaves one out gets a null value in the map.
		String center = intent.getStringExtra(ShowPeripheralBean.CENTER);
		String key = intent.getStringExtra(ShowPeripheralBean.KEY);
		String radius = intent.getStringExtra(ShowPeripheralBean.RADIUS);
		String tabid = intent.getStringExtra(ShowPeripheralBean.TABLEID);
		
		// The insertion order of this LinkedHashMap fixes the parameter order: center, key,
		// radius, then table id.
		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(ShowPeripheralBean.CENTER, center);
		nameValuePairs.put(ShowPeripheralBean.KEY, key);
		nameValuePairs.put(ShowPeripheralBean.RADIUS, radius);
		nameValuePairs.put(ShowPeripheralBean.TABLEID, tabid);
		
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService("http://yuntuapi.amap.com/datasearch/around", NetworkConnection.METHOD_GET, nameValuePairs);
		return ShowPeripheralFactory.parseResult(connResult.wsResponse);
	}

}
