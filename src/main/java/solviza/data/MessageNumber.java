package solviza.data;

import android.content.Intent;

import java.io.Serializable;

import solviza.MyApplication;
import solviza.activity.SystemDialogActivity;
import solviza.activity.person.MedalActivityNew;

import util.misc.JsonUtils;
import util.network.SingleApiTaskChain;

/**
 * Unread counters for each category, taken from the last notification payload.
 */
public class MessageNumber extends SimpleData {
	public static final String COMMODITY = "commodity";
	public static final String BID = "bid";
	public static final String FEED = "feed";
	public static final String COMMENT = "comment";
	public static final String MESSAGE = "message";
	public static final String NOTIFYCATION = "notification";
	public static final String FREIND_ACTION = "activity";
	public static final String INVITE = "invite";

	/**
	 * Applies a new payload. When logged in, it copies the "solviza" value to the current user,
	 * opens the medal screen if a medal is present, and shows a popup if one is present.
	 */
	public void setNotification(Object json) {
		data = json;
		if(Common.GetSingletonsInstance().getAccount().IsLogin()) {
			JsonUtils.setInteger(Common.GetSingletonsInstance().getAccount().getMe().getData(), "solviza",
					JsonUtils.getInteger(data, "solviza", 0));
		}
		Object martial = JsonUtils.getObject(data, "medal");
		if(martial != null && Common.GetSingletonsInstance().getAccount().IsLogin()) {
			Intent intent = new Intent(MyApplication.mInstance, MedalActivityNew.class);
			// The medal object is passed as a Serializable extra. NEW_TASK is required because the
			// launch is made from the application context.
			intent.putExtra("medal", (Serializable)martial);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			MyApplication.mInstance.startActivity(intent);
		}
		Object popWindow = JsonUtils.getObject(data, "popwindow");
		if(popWindow != null && !popWindow.equals("") && Common.GetSingletonsInstance().getAccount().IsLogin()) {
			SystemDialogActivity.launch(MyApplication.mInstance,popWindow);
		}
		InvokeCallback(1, 0, null, null);
	}
	
	public int bidNum() {
		return JsonUtils.getInteger(data, BID, 0);
	}
	
	public int notifinationNum() {
		return JsonUtils.getInteger(data, NOTIFYCATION, 0);
	}
	
	public int commentNum() {
		return JsonUtils.getInteger(data, COMMENT, 0);
	}
	
	public int sendNum() {
		return JsonUtils.getInteger(data, COMMODITY, 0);
	}
	
	public int messsageNum() {
		return JsonUtils.getInteger(data, MESSAGE, 0);
	}

	public int followNum(){
		return JsonUtils.getInteger(data, FREIND_ACTION, 0);
	}

	public int inviteNum(){
		return JsonUtils.getInteger(data, INVITE, 0);
	}
	
	/**
	 * The feed count is left out of the total; it is exposed separately through hasNewFeeds.
	 */
	public int totalNum() {
		return JsonUtils.getInteger(data, NOTIFYCATION, 0)
				+ JsonUtils.getInteger(data, MESSAGE, 0)
				+ JsonUtils.getInteger(data, COMMODITY, 0)
				+ JsonUtils.getInteger(data, BID, 0)
				+ JsonUtils.getInteger(data, FREIND_ACTION, 0)
				+ JsonUtils.getInteger(data, COMMENT, 0)
				+ JsonUtils.getInteger(data, INVITE, 0);
	}
	
	public boolean hasNewFeeds() {
		return JsonUtils.getInteger(data, FEED, 0) > 0;
	}

	@Override
	protected SingleApiTaskChain refresh_operation() {
		return new SingleApiTaskChain("/notification/message_no.json?&auth_token=");
	}

	@Override
	public void messageHandler(String name, int status, int rpcId, Object data) {
		if (name.equals("logout")) {
			// Logout drops every counter, so every count reads as 0.
			this.data = null;
			InvokeCallback(1, 0, null, null);
		}
	}

	@Override
	protected String getCacheFileKey() {
		// A null key means the counters are never cached.
		return null;
	}

}
