/*
 * Parses a vehicle-list response. M and S are copied as strings, and each object in the B array
 * becomes one CarModel, appended in array order. The whole list is stored as a parcelable
 * ArrayList under B. The field set differs from CarGetInfoFactory's: it adds illegal count,
 * restrain number and week, and it omits the tire fields and class number.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.CarListResponseBean;
import com.evrovik.ybtteck.model.CarModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarListFactory {
	
	/** 获取车辆列表 */
	public static Bundle parseResult(String result) throws JSONException {
		// Malformed or non-object input throws JSONException to the caller, and nothing is
		// partially returned.
		JSONObject obj = new JSONObject(result);
		
		Bundle b = new Bundle();
		
		if(obj.has(CarListResponseBean.M))
		{
			String m = obj.getString(CarListResponseBean.M);
			b.putString(CarListResponseBean.M, m);
		}
		if(obj.has(CarListResponseBean.S))
		{
			String m = obj.getString(CarListResponseBean.S); 
			b.putString(CarListResponseBean.S, m);
		}
		if(obj.has(CarListResponseBean.B))
		{
			// b must be a JSON array; an object or string there throws JSONException.
			JSONArray m = obj.getJSONArray(CarListResponseBean.B); 
			
			// A raw ArrayList, so the compiler does not check element types; only CarModel
			// instances are added to it.
			ArrayList list = new ArrayList();
			for(int i = 0;i<m.length();i++)
			{
				// Every element must be a JSON object, or getJSONObject throws and the whole parse
				// fails.
				JSONObject jsonObject = m.getJSONObject(i);
				CarModel carModel = new CarModel();
				
				if(jsonObject.has(CarListResponseBean.BRANDNAME))
				{
					String brandName = jsonObject.getString(CarListResponseBean.BRANDNAME);
					carModel.setBrandName(brandName);
				}
				
				if(jsonObject.has(CarListResponseBean.YEAR))
				{
					String year = jsonObject.getString(CarListResponseBean.YEAR);
					carModel.setYear(year);
				}
				
				if(jsonObject.has(CarListResponseBean.DISPLACEMENT))
				{
					String displacement = jsonObject.getString(CarListResponseBean.DISPLACEMENT);
					carModel.setDisplacement(displacement);
				}
				
				if(jsonObject.has(CarListResponseBean.ILLEGALCOUNT))
				{
					String illegal = jsonObject.getString(CarListResponseBean.ILLEGALCOUNT);
					carModel.setIllegalCount(illegal);
				}
				
				if(jsonObject.has(CarListResponseBean.URL))
				{
					String url = jsonObject.getString(CarListResponseBean.URL);
					carModel.setImgUrl(url);
				}
				
				if(jsonObject.has(CarListResponseBean.VEHICLENUMBER))
				{
					String vehicleNumber = jsonObject.getString(CarListResponseBean.VEHICLENUMBER);
					carModel.setVehicleNumber(vehicleNumber);
				}
				
				if(jsonObject.has(CarListResponseBean.VERSIONNAME))
				{
					String versionName = jsonObject.getString(CarListResponseBean.VERSIONNAME);
					carModel.setVersionName(versionName);
				}
				
				if(jsonObject.has(CarListResponseBean.ENGINENUMBER))
				{
					String engineNumber = jsonObject.getString(CarListResponseBean.ENGINENUMBER);
					carModel.setEngineNumber(engineNumber);
				}
				
				if(jsonObject.has(CarListResponseBean.VEHICLEID))
				{
					String vehicleId = jsonObject.getString(CarListResponseBean.VEHICLEID);
					carModel.setVehicleId(vehicleId);
				}
				
				if(jsonObject.has(CarListResponseBean.BRANDID))
				{
					String brandId = jsonObject.getString(CarListResponseBean.BRANDID);
					carModel.setBrandId(brandId);
				}
				
				if(jsonObject.has(CarListResponseBean.VERSIONID))
				{
					String versionId = jsonObject.getString(CarListResponseBean.VERSIONID);
					carModel.setVersionId(versionId);
				}
				
				if(jsonObject.has(CarListResponseBean.YEARID))
				{
					String yearsId = jsonObject.getString(CarListResponseBean.YEARID);
					carModel.setYearId(yearsId);
				}
				
				if(jsonObject.has(CarListResponseBean.RESTRAINNUMBER))
				{
					String restrainNumber = jsonObject.getString(CarListResponseBean.RESTRAINNUMBER);
					carModel.setRestrainNumber(restrainNumber);
				}
				
			    if(jsonObject.has(CarListResponseBean.WEEK))
				{
					String week = jsonObject.getString(CarListResponseBean.WEEK);
					carModel.setWeek(week);
				}
				
				// Each element yields exactly one CarModel even when it has none of the expected
				// keys, so the list size matches the array length; for example, three elements
				// give three models.
				list.add(carModel);
			}
			
			// An empty b array still stores an empty list here, while a missing B key leaves no
			// entry at all.
			b.putParcelableArrayList(CarListResponseBean.B, list);
			// This early return yields the same Bundle as the final return below.
			return b;
		} 
		
		return b;
	}
}
