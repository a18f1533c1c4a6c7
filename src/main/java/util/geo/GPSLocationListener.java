/*
 * Receives fixes from the Baidu location client, copies latitude, longitude, radius and direction
 * into the owning service's shared coordinate, and reduces the fix type to an error_code of 1 or
 * -100. Every registered listener then gets that same coordinate object. After that the service's
 * client is stopped, so each fix ends the session until requestLocation or a first addListener
 * starts it again.
 */
package util.geo;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

import java.util.Vector;

class GPSLocationListener implements BDLocationListener {

	/**
	 * Owner whose coordinate this listener fills, whose listener list it reads and whose client it
	 * stops.
	 */
	final GPSService service;

	GPSLocationListener(GPSService service) {
		this.service = service;
	}
	@Override
	public void onReceiveLocation(BDLocation location) {
		// A null location changes nothing: the coordinate keeps its old values and the client
		// keeps running.
		if (location != null) {
			service.coordinate.latitude = location.getLatitude();
			service.coordinate.longtitude = location.getLongitude();
			service.coordinate.direction = 2;
			service.coordinate.accuracy = location.getRadius();
			service.coordinate.direction = location.getDerect();
			service.coordinate.error_code = location.getLocType();
			Log.d("loctest", String.format("before: lat: %f lon: %f type:%d",
					location.getLatitude(), location.getLongitude(),location.getLocType()));
			
			// A zero latitude or longitude is logged here; the listeners are still notified.
			if (service.coordinate.latitude == 0
					|| service.coordinate.longtitude == 0)
				Log.w("loctest", String.format(
						"before: lat: %f lon: %f type:%d",
						location.getLatitude(), location.getLongitude(),location.getLocType()));
			
			// map the location type to a success (1) or failure (-100) code
			switch (location.getLocType()) {
			case 61:
				service.coordinate.error_code = 1;
				break;
			case 62:
				service.coordinate.error_code = -100;
				break;
			case 63:
				service.coordinate.error_code = -100;
				break;
			case 65:
				service.coordinate.error_code = 1;
				break;
			case 66:
				service.coordinate.error_code = 1;
				break;
			case 67:
				service.coordinate.error_code = -100;
				break;
			case 68:
				service.coordinate.error_code = -100;
				break;
			case 161:
				service.coordinate.error_code = 1;
				break;
			default:
				service.coordinate.error_code = -100;
				break;
			}

			// Listeners are called from a copy, so one can remove itself inside GPSChanged without
			// disturbing iteration over the service's live list.
			Vector<GPSListener> removeHelper = new Vector<GPSListener>();

			removeHelper.addAll(service.listeners);

			for (GPSListener listener : removeHelper)
				listener.GPSChanged(service.coordinate);

			removeHelper.removeAllElements();
			service.stop();
		}
	}

	@Override
	public void onReceivePoi(BDLocation location) {
		
	}

}
