/*
 * Handles the chop's navigation bar. The left button opens EarnMqActivity, the right button logs a
 * settings analytics event and then opens PreferenceActivity, and a tap on the center does
 * nothing.
 */
package solviza.activity.person;

import android.content.Intent;

import com.umeng.analytics.MobclickAgent;

import solviza.activity.person.setting.PreferenceActivity;
import solviza.view.NavigationBar.NavigationBarClickListener;

class ChopNavigationClickListener implements NavigationBarClickListener {
	final MeActivityChop chop;
	
	ChopNavigationClickListener(MeActivityChop chop) {
		this.chop = chop;
	}
	
	@Override
	public void onLeftButtonClick() {
		
		Intent intent = new Intent(this.chop, EarnMqActivity.class);

		this.chop.startActivity(intent);
	}

	@Override
	public void onCenterClick() {	//中间
	}

	@Override
	public void onRightButtonClick() {	//设置
		MobclickAgent.onEvent(this.chop, "setting_pv");
		Intent intent = new Intent();
		intent.setClass(this.chop, PreferenceActivity.class);
		this.chop.startActivity(intent);
	}
}
