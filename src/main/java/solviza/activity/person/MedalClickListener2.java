/*
 * Click handler for a medal view. It passes the medal's medal_id, or 1 when the key is missing, to
 * EarnMqActivity.openMedalDetail.
 */
package solviza.activity.person;

import android.view.View;

import util.misc.JsonUtils;

class MedalClickListener2 implements View.OnClickListener{
	final EarnMqActivity activity;
	final Object medal;
	MedalClickListener2(EarnMqActivity a, Object m) { activity = a; medal = m;}
	@Override
	public void onClick(View v) {
		activity.openMedalDetail(JsonUtils.getInteger(medal, "medal_id", 1));
	}
}
