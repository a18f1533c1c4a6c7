/*
 * Handles taps on MeActivity's navigation bar: left and center taps do nothing, while the right
 * button logs a setting_pv analytics event and opens PreferenceActivity.
 */
package solviza.activity.person;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.person.setting.PreferenceActivity;
import solviza.view.NavigationBar.NavigationBarClickListener;

class MeNavigationListener implements NavigationBarClickListener {
	final MeActivity activity;
	
	MeNavigationListener(MeActivity meActivity) {
		activity = meActivity;
	}
	
	@Override
	public void onCenterClick() {
	}

	@Override
	public void onLeftButtonClick() {
	}

	@Override
	public void onRightButtonClick() {
		// The event is logged on every right-button tap, before the settings screen starts.
		MobclickAgent.onEvent(activity, "setting_pv");
		Intent intent = new Intent();
		intent.setClass(activity, PreferenceActivity.class);
		activity.startActivity(intent);
	}
}
