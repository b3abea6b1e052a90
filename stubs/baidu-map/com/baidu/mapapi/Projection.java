/*
 * Stand-in for the Baidu map SDK interface com.baidu.mapapi.Projection, written for this project.
 * MapView.getProjection() implements it with a plain linear scale (see MapView); there is no map
 * projection and no conversion from points back to pixels.
 */
package com.baidu.mapapi;

public interface Projection {
	/** The point under the view pixel (x, y). */
	GeoPoint fromPixels(int x, int y);
}
