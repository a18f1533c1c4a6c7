/*
 * Navigation-bar handler for the modify screen: the left button sets RESULT_CANCELED and goes
 * back, and the center button opens or closes a tag selector.
 */
package solviza.activity.post;

import android.app.Activity;
import android.widget.RelativeLayout;

import solviza.R;
import solviza.view.NavigationBar.NavigationBarClickListener;
import solviza.view.ZTagSelectView;

class ModifyTagNavigationListener implements NavigationBarClickListener {

	final ModifyCommodityActivity activity;

	ModifyTagNavigationListener(ModifyCommodityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.onBackPressed();
	}

	@Override
	public void onCenterClick() {
		// The selector is built once over container_layout and then reused; its picks go to
		// ModifyTagSelectedListener.
		if (activity.tagSelectView == null) {
			activity.tagSelectView = new ZTagSelectView((RelativeLayout) activity
					.findViewById(R.id.container_layout));
			activity.tagSelectView
					.setOnSelectListener(new ModifyTagSelectedListener(this));
		}

		activity.toggleTagSelectView();
	}

	@Override
	public void onRightButtonClick() {

	}
}
