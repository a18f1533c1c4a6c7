/*
 * Click handler that starts QQ login from the chop test screen, with QqLoginListener receiving the
 * result.
 */
package solviza.activity.person;

import android.view.View;

import util.share.QQUtils;

class QqLoginClickListener implements View.OnClickListener {
	ChopTestActivity activity;

	QqLoginClickListener(ChopTestActivity ca) {
		activity = ca;
	}

	public void onClick(View arg0) {
		QQUtils.login(activity, new QqLoginListener(this));
	}
}
