/*
 * JavaScript callback bridge for the nearby fragment: actions run through ActionManager, publish
 * is ignored, and back hides the banner.
 */
package solviza.activity.disc;

import solviza.activity.person.DoJSAction;

import util.misc.ActionManager;

class NearbyJSListener implements DoJSAction.JSListener {
	final NearbyFragment fragment;

	NearbyJSListener(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void publish(String logo) {
	}

	@Override
	public void doAction(String object) {
		ActionManager.doAction(fragment.getActivity(), object);
	}

	@Override
	public void back() {
		// Posting queues the hide on the view's UI thread instead of touching the view from the
		// calling thread.
		fragment.bannerWebView.post(new HideBannerRunnable(this));
	}
}
