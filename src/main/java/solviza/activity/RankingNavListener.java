/*
 * Back button of the ranking screen: it reports RESULT_CANCELED before finishing, so the caller
 * receives no selection. Center and right taps do nothing.
 */
package solviza.activity;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class RankingNavListener implements NavigationBarClickListener {
	final RankingActivity activity;
	RankingNavListener(RankingActivity a){
		activity=a;
	}
	@Override
	public void onCenterClick() {
	}

	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
	}

}
