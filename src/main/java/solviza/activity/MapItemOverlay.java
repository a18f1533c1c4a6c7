/*
 * Single-marker map overlay: it builds one item from a location object's lat, lng and name,
 * converting the coordinates into the map library's system. It serves that item through createItem
 * and size.
 */
package solviza.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;

import java.util.ArrayList;
import java.util.List;

import util.misc.JsonUtils;

class MapItemOverlay extends ItemizedOverlay<OverlayItem> {
	public List<OverlayItem> items = new ArrayList<OverlayItem>();
	private Drawable marker;

	public MapItemOverlay(Drawable marker, Context paramContext,
			Object locObj) {
		// boundCenterBottom sets the marker bounds so that its bottom center sits on the point.
		super(boundCenterBottom(marker));
		this.marker = marker;

		// Degrees become integer microdegrees, so 31.2304 gives 31230400; a missing field falls
		// back to 0.
		int targetLat = (int) (1E6 * JsonUtils.getDouble(locObj, "lat", 0));
		int targetLon = (int) (1E6 * JsonUtils.getDouble(locObj, "lng", 0));
		GeoPoint pt1 = new GeoPoint(targetLat, targetLon);
		// The input is treated as GCJ coordinates; both conversion calls are applied in this order
		// to get the point actually placed.
		pt1 = CoordinateConvert.fromGcjToBaidu(pt1);
		pt1 = CoordinateConvert.bundleDecode(pt1);

		items.add(new OverlayItem(pt1, JsonUtils.getString(locObj, "name", null), "point1"));
		// populate must follow the add, because ItemizedOverlay reads size and createItem during
		// it.
		populate();
	}

	protected OverlayItem createItem(int paramInt) {
		return (OverlayItem) this.items.get(paramInt);
	}

	public void draw(Canvas paramCanvas, MapView paramMapView,
			boolean paramBoolean) {
		super.draw(paramCanvas, paramMapView, paramBoolean);
		boundCenterBottom(this.marker);
	}

	public int size() {
		return this.items.size();
	}
}
