package solviza.activity.disc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import solviza.ListDataFragment;

/**
 * Receives the double-click broadcast for DiscoveryActivity. The activity registers it in onStart
 * and unregisters it in onStop, so only a started activity reacts.
 */
public class DiscoveryActivity$DoubleClickBroadcastReceiver extends BroadcastReceiver {

	final DiscoveryActivity activity;

	protected DiscoveryActivity$DoubleClickBroadcastReceiver(DiscoveryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// getFragment returns null for positions outside 0..2. The cast assumes every pager page
		// is a ListDataFragment.
		ListDataFragment fragment = (ListDataFragment) activity.getFragment(activity.mViewPager.getCurrentItem());
		if(fragment != null){
			fragment.onDoubleClick();
		}
	}
}
