/*
 * Opens WantedCenter on click, passing the fragment's activity, the person ID of the account held
 * by the Common singleton, and the static DiscoveryActivity.mSnsSite.
 */
package solviza.activity.disc;

import android.view.View;

import solviza.activity.person.WantedCenter;
import solviza.data.Common;

class WantedCenterClickListener implements View.OnClickListener {
	final LatestFragment fragment;

	WantedCenterClickListener(LatestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		WantedCenter.launch(fragment.getActivity(), Common.GetSingletonsInstance().getAccount().getPersonID(),
				DiscoveryActivity.mSnsSite);
	}
}
