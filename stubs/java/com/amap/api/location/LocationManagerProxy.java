/*
 * Stand-in for AMap's (Gaode) location SDK 1.x, a device-location service no registry serves: only the
 * members the app calls. It hands on to Android's own LocationManager ("lbs" = the network provider, plus
 * GPS when enabled) and Geocoder, and answers each fix as an AMapLocation on the main thread.
 */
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

import com.amap.api.location.core.AMapLocException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	/** No provider could be asked for a fix. */
	private static final int ERROR_NO_PROVIDER = 12;

	private final LocationManager manager;
	private final Geocoder geocoder;
	private final Handler main = new Handler(Looper.getMainLooper());
	private final Map<AMapLocationListener, LocationListener> listening = new HashMap<>();
	private boolean gpsEnable = true;

	private LocationManagerProxy(Context context) {
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		geocoder = Geocoder.isPresent() ? new Geocoder(context.getApplicationContext()) : null;
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	/** A minTime of -1 asks for a single fix. */
	public void requestLocationData(String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		List<String> providers = new ArrayList<>();
		for (String name : new String[] { "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider,
				gpsEnable ? LocationManager.GPS_PROVIDER : null }) {
			if (name != null && !providers.contains(name) && manager.isProviderEnabled(name)) {
				providers.add(name);
			}
		}
		if (providers.isEmpty()) {
			Location none = new Location(provider);
			listener.onLocationChanged(new AMapLocation(none, null,
					new AMapLocException(ERROR_NO_PROVIDER, "no location provider enabled")));
			return;
		}
		final boolean once = minTime < 0;
		LocationListener forward = new LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (once) {
					removeUpdates(listener);
				}
				answer(location, listener);
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onProviderDisabled(String provider) {
			}
		};
		removeUpdates(listener);
		listening.put(listener, forward);
		for (String name : providers) {
			Location last = manager.getLastKnownLocation(name);
			if (last != null && once) {
				forward.onLocationChanged(last);
				return;
			}
		}
		for (String name : providers) {
			manager.requestLocationUpdates(name, Math.max(minTime, 0), minDistance, forward, Looper.getMainLooper());
		}
	}

	/** Looks the place up with the Geocoder off the main thread, then answers on it. */
	private void answer(final Location location, final AMapLocationListener listener) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Address found = null;
				try {
					if (geocoder != null) {
						List<Address> addresses = geocoder.getFromLocation(location.getLatitude(),
								location.getLongitude(), 1);
						found = addresses == null || addresses.isEmpty() ? null : addresses.get(0);
					}
				} catch (Exception e) {
					// no address: the fix still counts
				}
				final AMapLocation fix = new AMapLocation(location, found, new AMapLocException(0, "success"));
				main.post(new Runnable() {
					@Override
					public void run() {
						listener.onLocationChanged(fix);
					}
				});
			}
		}, "amap-geocode").start();
	}

	public void removeUpdates(AMapLocationListener listener) {
		LocationListener forward = listening.remove(listener);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}

	public void destroy() {
		for (LocationListener forward : listening.values()) {
			manager.removeUpdates(forward);
		}
		listening.clear();
	}
}
