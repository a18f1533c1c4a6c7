/*
 * Click handler that opens POI selection in the nearby fragment via toSelectingPoi, the same
 * target as the banner click handler.
 */
package solviza.activity.disc;

import android.view.View;

class NearbyPoiClickListener implements android.view.View.OnClickListener {
	final NearbyFragment fragment;

	NearbyPoiClickListener(NearbyFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.toSelectingPoi();
	}
}
