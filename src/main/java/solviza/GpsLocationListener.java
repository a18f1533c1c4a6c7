/*
 * Receives GPS fixes and keeps the latest one whose error_code is 1, passing its longitude and
 * latitude to CommodityList. Building the listener starts a GpsTimeoutHandler. About ten seconds
 * later that handler calls reportActive, which sends any stored fix to the active endpoint and
 * then unregisters the listener from the GPS service.
 */
package solviza;

import solviza.data.CommodityList;
import solviza.data.Common;

import util.geo.GPSCoordinate;
import util.geo.GPSListener;

final class GpsLocationListener implements GPSListener
{
	
	GPSCoordinate location = null;

	GpsLocationListener()
	{
		new GpsTimeoutHandler(this);
	}
	
	@Override
	public void GPSChanged(GPSCoordinate location)
	{
		// Fixes with any other error_code are ignored, so the previous location, possibly null, is
		// kept.
		if (location.error_code == 1)
		{
			this.location = location;
			CommodityList.setCoordinate(this.location.longtitude, this.location.latitude);
		}
	}
	
	/**
	 * Report active.
	 */
	void reportActive()
	{
		if (location != null)
		{
			String url = "/app/active.json?&auth_token=&lat=" + location.latitude + "&lng=" + location.longtitude;
			Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url, new ActiveCallbackListener(), null, 0);
		}
		// The listener is removed even when no fix arrived, so it reports at most once per
		// timeout.
		Common.GetSingletonsInstance().mGPSService.removeListener(this);
	}
}
