/*
 * Weibo login button, following the same pattern as the QQ button: it rebuilds the navigation bar,
 * sets the title, hands login to the shared SNS controller and logs an analytics event.
 */
package solviza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import solviza.R;
import solviza.view.NavigationBar;

import util.misc.SnsLoginController;

class SinaLoginClickListener implements View.OnClickListener {
	final LoginWapActivity activity;
	SinaLoginClickListener(LoginWapActivity a){
		activity=a;
	}
	@Override
	public void onClick(View arg0) {
		activity.navigationBar = new NavigationBar(activity
				.getBaseContext(), activity.findViewById(R.id.navigation_bar));
		activity.setTitleText("新浪微博帐号登录");
		SnsLoginController.getInstance().loginSina(activity);
		MobclickAgent.onEvent(activity, "login_act_weibo");
	}

}
