/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.GeoPoint, written for this project.
 * It holds a latitude and longitude in degrees times 1E6. Nothing else.
 */
package com.baidu.mapapi;

public class GeoPoint {
	private int mLatitudeE6;
	private int mLongitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		mLatitudeE6 = latitudeE6;
		mLongitudeE6 = longitudeE6;
	}

	public int getLatitudeE6() {
		return mLatitudeE6;
	}

	public int getLongitudeE6() {
		return mLongitudeE6;
	}
}
