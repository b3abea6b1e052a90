/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.MapView, written for this project.
 * An empty view that keeps the map's centre, a zoom level and the overlay list, so that
 * getProjection().fromPixels() gives the point under a touch. It draws no tiles and no
 * overlays, has no zoom controls, and does not pan or zoom on touches.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	// At zoom 0, 256 pixels span 360 degrees; each zoom level halves the degrees per pixel.
	private static final double E6_PER_PIXEL_AT_ZOOM_0 = 360E6 / 256;

	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoom = 12;
	private List<Overlay> mOverlays = new ArrayList<Overlay>();
	private MapController mController = new MapController(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	/** Linear scale around the centre: the view's middle pixel is the centre, north is up. */
	public Projection getProjection() {
		return new Projection() {
			@Override
			public GeoPoint fromPixels(int x, int y) {
				double e6PerPixel = E6_PER_PIXEL_AT_ZOOM_0 / (1 << mZoom);
				int latitudeE6 = mCenter.getLatitudeE6() - (int) ((y - getHeight() / 2) * e6PerPixel);
				int longitudeE6 = mCenter.getLongitudeE6() + (int) ((x - getWidth() / 2) * e6PerPixel);
				return new GeoPoint(latitudeE6, longitudeE6);
			}
		};
	}

	/** No zoom controls are shown. */
	public void setBuiltInZoomControls(boolean on) {
	}

	/** Nothing is drawn, zooming or not. */
	public void setDrawOverlayWhenZooming(boolean on) {
	}

	void setCenter(GeoPoint point) {
		mCenter = point;
	}
}
