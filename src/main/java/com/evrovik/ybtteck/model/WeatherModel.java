/*
 * Holds one city's weather as eight strings behind plain setters and getters, and can be written
 * with Java serialization under a fixed version id. equals and hashCode ignore every field, so all
 * instances count as the same object in any collection or comparison. Two WeatherModels with
 * different temperatures, or one that is filled and one that is empty, are therefore equal and
 * share one hash.
 */
package com.evrovik.ybtteck.model;

import java.io.Serializable;

/**
 * A city's weather. Temperatures are plain numbers; background and pic name the images
 * (qing, yin, duoyun, ...); xiche is the car-wash advice.
 */
public class WeatherModel implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay readable across builds until this value is changed.
	 */
	private static final long serialVersionUID = 1L;

	private String background;

	private String highTemp;

	private String lowTemp;

	private String nowTemp;

	private String pic;

	private String weather;

	private String wind;

	private String xiche;

	public String getBackground() {
		return background;
	}

	public void setBackground(String background) {
		this.background = background;
	}

	public String getHighTemp() {
		return highTemp;
	}

	public void setHighTemp(String highTemp) {
		this.highTemp = highTemp;
	}

	public String getLowTemp() {
		return lowTemp;
	}

	public void setLowTemp(String lowTemp) {
		this.lowTemp = lowTemp;
	}

	public String getNowTemp() {
		return nowTemp;
	}

	public void setNowTemp(String nowTemp) {
		this.nowTemp = nowTemp;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getXiche() {
		return xiche;
	}

	public void setXiche(String xiche) {
		this.xiche = xiche;
	}

	/**
	 * Any two are equal: the home pager keeps one weather page, the latest
	 * (FragmentFirstPager.removeSameList keeps the later copy), so a city change replaces it.
	 */
	@Override
	public boolean equals(Object o) {
		// True for every WeatherModel whatever its fields hold; false for null and for any other
		// type.
		return o instanceof WeatherModel;
	}

	@Override
	public int hashCode() {
		// Constant for all instances, which keeps it consistent with equals: every WeatherModel
		// lands in the same hash bucket.
		return WeatherModel.class.hashCode();
	}
}
