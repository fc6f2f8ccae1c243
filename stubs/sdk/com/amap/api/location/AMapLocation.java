// Stand-in for the AMap location SDK's com.amap.api.location.AMapLocation: an Android fix plus
// the city and street address that LocationManagerProxy looked up with android.location.Geocoder.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String city;
	private String address;

	AMapLocation(Location location, String city, String address) {
		super(location);
		this.city = city;
		this.address = address;
	}

	/**
	 * The city, e.g. "北京市", or null when the geocoder found none.
	 */
	public String getCity() {
		return city;
	}

	/**
	 * The street address, or null when the geocoder found none.
	 */
	public String getAddress() {
		return address;
	}
}
