/*
 * Navigation bar handler for the personal screen: the left button closes it, the right button
 * opens the settings screen, and the center click does nothing.
 */
package solviza.activity.person;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.person.setting.PreferenceActivity;
import solviza.view.NavigationBar.NavigationBarClickListener;

class SubMeNavListener implements NavigationBarClickListener{
	SubMeActivityChop	activity;
	SubMeNavListener(SubMeActivityChop act){activity = act;}
	
	@Override
	public void onLeftButtonClick() {
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
		// A setting_pv analytics event is recorded before the settings activity starts, so each
		// press is counted.
		MobclickAgent.onEvent(activity, "setting_pv");
    	Intent intent = new Intent();
    	intent.setClass(activity, PreferenceActivity.class);
    	activity.startActivity(intent);
	}

	@Override
	public void onCenterClick() {
		
	}
}
