/*
 * Handles the choice in the contact dialog. Index 0 opens a message session with the seller object
 * taken from the commodity data. Index 1 either sends a social invite or, when weiboShare is set,
 * opens a post dialog whose send button hands off to SendWeiboClickListener, which reads this
 * listener's activity.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import java.util.ArrayList;

import solviza.dialog.SendWeiboDialog;
import solviza.msg.activity.SessionActivity;

import util.misc.JsonUtils;
import util.misc.SnsLoginController;

class ContactChoiceListener implements OnClickListener {
	
	final CommodityDetailActivity activity;
	final boolean weiboShare;
	final long firstId;
	final long secondId;
	final Object data;
	ContactChoiceListener(CommodityDetailActivity activity, boolean weiboShare, long firstId, long secondId, Object data) {
		this.activity = activity;
		this.weiboShare = weiboShare;
		this.firstId = firstId;
		this.secondId = secondId;
		this.data = data;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any index other than 0 or 1 only dismisses the dialog.
		if (which == 0) {
			ArrayList<Object> list = new ArrayList<Object>();
			list.add(JsonUtils.getObject(activity.commodity.getData(), "seller"));
			SessionActivity.launch(activity, list);
		} else if (which == 1){
			if (!weiboShare) {
				SnsLoginController.getInstance().inviteBySina(activity);
			} else {
				SendWeiboDialog dialog2 = new SendWeiboDialog(activity);
				dialog2.setContent(firstId == secondId ? JsonUtils.getString(data, "weibo_content", "") : JsonUtils.getString(data, "weibo_content", ""));
				// The send listener gets this listener as parent so it can reach the activity and
				// its launch intent.
				dialog2.setSendButton("发送", new SendWeiboClickListener(this, dialog2));
				dialog2.show();
			}
		}
	}

}
