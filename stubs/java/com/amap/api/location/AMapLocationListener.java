/*
 * Stand-in for AMap's (Gaode) location SDK 1.x, a device-location service no registry serves: only the
 * members the app calls. As in the 1.x SDK, the listener is also an Android LocationListener.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

	void onLocationChanged(AMapLocation location);
}
