/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MapController, written for this project.
 * animateTo() moves the MapView's centre at once; there is no animation and nothing is redrawn.
 */
package com.baidu.mapapi;

public class MapController {
	private MapView mMapView;

	MapController(MapView mapView) {
		mMapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mMapView.setCenter(point);
	}
}
