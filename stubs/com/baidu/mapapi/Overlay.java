/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.Overlay: something a MapView draws.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;

public abstract class Overlay {
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}
}
