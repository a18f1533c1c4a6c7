/*
 * Hides the nearby fragment's banner web view by setting it GONE, and is posted to that view so it
 * runs on the UI thread.
 */
package solviza.activity.disc;

import android.view.View;

class HideBannerRunnable implements Runnable {
	final NearbyJSListener listener;

	HideBannerRunnable(NearbyJSListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.fragment.bannerWebView.setVisibility(View.GONE);
	}
}
