/*
 * QQ login button: rebuilds the navigation bar over the existing view and retitles the screen. It
 * then starts QQ login with a listener that forwards the result, and logs an analytics event.
 */
package solviza.activity;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

import solviza.R;
import solviza.view.NavigationBar;

import util.share.QQUtils;

class QqLoginClickListener implements View.OnClickListener {
	final LoginWapActivity activity;
	QqLoginClickListener(LoginWapActivity a){
		activity=a;
	}
	@Override
	public void onClick(View arg0) {
		activity.navigationBar = new NavigationBar(activity
				.getBaseContext(), activity.findViewById(R.id.navigation_bar));
		activity.setTitleText("QQ帐号登录");
		QQUtils.login(activity, new QqLoginListener(this));
		MobclickAgent.onEvent(activity, "login_act_qq");
	}

}
