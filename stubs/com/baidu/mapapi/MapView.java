/*
 * Stand-in for the old Baidu map SDK's com.baidu.mapapi.MapView. No map tiles: a FrameLayout that
 * keeps what it is given (overlays, centre, zoom, the flags) and draws its overlays. A drag pans
 * the centre; child views added with MapView.LayoutParams are placed by their alignment.
 */
package com.baidu.mapapi;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	/**
	 * A FrameLayout.LayoutParams, so the frame keeps it; the point is kept, the alignment is the
	 * gravity.
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams {
		public static final int TOP_LEFT = 51;

		public GeoPoint point;
		public int alignment;

		public LayoutParams(int width, int height, GeoPoint point, int alignment) {
			super(width, height, alignment);
			this.point = point;
			this.alignment = alignment;
		}
	}

	final List<Overlay> overlays = new ArrayList<Overlay>();
	final MapController controller = new MapController(this);
	GeoPoint center = new GeoPoint(0, 0);
	int zoomLevel = 12;
	boolean builtInZoomControls;
	boolean drawOverlayWhenZooming;
	float lastTouchX;
	float lastTouchY;

	public MapView(Context context) {
		super(context);
		setWillNotDraw(false);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setBuiltInZoomControls(boolean on) {
		// Only stored; no zoom buttons appear here, whereas the real MapView shows built-in zoom
		// controls when this is on.
		builtInZoomControls = on;
	}

	public void setDrawOverlayWhenZooming(boolean on) {
		drawOverlayWhenZooming = on;
	}

	public MapController getController() {
		return controller;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public Projection getProjection() {
		return new MapViewProjection(this);
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(center.getLatitudeE6(), center.getLongitudeE6());
	}

	public void onSaveInstanceState(Bundle state) {
		state.putInt("mapview_latitude_e6", center.getLatitudeE6());
		state.putInt("mapview_longitude_e6", center.getLongitudeE6());
		state.putInt("mapview_zoom", zoomLevel);
	}

	public void onRestoreInstanceState(Bundle state) {
		center = new GeoPoint(state.getInt("mapview_latitude_e6", center.getLatitudeE6()),
				state.getInt("mapview_longitude_e6", center.getLongitudeE6()));
		zoomLevel = state.getInt("mapview_zoom", zoomLevel);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The content follows the finger, so the centre moves the other way.
			double step = MapViewProjection.microdegreesPerPixel(zoomLevel);
			int latitudeE6 = (int) Math.round(center.getLatitudeE6() + (event.getY() - lastTouchY) * step);
			int longitudeE6 = (int) Math.round(center.getLongitudeE6() - (event.getX() - lastTouchX) * step);
			center = new GeoPoint(latitudeE6, longitudeE6);
			invalidate();
		}
		lastTouchX = event.getX();
		lastTouchY = event.getY();
		super.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays))
			overlay.draw(canvas, this, false);
	}
}
