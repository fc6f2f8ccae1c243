/*
 * Parses a city-list response. S and M are copied as strings, and each object in the B array is
 * mapped onto a CityModel appended in array order. The list is stored under the literal key
 * "citys", not under GetCityResponseBean.B, so readers of the Bundle must use that string.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.GetCityResponseBean;
import com.evrovik.ybtteck.model.CityModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCityFactory {
	
	/** 获取城市 */
	public static Bundle parseResult(String result) throws JSONException {
		// Input that is not a JSON object throws JSONException before anything is built.
		JSONObject obj = new JSONObject(result);
		
		Bundle b = new Bundle();
		
		if(obj.has(GetCityResponseBean.S))
		{
			String m = obj.getString(GetCityResponseBean.S);
			b.putString(GetCityResponseBean.S, m);
		}
		if(obj.has(GetCityResponseBean.M))
		{
			String m = obj.getString(GetCityResponseBean.M); 
			b.putString(GetCityResponseBean.M, m);
		}
		if(obj.has(GetCityResponseBean.B))
		{
			ArrayList list = new ArrayList();
			// b must be a JSON array whose elements are all objects; otherwise getJSONArray or
			// getJSONObject throws and the parse aborts.
			JSONArray array = obj.getJSONArray(GetCityResponseBean.B); 
			for(int i=0;i<array.length();i++)
			{
				JSONObject m = array.getJSONObject(i);
				CityModel cityModel = new CityModel();
			
				// Each setter runs only when its key is present; otherwise that CityModel property
				// keeps its own default.
				if(m.has(GetCityResponseBean.ABBR))
				{
					String abbr = m.getString(GetCityResponseBean.ABBR);
					cityModel.setAbbr(abbr);
				}
				
				if(m.has(GetCityResponseBean.CITYCODE))
				{
					String cityCode = m.getString(GetCityResponseBean.CITYCODE);
					cityModel.setCity_code(cityCode);
				}
				
				if(m.has(GetCityResponseBean.CITYNAME))
				{
					String cityName = m.getString(GetCityResponseBean.CITYNAME);
					cityModel.setCity_name(cityName);
				}
				
				if(m.has(GetCityResponseBean.CLASSA))
				{
					String classa = m.getString(GetCityResponseBean.CLASSA);
					cityModel.setClassa(classa);
				}
				
				if(m.has(GetCityResponseBean.CLASSNO))
				{
					String classno = m.getString(GetCityResponseBean.CLASSNO);
					cityModel.setClassno(classno);
				}
				
				if(m.has(GetCityResponseBean.ENGINE))
				{
					String engine = m.getString(GetCityResponseBean.ENGINE);
					cityModel.setEngine(engine);
				}
				
				if(m.has(GetCityResponseBean.ENGINENO))
				{
					String engineno = m.getString(GetCityResponseBean.ENGINENO);
					cityModel.setEngineno(engineno);
				}
				
				if(m.has(GetCityResponseBean.HOT))
				{
					String hot = m.getString(GetCityResponseBean.HOT);
					cityModel.setHot(hot);
				}
				
				if(m.has(GetCityResponseBean.ID))
				{
					// The ID value goes to setmId, while CITYCODE, CITYNAME, PROVINCECODE and
					// PROVINCEID go to the underscore-named setters.
					String id = m.getString(GetCityResponseBean.ID);
					cityModel.setmId(id);
				}
				
				if(m.has(GetCityResponseBean.LETTER))
				{
					String letter = m.getString(GetCityResponseBean.LETTER);
					cityModel.setLetter(letter);
				}
				
				if(m.has(GetCityResponseBean.PROVINCE))
				{
					String province = m.getString(GetCityResponseBean.PROVINCE);
					cityModel.setProvince(province);
				}
				
				if(m.has(GetCityResponseBean.PROVINCECODE))
				{
					String provinceCode = m.getString(GetCityResponseBean.PROVINCECODE);
					cityModel.setProvince_code(provinceCode);
				}
				
				if(m.has(GetCityResponseBean.PROVINCEID))
				{
					String provinceId = m.getString(GetCityResponseBean.PROVINCEID);
					cityModel.setProvince_id(provinceId);
				}
				
				if(m.has(GetCityResponseBean.SORTS))
				{
					String sorts = m.getString(GetCityResponseBean.SORTS);
					cityModel.setSorts(sorts);
				}
				
				if(m.has(GetCityResponseBean.SPELLING))
				{
					String spelling = m.getString(GetCityResponseBean.SPELLING);
					cityModel.setSpelling(spelling);
				}
				
				// One CityModel is added per array element, so a two-element b array yields a
				// two-item list even if both elements are empty objects.
				list.add(cityModel);
			}
			
			// If B is absent, no list is stored, so getParcelableArrayList("citys") returns null;
			// an empty array stores an empty list.
			b.putParcelableArrayList("citys", list);
			
		} 
		
		return b;
	}
}
