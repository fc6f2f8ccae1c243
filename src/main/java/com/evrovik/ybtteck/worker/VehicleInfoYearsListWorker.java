/*
 * Fetches the year list for one vehicle version. Version ID and version name are read from the
 * Intent and sent as ordered GET parameters, and VehicleYearsListFactory parses the response body
 * into the returned Bundle.
 */
package com.evrovik.ybtteck.worker;

import android.content.Intent;
import android.os.Bundle;

import com.evrovik.ybtteck.bean.VehicleInfoYearsListBean;
import com.evrovik.ybtteck.exception.RestClientException;
import com.evrovik.ybtteck.factory.VehicleYearsListFactory;
import com.evrovik.ybtteck.network.NetworkConnection;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;

public class VehicleInfoYearsListWorker {

	public static Bundle start(Intent intent) throws IllegalStateException, IOException, URISyntaxException, RestClientException, ParserConfigurationException, JSONException {

		// Both values are read under the VehicleInfoYearsListBean constants that also serve as
		// parameter names, so the caller must put them under exactly those keys. An absent extra
		// becomes null.
		String versionId = intent.getStringExtra(VehicleInfoYearsListBean.VERSIONID);
		String versionName = intent.getStringExtra(VehicleInfoYearsListBean.VERSIONNAME);

		LinkedHashMap<String, String> nameValuePairs = new LinkedHashMap<String, String>();
		nameValuePairs.put(VehicleInfoYearsListBean.VERSIONID, versionId);
		nameValuePairs.put(VehicleInfoYearsListBean.VERSIONNAME, versionName);
		
		// Parameters go out in map insertion order, with version ID first. Failures pass up as the
		// declared exceptions.
		NetworkConnection.NetworkConnectionResult connResult = NetworkConnection.retrieveResponseFromService("http://api.roadside.example/app/console/mobile/client/vehicleInfo/vehicleYearsList1_2", NetworkConnection.METHOD_GET, nameValuePairs);
		return VehicleYearsListFactory.parseResult(connResult.wsResponse);
	}

}
