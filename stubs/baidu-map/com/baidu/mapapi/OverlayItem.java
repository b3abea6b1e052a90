/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.OverlayItem, written for this project.
 * It keeps the item's point. The title and snippet are accepted but not kept, as nothing shows
 * them.
 */
package com.baidu.mapapi;

public class OverlayItem {
	private GeoPoint mPoint;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		mPoint = point;
	}

	public GeoPoint getPoint() {
		return mPoint;
	}
}
