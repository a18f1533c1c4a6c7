/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.Projection: screen pixels to positions.
 */
package com.baidu.mapapi;

public interface Projection {
	GeoPoint fromPixels(int x, int y);
}
