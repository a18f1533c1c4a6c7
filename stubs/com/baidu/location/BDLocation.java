/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation: one fix as LocationClient
 * reports it, with only the getters the app reads.
 */
package com.baidu.location;

public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final float direction;
	private final int locType;

	/**
	 * Unlike the SDK's, this constructor is package-private.
	 */
	BDLocation(double latitude, double longitude, float radius, float direction, int locType) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.direction = direction;
		this.locType = locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	// The old SDK's spelling of "direction".
	public float getDerect() {
		return direction;
	}

	public int getLocType() {
		return locType;
	}
}
