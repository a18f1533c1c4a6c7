/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.OverlayItem: a marked point with its texts.
 */
package com.baidu.mapapi;

public class OverlayItem {
	final GeoPoint point;
	final String title;
	final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}
}
