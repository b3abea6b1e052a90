/*
 * Stand-in for the Baidu map SDK interface com.baidu.mapapi.MKGeneralListener, written for this
 * project. BMapManager.init() calls onGetPermissionState(300); nothing calls onGetNetworkState.
 */
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
