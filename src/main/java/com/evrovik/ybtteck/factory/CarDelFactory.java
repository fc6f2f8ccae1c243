/*
 * Copies the S and M fields of a delete-vehicle response into a Bundle as strings; a missing key
 * simply leaves that Bundle entry absent.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.CarDelVehicleInfoResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class CarDelFactory {
	
	/** 删除车辆 	{"s":true,"m":"删除车辆成功"} */
	public static Bundle parseResult(String result) throws JSONException {
		JSONObject obj = new JSONObject(result);
		
		Bundle b = new Bundle();
		
		if(obj.has(CarDelVehicleInfoResponseBean.S))
		{
			// Android's getString turns the boolean true into the string "true".
			String m = obj.getString(CarDelVehicleInfoResponseBean.S);
			b.putString(CarDelVehicleInfoResponseBean.S, m);
		}
		if(obj.has(CarDelVehicleInfoResponseBean.M))
		{
			String m = obj.getString(CarDelVehicleInfoResponseBean.M);
			b.putString(CarDelVehicleInfoResponseBean.M, m);
		}
		
		return b;
	}
}
