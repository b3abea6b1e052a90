/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MapActivity, written for this project.
 * A plain Activity: initMapActivity() has no map engine to attach and just answers true.
 */
package com.baidu.mapapi;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	public boolean initMapActivity(BMapManager manager) {
		return true;
	}

	protected abstract boolean isRouteDisplayed();
}
