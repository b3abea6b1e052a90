/*
 * Stand-in for the Baidu map SDK interface com.baidu.mapapi.LocationListener, written for this
 * project. The stand-in MKLocationManager never calls it (see there).
 */
package com.baidu.mapapi;

import android.location.Location;

public interface LocationListener {
	void onLocationChanged(Location location);
}
