/*
 * Stand-in for AMap's 2D map view (an SDK of an outside map service; the served map2d 5.2.0 starts
 * network tasks against AMap's servers as soon as it is built): only the members the app calls.
 * It renders nothing; the service list makes one and never shows it.
 */
package com.amap.api.maps2d;

import android.content.Context;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

	private final AMap map = new AMap();

	public MapView(Context context) {
		super(context);
	}

	public AMap getMap() {
		return map;
	}
}
