/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClient, the location device.
 * The position this machine is at is the manifest meta-data "location" ("lat,lng", e.g.
 * "31.2304,121.4737"). start() and requestLocation() each ask for one fix; the fix is handed to
 * every registered BDLocationListener on the main thread, as the device does, as long as the
 * client is still started then. Asks made before the fix is out share it. Without the setting the
 * fix has locType 62 (no position) and coordinates of 4.9E-324, as the SDK reports a failed fix.
 */
package com.baidu.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	static final int TYPE_GPS_LOCATION = 61;
	static final int TYPE_CRITERIA_EXCEPTION = 62;

	final Context context;
	final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	final Handler handler = new Handler(Looper.getMainLooper());
	LocationClientOption option;
	boolean started;
	boolean fixPending;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	/**
	 * The option is stored but never read, so scanSpan brings no repeated fixes, unlike the SDK.
	 */
	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		started = true;
		askForFix();
	}

	public void stop() {
		started = false;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Returns 0 when a fix is on its way and 1 when the client is not started (no fix then).
	 */
	public int requestLocation() {
		if (!started)
			return 1;
		askForFix();
		return 0;
	}

	private void askForFix() {
		if (fixPending)
			return;
		fixPending = true;
		handler.post(new LocationClientFixRunnable(this));
	}

	/**
	 * Builds the fix from the manifest meta-data "location" of the application.
	 */
	BDLocation readFix() {
		String setting = null;
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("location") != null)
				setting = String.valueOf(info.metaData.get("location"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (setting == null)
			return new BDLocation(Double.MIN_VALUE, Double.MIN_VALUE, 0f, 0f, TYPE_CRITERIA_EXCEPTION);
		String[] latLng = setting.split(",");
		return new BDLocation(Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim()),
				0f, 0f, TYPE_GPS_LOCATION);
	}
}
