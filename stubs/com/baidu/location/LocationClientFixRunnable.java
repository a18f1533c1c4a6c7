/*
 * Part of the stand-in for the Baidu location SDK's LocationClient: delivers one fix on the main
 * thread to the listeners registered then, if the client is still started.
 */
package com.baidu.location;

import java.util.ArrayList;
import java.util.List;

final class LocationClientFixRunnable implements Runnable {
	final LocationClient client;

	LocationClientFixRunnable(LocationClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		client.fixPending = false;
		if (!client.started)
			return;
		BDLocation location = client.readFix();
		// A listener may stop the client or register another while the fix goes round.
		List<BDLocationListener> listeners = new ArrayList<BDLocationListener>(client.listeners);
		for (BDLocationListener listener : listeners)
			listener.onReceiveLocation(location);
	}
}
