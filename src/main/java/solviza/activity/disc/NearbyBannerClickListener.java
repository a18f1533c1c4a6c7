/*
 * Click handler that sends a tap on the nearby fragment's banner to toSelectingPoi, the same
 * target as NearbyPoiClickListener.
 */
package solviza.activity.disc;

import android.view.View;

class NearbyBannerClickListener implements android.view.View.OnClickListener {
	final NearbyFragment fragment;

	NearbyBannerClickListener(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toSelectingPoi();
	}
}
