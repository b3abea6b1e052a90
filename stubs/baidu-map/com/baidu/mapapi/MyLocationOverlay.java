/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MyLocationOverlay, written for this
 * project. It gets no position and draws nothing: enableMyLocation() and enableCompass() answer
 * false (nothing could be switched on), and the disable calls do nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class MyLocationOverlay extends Overlay {

	public MyLocationOverlay(Context context, MapView mapView) {
	}

	public boolean enableMyLocation() {
		return false;
	}

	public void disableMyLocation() {
	}

	public boolean enableCompass() {
		return false;
	}

	public void disableCompass() {
	}
}
