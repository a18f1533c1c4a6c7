/*
 * A Baidu map view that follows GPS fixes and reports locations to a Listener. StartLocation
 * registers the view with the GPS service and stop unregisters it. Each valid fix is converted
 * from GCJ to Baidu coordinates, and while following, the map zooms once and animates to it. A
 * drag turns following off; on release, the map center is converted back and reported as a manual
 * location.
 */
package solviza.view.mapview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.CoordinateConvert;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;

import solviza.data.Common;

import util.geo.GPSCoordinate;
import util.geo.GPSListener;

public class CurrentMapView extends MapView implements GPSListener {
	public interface Listener {
		public void LocationChanged(GPSCoordinate coord, boolean isManual);
	}

	/**
	 * Last fix in Baidu coordinates; it is set only together with mapController, so a non-null
	 * value means the controller exists.
	 */
	GeoPoint currentPoint;
	boolean followLocation = true;
	MapController mapController;
	boolean hasZoomed;
	public Listener mListener;
	boolean userDragging = false;

	public CurrentMapView(Context context) {
		super(context);
	}

	public CurrentMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (!isInEditMode()) {
		}
	}

	// Iteratively inverts the GCJ-to-Baidu conversion to get the original coordinate
	public static GPSCoordinate transPoint2Geo(GeoPoint newGeo) {
		// Starts from the target minus the forward conversion's offset. Then, ten times, it
		// re-applies the conversion to the guess and adds half the remaining error, in
		// microdegrees, to the offset. Example: with a constant +6500 longitude shift, the first
		// guess is 6500 below the target, its conversion lands on the target and the loop leaves
		// it there. Integer halving drops residuals of 1.
		int xOffset, yOffset;

		GeoPoint pt = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(newGeo));
		xOffset = pt.getLongitudeE6() - newGeo.getLongitudeE6();
		yOffset = pt.getLatitudeE6() - newGeo.getLatitudeE6();
		pt.setLatitudeE6(newGeo.getLatitudeE6() - yOffset);
		pt.setLongitudeE6(newGeo.getLongitudeE6() - xOffset);

		for (int i = 0; i < 10; ++i) {
			pt = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(pt));
			xOffset += (pt.getLongitudeE6() - newGeo.getLongitudeE6()) / 2;
			yOffset += (pt.getLatitudeE6() - newGeo.getLatitudeE6()) / 2;
			pt.setLatitudeE6(newGeo.getLatitudeE6() - yOffset);
			pt.setLongitudeE6(newGeo.getLongitudeE6() - xOffset);
		}

		GPSCoordinate geo = new GPSCoordinate();
		geo.longtitude = (pt.getLongitudeE6()) / 1e6;
		geo.latitude = (pt.getLatitudeE6()) / 1e6;
		geo.error_code = 1;

		return geo;
	}

	@Override
	public void GPSChanged(GPSCoordinate coord) {
		// 显示坐标
		if (coord.error_code == 1) {
			currentPoint = new GeoPoint((int) (coord.latitude * 1e6),
					(int) (coord.longtitude * 1e6));
			currentPoint = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(currentPoint));

			if (mapController == null)
				mapController = getController();

			if (followLocation) {
				if (!hasZoomed) {
					hasZoomed = true;
					// Zoom 18 is applied only on the first followed fix, so later fixes keep the
					// user's zoom.
					mapController.setZoom(18);
				}
				mapController.animateTo(currentPoint);
				this.invalidate();
			}
		}
		// Runs even when error_code is not 1, passing that coordinate on unchanged, but never
		// during a drag or while following is off.
		if (!userDragging && followLocation && mListener != null)
			mListener.LocationChanged(coord, false);
	}

	public void StartLocation() {
		Common.GetSingletonsInstance().mGPSService.addListener(this);
	}

	public void autoAnimtoLocation() {
		followLocation = true;
		if (currentPoint != null)
			mapController.animateTo(currentPoint);
	}

	// Iteratively inverts the GCJ-to-Baidu conversion of the map center
	public GPSCoordinate getCenterGeo() {
		// Same inversion as transPoint2Geo, applied to the current map center.
		GeoPoint newGeo = this.getMapCenter();
		GeoPoint pt = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(newGeo));
		int x = pt.getLongitudeE6() - newGeo.getLongitudeE6();
		int y = pt.getLatitudeE6() - newGeo.getLatitudeE6();
		pt.setLatitudeE6(newGeo.getLatitudeE6() - y);
		pt.setLongitudeE6(newGeo.getLongitudeE6() - x);

		for (int i = 0; i < 10; ++i) {
			pt = CoordinateConvert.bundleDecode(CoordinateConvert.fromGcjToBaidu(pt));
			x += (pt.getLongitudeE6() - newGeo.getLongitudeE6()) / 2;
			y += (pt.getLatitudeE6() - newGeo.getLatitudeE6()) / 2;
			pt.setLatitudeE6(newGeo.getLatitudeE6() - y);
			pt.setLongitudeE6(newGeo.getLongitudeE6() - x);
		}

		GPSCoordinate geo = new GPSCoordinate();
		geo.longtitude = (pt.getLongitudeE6()) / 1e6;
		geo.latitude = (pt.getLatitudeE6()) / 1e6;
		geo.error_code = 1;

		return geo;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
			// A move stops following, which resumes only through autoAnimtoLocation.
			followLocation = false;
			userDragging = true;
		}
		else if (motionEvent.getAction() == MotionEvent.ACTION_UP||
				motionEvent.getAction() ==MotionEvent.ACTION_CANCEL){
			// A release after a drag reports the center as a manual location; a plain tap reports
			// nothing.
			if (userDragging && mListener != null) {
				mListener.LocationChanged(getCenterGeo(), true);
			}
			userDragging = false;
		}
		return super.onTouchEvent(motionEvent);
	}

	public void stop() {
		Common.GetSingletonsInstance().mGPSService.removeListener(this);
	}

}
