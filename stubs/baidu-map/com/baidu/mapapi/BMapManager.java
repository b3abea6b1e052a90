/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.BMapManager, written for this project.
 * The key check is a licence check made against Baidu's servers; it stays in force and cannot
 * pass here, so init() always reports the permission refused (error 300) and returns false.
 * start(), stop() and destroy() succeed and do nothing; there is no map engine and no network.
 */
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	private static final int ERROR_PERMISSION_DENIED = 300;

	private MKLocationManager mLocationManager = new MKLocationManager();

	public BMapManager(Context context) {
	}

	public boolean init(String key, MKGeneralListener listener) {
		listener.onGetPermissionState(ERROR_PERMISSION_DENIED);
		return false;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}

	public void destroy() {
	}

	public MKLocationManager getLocationManager() {
		return mLocationManager;
	}
}
