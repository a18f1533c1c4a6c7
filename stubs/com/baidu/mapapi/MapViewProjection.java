/*
 * Part of the stand-in for the old Baidu map SDK's MapView: its Projection. The map is taken as
 * flat around its centre, 256 * 2^zoom pixels to 360 degrees both ways (no Mercator stretch).
 */
package com.baidu.mapapi;

import android.graphics.Point;

final class MapViewProjection implements Projection {
	final MapView mapView;

	MapViewProjection(MapView mapView) {
		this.mapView = mapView;
	}

	static double microdegreesPerPixel(int zoom) {
		return 360e6 / (256.0 * Math.pow(2, zoom));
	}

	@Override
	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.getMapCenter();
		double step = microdegreesPerPixel(mapView.getZoomLevel());
		int latitudeE6 = (int) Math.round(center.getLatitudeE6() - (y - mapView.getHeight() / 2) * step);
		int longitudeE6 = (int) Math.round(center.getLongitudeE6() + (x - mapView.getWidth() / 2) * step);
		return new GeoPoint(latitudeE6, longitudeE6);
	}

	Point toPixels(GeoPoint point) {
		GeoPoint center = mapView.getMapCenter();
		double step = microdegreesPerPixel(mapView.getZoomLevel());
		int x = mapView.getWidth() / 2 + (int) Math.round((point.getLongitudeE6() - center.getLongitudeE6()) / step);
		int y = mapView.getHeight() / 2 - (int) Math.round((point.getLatitudeE6() - center.getLatitudeE6()) / step);
		return new Point(x, y);
	}
}
