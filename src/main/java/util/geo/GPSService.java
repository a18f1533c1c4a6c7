/*
 * Wraps one Baidu LocationClient that asks for gcj02 fixes every 1000 ms. It starts the client
 * when the first GPSListener is added and stops it when the last is removed; fixes reach the
 * listeners through GPSLocationListener.
 */
package util.geo;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import java.util.Vector;

public class GPSService {
	GPSCoordinate coordinate = new GPSCoordinate();

	public GPSLocationListener myListener = new GPSLocationListener(this);

	Vector<GPSListener> listeners = new Vector<GPSListener>();
	LocationClient locationClient;
	public GPSService(Context context) {
		locationClient = new LocationClient(context);
		locationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("gcj02"); // 设置坐标类型
		option.setScanSpan(1000);
		locationClient.setLocOption(option);
	}

	public void addListener(GPSListener listener) {
		listeners.addElement(listener);
		// Only the add that takes the list from empty to one entry starts the client; later adds
		// just join the list.
		if (listeners.size() == 1) {
			locationClient.start();
			locationClient.requestLocation();
		}
	}

	public void removeListener(GPSListener listener) {
		int size = listeners.size();
		listeners.removeElement(listener);

		// The size check keeps a remove on an already empty list from calling stop.
		if (listeners.size() == 0 && size > 0)
			locationClient.stop();
	}

	public void requestLocation() {
		if (locationClient != null) {
			if (!locationClient.isStarted())
				locationClient.start();

			locationClient.requestLocation();
		}
	}

	public void stop() {
		if (locationClient != null)
			locationClient.stop();
	}
}
