/*
 * Part of the stand-in for the old Baidu map SDK's MKLocationManager: turns a fix of the location
 * device stand-in into an android.location.Location for the map's LocationListeners. Fixes that
 * carry no position (locType other than 61 GPS / 161 network) reach no listener.
 */
package com.baidu.mapapi;

import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.ArrayList;
import java.util.List;

final class MKLocationManagerFixListener implements BDLocationListener {
	final MKLocationManager manager;

	MKLocationManagerFixListener(MKLocationManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceiveLocation(BDLocation fix) {
		if (fix.getLocType() != 61 && fix.getLocType() != 161)
			return;
		Location location = new Location("baidu");
		location.setLatitude(fix.getLatitude());
		location.setLongitude(fix.getLongitude());
		location.setAccuracy(fix.getRadius());
		location.setBearing(fix.getDerect());
		location.setTime(System.currentTimeMillis());
		List<LocationListener> listeners = new ArrayList<LocationListener>(manager.listeners);
		for (LocationListener listener : listeners)
			listener.onLocationChanged(location);
	}

	@Override
	public void onReceivePoi(BDLocation fix) {
	}
}
