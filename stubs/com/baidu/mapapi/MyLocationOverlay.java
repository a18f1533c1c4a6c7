/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.MyLocationOverlay: keeps whether the
 * location and compass are on; it draws nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {
	final Context context;
	final MapView mapView;
	boolean myLocationEnabled;
	boolean compassEnabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		this.context = context;
		this.mapView = mapView;
	}

	public boolean enableMyLocation() {
		// Starts no location updates, unlike the real overlay.
		myLocationEnabled = true;
		return true;
	}

	public void disableMyLocation() {
		myLocationEnabled = false;
	}

	public boolean enableCompass() {
		compassEnabled = true;
		return true;
	}

	public void disableCompass() {
		compassEnabled = false;
	}
}
