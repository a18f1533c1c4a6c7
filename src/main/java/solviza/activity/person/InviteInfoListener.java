/*
 * Handles the HTTP reply with invite data for EarnMqActivity. It reads the "result" object and
 * writes a line with remaining invites and the reward into the invite_num view, with the reward
 * shown through the solviza drawable. It then sets the activity's hasFilledInvite flag and passes
 * the "medal" object to showMedals. Download and upload progress callbacks are ignored.
 */
package solviza.activity.person;

import android.widget.TextView;

import util.misc.AsyncTaskTransit;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;
import util.parser.HyperTextUtils;

class InviteInfoListener implements HttpManagerListener {
    final EarnMqActivity activity;
    InviteInfoListener(EarnMqActivity a) { activity = a; }
	@Override
	public void httpFinished(HttpManager arg0, HttpResult arg1,
		AsyncTaskTransit arg2, int arg3) {
		Object result = JsonUtils.getObject(arg1.mJson, "result");
		// Missing keys fall back to defaults, so a reply without num or solviza shows 3 invites
		// and 60 coins.
		String text = "剩余邀请名额：" + String.valueOf(JsonUtils.getInteger(result, "num", 3));
		final int solviza = JsonUtils.getInteger(result, "solviza", 60);
		text += "，可获得麦圈币："+String.valueOf(solviza)+ "{麦圈}";
		TextView earnInviteTextView = (TextView)activity.findViewById(R.id.invite_num);
		earnInviteTextView.setText(HyperTextUtils.transTextForSolviza(activity.getBaseContext(), text, R.drawable.solviza));	
		// be_invited defaults to 1, so a reply that lacks the key counts as already filled.
		activity.hasFilledInvite = (JsonUtils.getInteger(result, "be_invited", 1) == 1);
		activity.showMedals(JsonUtils.getObject(result, "medal"));
	}
	@Override
	public void httpDownloadProgress(int arg0, int arg1, AsyncTaskTransit arg2) {
	}
	@Override
	public void httpUploadProgress(int arg0, int arg1, AsyncTaskTransit arg2) {
	}
};
