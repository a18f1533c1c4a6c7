/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.MapController: sets the centre and zoom
 * that its MapView keeps. animateTo moves there at once (no animation).
 */
package com.baidu.mapapi;

public class MapController {
	final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.center = new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
		mapView.invalidate();
	}

	public int setZoom(int zoomLevel) {
		mapView.zoomLevel = zoomLevel;
		mapView.invalidate();
		return zoomLevel;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}
}
