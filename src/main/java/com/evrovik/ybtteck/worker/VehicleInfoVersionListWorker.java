/*
 * Fetches the version list for one vehicle brand. Brand ID and brand name are read from the Intent
 * and sent as ordered GET parameters, and VehicleVersionListFactory parses the response body into
 * the returned Bundle.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.VehicleInfoVersionListBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.VehicleVersionListFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class VehicleInfoVersionListWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		// Both values are read under the VehicleInfoVersionListBean constants that also serve as
		// parameter names, so the caller must put them under exactly those keys. An absent extra
		// becomes null.
		String brandId = intent.getStringExtra(VehicleInfoVersionListBean.BRANDID);
		String brandName = intent.getStringExtra(VehicleInfoVersionListBean.BRANDNAME);

		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(VehicleInfoVersionListBean.BRANDID, brandId);
		nameValuePairs.put(VehicleInfoVersionListBean.BRANDNAME, brandName);
		
		// Parameters go out in map insertion order, with brand ID first. Failures pass up as the
		// declared exceptions.
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService("http://api.roadside.example/app/console/mobile/client/vehicleInfo/vehicleVersionList1_2", NetworkConnection.METHOD_GET, nameValuePairs);
		return VehicleVersionListFactory.parseResult(connResult.wsResponse);
	}

}
