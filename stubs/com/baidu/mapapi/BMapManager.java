/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.BMapManager: the map engine. It keeps the
 * key it is given and its started state, and owns the MKLocationManager.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	final Context context;
	String key;
	MKGeneralListener generalListener;
	boolean started;
	MKLocationManager locationManager;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.generalListener = listener;
		return true;
	}

	public boolean start() {
		started = true;
		return true;
	}

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		stop();
	}

	public MKLocationManager getLocationManager() {
		if (locationManager == null)
			locationManager = new MKLocationManager(context);
		return locationManager;
	}
}
