/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.LocationListener, fed by
 * MKLocationManager.
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
