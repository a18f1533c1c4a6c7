package solviza.activity.disc;

import android.os.Handler;
import android.os.Message;

/**
 * Asks the latest page again for its banner's height while the banner page has none yet.
 */
class HeightHandler extends Handler {
	final LatestFragment fragment;

	HeightHandler(LatestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Other messages are ignored, and the check stops once bannerWebView is null.
		if (msg.what == LatestFragment.WEB_CHECK_HEIGHT && fragment.bannerWebView != null) {
			fragment.checkWebHeight();
		}
	}
}
