/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MKLocationManager, written for this
 * project. Baidu's location service needs the licensed key, which BMapManager.init() refuses, so
 * requestLocationUpdates() registers nothing and no location is ever delivered.
 */
package com.baidu.mapapi;

public class MKLocationManager {

	MKLocationManager() {
	}

	public void requestLocationUpdates(LocationListener listener) {
	}

	public void removeUpdates(LocationListener listener) {
	}
}
