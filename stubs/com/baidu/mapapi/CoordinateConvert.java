/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.CoordinateConvert. The real SDK shifts
 * GCJ-02 points into Baidu's own BD-09 system; this stand-in draws no Baidu tiles, so the
 * conversion is the identity: each call returns a new point at the same position.
 */
package com.baidu.mapapi;

public class CoordinateConvert {
	public static GeoPoint fromGcjToBaidu(GeoPoint point) {
		return new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
	}

	public static GeoPoint bundleDecode(GeoPoint point) {
		return new GeoPoint(point.getLatitudeE6(), point.getLongitudeE6());
	}
}
