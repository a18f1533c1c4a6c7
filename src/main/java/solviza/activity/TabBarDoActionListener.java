/*
 * Whichever dialog button is pressed, runs the tab bar action "tqb1" with a null argument through
 * TabBarContainerActivity.DoAction.
 */
package solviza.activity;

import android.content.DialogInterface;

class TabBarDoActionListener implements DialogInterface.OnClickListener {
	final TabBarContainerActivity activity;
	
	TabBarDoActionListener(TabBarContainerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		TabBarContainerActivity.DoAction(activity, "tqb1", null);
	}
}
