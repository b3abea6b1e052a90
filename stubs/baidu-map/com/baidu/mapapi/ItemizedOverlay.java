/*
 * Stand-in for the Baidu map SDK class com.baidu.mapapi.ItemizedOverlay, written for this
 * project. populate() collects the subclass's items and boundCenterBottom() anchors a marker
 * on its bottom centre. It draws no markers and never calls onTap by itself.
 */
package com.baidu.mapapi;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private List<Item> mItems = new ArrayList<Item>();

	/** The marker is not kept: nothing is drawn. */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Sets the bounds so that the bottom centre of the image sits on the point. */
	protected static Drawable boundCenterBottom(Drawable drawable) {
		int width = drawable.getIntrinsicWidth();
		int height = drawable.getIntrinsicHeight();
		drawable.setBounds(-width / 2, -height, width - width / 2, 0);
		return drawable;
	}

	/** Reads size() and createItem(i) once; call it after the items are ready. */
	protected final void populate() {
		mItems.clear();
		for (int i = 0; i < size(); i++) {
			mItems.add(createItem(i));
		}
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	/** Called when item index is tapped; false means the tap was not handled. */
	protected boolean onTap(int index) {
		return false;
	}
}
