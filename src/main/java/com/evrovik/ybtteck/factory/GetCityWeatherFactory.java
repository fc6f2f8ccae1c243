/*
 * Turns a JSON response text into an Android Bundle. The top-level S and M values are copied as
 * strings. The B value is read as a string, parsed again as its own JSON object, and used to fill
 * a WeatherModel stored under the key "weather". Each field is copied only when its key is
 * present, so an absent key leaves that value unset in the Bundle or model. Malformed text at
 * either level reaches the caller as a JSONException.
 */
package com.evrovik.ybtteck.factory;

import android.os.Bundle;

import com.evrovik.ybtteck.bean.GetWeatherResponseBean;
import com.evrovik.ybtteck.model.WeatherModel;

import org.json.JSONException;
import org.json.JSONObject;

//获取城市天气
public class GetCityWeatherFactory {

    /**
     * Callers read the outcome from fixed Bundle keys. A response with none of S, M or B yields an
     * empty Bundle rather than an error.
     */
    public static Bundle parseResult(String wsInfo) throws JSONException {
        JSONObject jsonObject = new JSONObject(wsInfo);
        Bundle resultBundle = new Bundle();
        if (jsonObject.has(GetWeatherResponseBean.S)) {
            String s = jsonObject.getString(GetWeatherResponseBean.S);
            resultBundle.putString(GetWeatherResponseBean.S, s);
        }
        if (jsonObject.has(GetWeatherResponseBean.M)) {
            String m = jsonObject.getString(GetWeatherResponseBean.M);
            resultBundle.putString(GetWeatherResponseBean.M, m);
        }
        if (jsonObject.has(GetWeatherResponseBean.B)) {
            String b = jsonObject.getString(GetWeatherResponseBean.B);
            // B is parsed a second time from its string form, so it must hold JSON object text;
            // otherwise this constructor throws and no Bundle is returned.
            JSONObject jsonObject_weather = new JSONObject(b);
            // The model exists only inside this branch, so without B the "weather" key is missing
            // from the result rather than mapped to an empty model.
            WeatherModel weatherModel = new WeatherModel();
            if (jsonObject_weather.has(GetWeatherResponseBean.BACKGROUND)) {
                String background = jsonObject_weather.getString(GetWeatherResponseBean.BACKGROUND);
                weatherModel.setBackground(background);
            }
            if (jsonObject_weather.has(GetWeatherResponseBean.HIGH)) {
                String highTemp = jsonObject_weather.getString(GetWeatherResponseBean.HIGH);
                weatherModel.setHighTemp(highTemp);
            }
            if (jsonObject_weather.has(GetWeatherResponseBean.LOW)) {
                String lowTemp = jsonObject_weather.getString(GetWeatherResponseBean.LOW);
                weatherModel.setLowTemp(lowTemp);
            }
            if (jsonObject_weather.has(GetWeatherResponseBean.NOW)) {
                String nowTemp = jsonObject_weather.getString(GetWeatherResponseBean.NOW);
                weatherModel.setNowTemp(nowTemp);
            }
            if (jsonObject_weather.has(GetWeatherResponseBean.PIC)) {
                String pic = jsonObject_weather.getString(GetWeatherResponseBean.PIC);
                weatherModel.setPic(pic);
            }
            if (jsonObject_weather.has(GetWeatherResponseBean.WEATHER)) {
                String weather = jsonObject_weather.getString(GetWeatherResponseBean.WEATHER);
                weatherModel.setWeather(weather);
            }
            if (jsonObject_weather.has(GetWeatherResponseBean.WIND)) {
                String wind = jsonObject_weather.getString(GetWeatherResponseBean.WIND);
                weatherModel.setWind(wind);
            }
            if (jsonObject_weather.has(GetWeatherResponseBean.XICHE)) {
                String xiche = jsonObject_weather.getString(GetWeatherResponseBean.XICHE);
                weatherModel.setXiche(xiche);
            }
            // The literal "weather" is used here instead of a bean constant, so readers must use
            // the same literal. putSerializable only compiles because WeatherModel is
            // Serializable.
            resultBundle.putSerializable("weather", weatherModel);
        }
        return resultBundle;
    }
}
