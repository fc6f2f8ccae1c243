// Stand-in for the AMap location SDK's com.amap.api.location.LocationManagerProxy. Fixes come
// from Android's LocationManager ("lbs", the SDK's mixed mode = the network and GPS providers),
// the city and address from android.location.Geocoder. Listeners are called on the main thread.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	// Every listener has at most one registration, whichever proxy made it: a new request for
	// the same listener replaces the old one, and any proxy can remove it.
	private static final Map<AMapLocationListener, List<Forwarder>> registered = new HashMap<AMapLocationListener, List<Forwarder>>();

	private Context context;
	private LocationManager manager;
	private Handler handler = new Handler(Looper.getMainLooper());

	private LocationManagerProxy(Context context) {
		this.context = context.getApplicationContext();
		manager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * A new proxy; destroy() stops only the listeners started through it.
	 */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		// Each provider gets its own forwarder, so with both running the listener may receive a
		// fix from each.
		String[] providers = LocationProviderProxy.AMapNetwork.equals(provider)
				? new String[] { LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER }
				: new String[] { provider };
		List<Forwarder> forwarders = new ArrayList<Forwarder>();
		synchronized (registered) {
			removeUpdates(listener);
			registered.put(listener, forwarders);
			for (String p : providers) {
				// One Android listener per provider: a second request with the same one would
				// replace the first.
				Forwarder forwarder = new Forwarder(listener);
				// A provider that fails is skipped with no error to the listener; if all fail, the
				// listener stays registered with no forwarders and receives nothing.
				try {
					manager.requestLocationUpdates(p, minTime, minDistance, forwarder,
							Looper.getMainLooper());
					forwarders.add(forwarder);
				} catch (SecurityException | IllegalArgumentException e) {
					// No location permission, or no such provider on this device.
					e.printStackTrace();
				}
			}
		}
	}

	public void requestLocationData(String provider, long minTime, float minDistance,
			AMapLocationListener listener) {
		requestLocationUpdates(provider, minTime, minDistance, listener);
	}

	/**
	 * May be called from any thread, and more than once.
	 */
	public void removeUpdates(AMapLocationListener listener) {
		synchronized (registered) {
			List<Forwarder> forwarders = registered.remove(listener);
			if (forwarders != null) {
				for (Forwarder forwarder : forwarders) {
					manager.removeUpdates(forwarder);
				}
			}
		}
	}

	/**
	 * Stops every listener started through this proxy. May be called from any thread.
	 */
	public void destroy() {
		synchronized (registered) {
			Iterator<List<Forwarder>> it = registered.values().iterator();
			while (it.hasNext()) {
				List<Forwarder> forwarders = it.next();
				if (!forwarders.isEmpty() && forwarders.get(0).owner() == this) {
					for (Forwarder forwarder : forwarders) {
						manager.removeUpdates(forwarder);
					}
					it.remove();
				}
			}
		}
	}

	/**
	 * The SDK's misspelt name for destroy().
	 */
	public void destory() {
		destroy();
	}

	private class Forwarder implements LocationListener {

		private AMapLocationListener listener;

		Forwarder(AMapLocationListener listener) {
			this.listener = listener;
		}

		LocationManagerProxy owner() {
			return LocationManagerProxy.this;
		}

		@Override
		public void onLocationChanged(final Location location) {
			// The geocoder may go to the network, so it runs off the main thread.
			new Thread() {
				public void run() {
					final AMapLocation aMapLocation = geocode(location);
					handler.post(new Runnable() {
						public void run() {
							// A fix that arrives after removeUpdates is dropped.
							synchronized (registered) {
								List<Forwarder> current = registered.get(listener);
								if (current == null || !current.contains(Forwarder.this)) {
									return;
								}
							}
							listener.onLocationChanged(aMapLocation);
						}
					});
				}
			}.start();
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}

	/**
	 * The fix with the city and address of its first geocoder result; both stay null when there
	 * is none.
	 */
	@SuppressWarnings("deprecation")
	private AMapLocation geocode(Location location) {
		String city = null;
		String address = null;
		// Without a geocoder backend, or on an IOException, city and address stay null, whereas
		// the SDK fills them from its own service.
		if (Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(
						location.getLatitude(), location.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address a = addresses.get(0);
					// Municipalities such as Beijing may only have an admin area.
					city = a.getLocality() != null ? a.getLocality() : a.getAdminArea();
					StringBuilder sb = new StringBuilder();
					// Address lines are joined with no separator, e.g. lines "X" and "Y" give
					// "XY".
					for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
						sb.append(a.getAddressLine(i));
					}
					address = sb.length() > 0 ? sb.toString() : null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return new AMapLocation(location, city, address);
	}
}
