/*
 * Handles the navigation bar of ModifyDistributeCommodityActivity: left cancels and goes back,
 * center opens the POI selector, and right does nothing.
 */
package solviza.activity.distribute;

import android.app.Activity;
import android.widget.RelativeLayout;

import solviza.R;
import solviza.view.NavigationBar.NavigationBarClickListener;
import solviza.view.ZTagSelectView;

class ModifyDistributeNavClickListener implements
		NavigationBarClickListener {
	final ModifyDistributeCommodityActivity	activity;
	ModifyDistributeNavClickListener( ModifyDistributeCommodityActivity activity )
	{
		this.activity = activity;
	}
	@Override
	public void onLeftButtonClick() {
		 activity.setResult(Activity.RESULT_CANCELED);
		 activity.onBackPressed();
	}

	@Override
	public void onCenterClick() {
		// The tag picker is built on the first center click inside the reform layout and stored on
		// the activity, so later clicks reuse it.
		if (activity.tagView == null) {
			// 初始化弹出View，并设置点击事件
			activity.tagView = new ZTagSelectView(
					(RelativeLayout) activity.findViewById(R.id.reform_layout));
			activity.tagView.setOnSelectListener(new ModifyDistributeTagSelectListener( this ));
		}
		activity.openPoiSelector();
	}

	@Override
	public void onRightButtonClick() {
	}
}
