/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.MapActivity: an Activity that keeps the
 * map engine it is given.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {
	BMapManager mapManager;

	protected abstract boolean isRouteDisplayed();

	public boolean initMapActivity(BMapManager mapManager) {
		this.mapManager = mapManager;
		return true;
	}
}
