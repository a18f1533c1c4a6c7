/*
 * Menu handler for the play screen, where every item first requires login. Position 0 opens social
 * invites and 1 opens commodity distribution. Position 2 opens invite-code entry unless the user
 * was already invited, and 3 opens the user's medal list.
 */
package solviza.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import solviza.MyApplication;
import solviza.activity.distribute.DistributeCommodityActivity;
import solviza.activity.person.MedalListActivity;
import solviza.activity.person.SnsInviteActivity;
import solviza.data.Common;
import solviza.data.Person;

import util.misc.CustomToast;
import util.misc.JsonUtils;

class PlayMenuItemClickListener implements AdapterView.OnItemClickListener {
	final PlayMQActivity activity;
	PlayMenuItemClickListener(PlayMQActivity a){
		activity=a;
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1,
			int position, long arg3) {
		// Logged-out users get only the login prompt, whatever the position.
		if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
			MyApplication.ShowLoginAlert(activity);
			return;
		}

		switch (position) {
		case 0:
			if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
				MyApplication.ShowLoginAlert(activity);
			} else {
				Intent intent = new Intent(activity, SnsInviteActivity.class);
				activity.startActivity(intent);
			}
			break;
		case 1:
			DistributeCommodityActivity.launch(activity);
			break;
		case 2:
			if (!Common.GetSingletonsInstance().getAccount().IsLogin()) {
				MyApplication.ShowLoginAlert(activity);
			} else {
				// useAboutItems is set by InviteStatusListener; while it is true, code entry is
				// refused with a toast.
				if (activity.useAboutItems) {
					CustomToast.showToast("你已经填写过好友的邀请码，无法再次填写", true,
							false);
				} else {
					Intent intent = new Intent(activity.getBaseContext(),
							FinishLoginPersonActivity2.class);
					Map<String, Object> person = new HashMap<String, Object>();
					// The person map goes out as a Serializable HashMap with reg_step 3, and the
					// screen is started for result with request code 10001, which the activity's
					// result handling must match.
					person.put("reg_step", 3);
					intent.putExtra("from", "sns");
					intent.putExtra("person", (Serializable) person);
					activity.startActivityForResult(intent, 10001);
				}
			}
			break;
		case 3:
			// The name defaults to an empty string when the profile lacks it.
			Person me = Common.GetSingletonsInstance().getAccount().getMe();
			MedalListActivity.launch(activity, Common
					.GetSingletonsInstance().getAccount().getPersonID(),
					JsonUtils.getString(me, "name", ""));
			break;
		// Any other position does nothing.
		default:
		}
	}

}
