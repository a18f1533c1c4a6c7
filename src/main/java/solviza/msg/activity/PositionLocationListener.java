package solviza.msg.activity;

import android.location.Location;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;

/**
 * Follows location updates on the position screen. Each update centres the map on the new point at
 * zoom 18 and marks the screen as located so its confirm button can return the coordinates.
 */
class PositionLocationListener implements LocationListener {

	final PositionActivity activity;
	
	PositionLocationListener(PositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLocationChanged(Location location) {
		// A null location leaves the map and the isLocating flag unchanged.
		if (location != null) {
			// GeoPoint takes microdegrees, so a latitude of 31.2 becomes 31200000 after the
			// multiply and int cast.
			GeoPoint gp = new GeoPoint((int)(location.getLatitude()*1e6),
					(int)(location.getLongitude()*1e6));
			activity.mapView.getController().animateTo(gp);
			activity.mapView.getController().setZoom(18);						
			// The field named latitude receives the longitude and the field named longitude
			// receives the latitude; PositionNavigationListener reads them the same crosswise way,
			// so the two must be changed together.
			activity.latitude = location.getLongitude();
			activity.longitude = location.getLatitude();
			activity.isLocating = true;
		}
	}
}
