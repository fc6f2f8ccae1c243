/*
 * Parses a single-vehicle JSON response. M and S are copied as strings, and the B object is mapped
 * field by field onto one CarModel, which is stored back in the Bundle under the B key. Each field
 * is set only when its key exists, so absent keys leave the CarModel's own defaults in place.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.CarGetInfoResponseBean;
import com.evrovik.ybtteck.model.CarModel;

import org.json.JSONException;
import org.json.JSONObject;

public class CarGetInfoFactory {
	
	/** 获取车辆信息 */
	public static Bundle parseResult(String result) throws JSONException {
		// A body that is not a JSON object throws JSONException here, before any Bundle is built.
		JSONObject obj = new JSONObject(result);
		
		Bundle b = new Bundle();
		
		
		if(obj.has(CarGetInfoResponseBean.M))
		{
			String m = obj.getString(CarGetInfoResponseBean.M);
			b.putString(CarGetInfoResponseBean.M, m);
		}
		if(obj.has(CarGetInfoResponseBean.S))
		{
			String m = obj.getString(CarGetInfoResponseBean.S); 
			b.putString(CarGetInfoResponseBean.S, m);
		}
		if(obj.has(CarGetInfoResponseBean.B))
		{
			// Unlike CarAddAndChangeFactory, b is read as a nested object here; a JSON null or a
			// string in b throws JSONException instead of being skipped.
			JSONObject m = obj.getJSONObject(CarGetInfoResponseBean.B); 
			CarModel carModel = new CarModel();
			
			if(m.has(CarGetInfoResponseBean.BRANDNAME))
			{
				String brandName = m.getString(CarGetInfoResponseBean.BRANDNAME);
				carModel.setBrandName(brandName);
			}
			
			if(m.has(CarGetInfoResponseBean.CARDNUMBER))
			{
				String cardNumber = m.getString(CarGetInfoResponseBean.CARDNUMBER);
				carModel.setCardNumber(cardNumber);
			}
			
			if(m.has(CarGetInfoResponseBean.DISPLACEMENT))
			{
				String dispalcement = m.getString(CarGetInfoResponseBean.DISPLACEMENT);
				carModel.setDisplacement(dispalcement);
			}
			
			if(m.has(CarGetInfoResponseBean.ENGINENUMBER))
			{
				String engineNumber = m.getString(CarGetInfoResponseBean.ENGINENUMBER);
				carModel.setEngineNumber(engineNumber);
			}
			
			if(m.has(CarGetInfoResponseBean.TIREDIAMETER))
			{
				String tireDiameter = m.getString(CarGetInfoResponseBean.TIREDIAMETER);
				carModel.setTireDiameter(tireDiameter);
			}
			
			if(m.has(CarGetInfoResponseBean.TIREFLAT))
			{
				String tireFlat = m.getString(CarGetInfoResponseBean.TIREFLAT);
				carModel.setTireFlat(tireFlat);
			}
			
			if(m.has(CarGetInfoResponseBean.TIREWIDE))
			{
				String tireWide = m.getString(CarGetInfoResponseBean.TIREWIDE);
				carModel.setTireWide(tireWide);
			}
			
			// The response's URL key feeds the image URL property of CarModel.
			if(m.has(CarGetInfoResponseBean.URL))
			{
				String url = m.getString(CarGetInfoResponseBean.URL);
				carModel.setImgUrl(url);
			}
			
			if(m.has(CarGetInfoResponseBean.VEHICLEID))
			{
				String vehicleId = m.getString(CarGetInfoResponseBean.VEHICLEID);
				carModel.setVehicleId(vehicleId);
			}
			
			if(m.has(CarGetInfoResponseBean.VEHICLENUMBER))
			{
				String vehicleNumber = m.getString(CarGetInfoResponseBean.VEHICLENUMBER);
				carModel.setVehicleNumber(vehicleNumber);
			}
			
			if(m.has(CarGetInfoResponseBean.VERSIONNAME))
			{
				String versionName = m.getString(CarGetInfoResponseBean.VERSIONNAME);
				carModel.setVersionName(versionName);
			}
			
			if(m.has(CarGetInfoResponseBean.YEAR))
			{
				String year = m.getString(CarGetInfoResponseBean.YEAR);
				carModel.setYear(year);
			}
			
			if(m.has(CarGetInfoResponseBean.BRANDID))
			{
				String brandId = m.getString(CarGetInfoResponseBean.BRANDID);
				carModel.setBrandId(brandId);
			}
			
			if(m.has(CarGetInfoResponseBean.VERSIONID))
			{
				String versionId = m.getString(CarGetInfoResponseBean.VERSIONID);
				carModel.setVersionId(versionId);
			}
			
			if(m.has(CarGetInfoResponseBean.YEARID))
			{
				String yearId = m.getString(CarGetInfoResponseBean.YEARID);
				carModel.setYearId(yearId);
			}
			
			// Values are read with getString, so numeric JSON values arrive in string form; for
			// example 2015 becomes "2015".
			if(m.has(CarGetInfoResponseBean.CLASSNO))
			{
				String classno = m.getString(CarGetInfoResponseBean.CLASSNO);
				carModel.setClassno(classno);
			}
			
			// putSerializable requires CarModel to be Serializable; when B is missing, no B entry
			// is written and callers get null for it.
			b.putSerializable(CarGetInfoResponseBean.B, carModel);
			
		} 
		
		return b;
	}
}
