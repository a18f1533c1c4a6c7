/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.MKLocationManager. It takes its fixes from
 * the location device stand-in (com.baidu.location.LocationClient, the manifest meta-data
 * "location") and hands each successful one, as an android.location.Location, to the listeners
 * registered then, on the main thread.
 */
package com.baidu.mapapi;

import android.content.Context;

import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.List;

public class MKLocationManager {
	final List<LocationListener> listeners = new ArrayList<LocationListener>();
	final LocationClient client;

	MKLocationManager(Context context) {
		client = new LocationClient(context);
		client.registerLocationListener(new MKLocationManagerFixListener(this));
	}

	public void requestLocationUpdates(LocationListener listener) {
		listeners.add(listener);
		if (client.isStarted())
			client.requestLocation();
		else
			client.start();
	}

	public void removeUpdates(LocationListener listener) {
		listeners.remove(listener);
		if (listeners.isEmpty())
			client.stop();
	}
}
