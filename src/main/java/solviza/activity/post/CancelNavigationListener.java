/*
 * Navigation-bar handler whose only action is on the left button, which sets RESULT_CANCELED
 * before closing the page so the caller sees a cancel; center and right clicks do nothing.
 */
package solviza.activity.post;

import android.app.Activity;

import solviza.view.NavigationBar.NavigationBarClickListener;

class CancelNavigationListener implements NavigationBarClickListener {
	final BaseRepostCommodityActivity activity;

	CancelNavigationListener(BaseRepostCommodityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.closePage();
	}

	@Override
	public void onCenterClick() {

	}

	@Override
	public void onRightButtonClick() {

	}
}
