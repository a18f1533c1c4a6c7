/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.ItemizedOverlay: populate() takes the
 * items from createItem(0..size()-1); draw puts the default marker at each item's point.
 */
package com.baidu.mapapi;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	final Drawable defaultMarker;
	final List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	/**
	 * Sets the bounds so that the marker's bottom centre sits on the point.
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int width = marker.getIntrinsicWidth();
		int height = marker.getIntrinsicHeight();
		marker.setBounds(-width / 2, -height, width - width / 2, 0);
		return marker;
	}

	protected final void populate() {
		items.clear();
		int count = size();
		for (int i = 0; i < count; i++)
			items.add(createItem(i));
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Unlike the SDK, the shadow pass draws nothing.
		if (shadow)
			return;
		MapViewProjection projection = new MapViewProjection(mapView);
		for (Item item : items) {
			Point at = projection.toPixels(item.point);
			canvas.save();
			canvas.translate(at.x, at.y);
			defaultMarker.draw(canvas);
			canvas.restore();
		}
	}
}
