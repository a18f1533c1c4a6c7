/*
 * Handles the position screen's navigation bar. Confirm returns the located coordinates to the
 * chat, and back cancels.
 */
package solviza.msg.activity;

import android.app.Activity;
import android.content.Intent;

import solviza.view.NavigationBar.NavigationBarClickListener;

import util.misc.CustomToast;

class PositionNavigationListener implements NavigationBarClickListener {

	final PositionActivity activity;
	
	PositionNavigationListener(PositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRightButtonClick() {
		// The screen has no coordinates until PositionLocationListener has received at least one
		// non-null location, so confirming earlier only shows a toast.
		if (!activity.isLocating) {
			CustomToast.showToast("没有定位成功", false, false);
			return;
		}
		else {
			Intent intent = new Intent();
			// The "lng" extra is filled from the field that PositionLocationListener loads with
			// the longitude, and "lat" from the field that holds the latitude.
			intent.putExtra("lng", activity.latitude);
			intent.putExtra("lat", activity.longitude);
			
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	}

	@Override
	public void onLeftButtonClick() {
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

	@Override
	public void onCenterClick() {
	}
}
