/*
 * Parses pipe-separated action strings and carries them out. The first field picks a branch
 * (native share or camera screens, external browser, RPC call, in-app jump or in-app web page),
 * and the following fields give the sub-action and its arguments. doAction wraps doActionException
 * so that any parse, cast or launch failure becomes false; signatureWapUrl passes a URL with the
 * current or anonymous account's key and token to APIManager.signature.
 */
package util.misc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import solviza.activity.RectangleFaceActivty;
import solviza.activity.commodity.CommodityDetailActivity;
import solviza.activity.disc.DiscoveryActivity;
import solviza.activity.person.EarnMqActivity;
import solviza.activity.person.MedalDetailActivity;
import solviza.activity.person.PersonActivity;
import solviza.activity.person.PostArrestOrderActivity;
import solviza.activity.person.SimplePersonActivity;
import solviza.activity.person.WantedCenter;
import solviza.data.Common;

import util.share.WXUtils;
import util.network.APIManager;

public class ActionManager {
	public static final String ACTION_TYPE_JUMP_IN_APP = "jumpInApp";
	public static final String ACTION_TYPE_FULL_WAP_IN_APP = "fullWapInApp";
	public static final String ACTION_TYPE_OPEN_BROWSER = "openBrowser";
	public static final String ACTION_TYPE_CALL_RPC = "callRpc";
	public static final String ACTION_TYPE_MQ_API = "mqApi";

	/**
	 * Appends auth_token and id parameters to the action text and issues a GET through the shared
	 * task manager, with a SuperNotificationListener for the same id receiving the reply.
	 */
	private static void invokeRpc(long id, String action) {
		String url = action + "&auth_token=" + "" + "&id=" + id;

		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(url,
				new SuperNotificationListener(id), null, 0);
	}

	/**
	 * Returns true only where doActionException does; false also stands for every exception it
	 * throws.
	 */
	public static boolean doAction(Context context, String action) {
		try {
			return doActionException(context, action);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static boolean doActionException(Context context, String action) {
		if (TextUtils.isEmpty(action))
			throw new RuntimeException("action is null");

		if (context == null)
			throw new RuntimeException("context is null");

		// split drops trailing empty fields, so "openBrowser|" yields one element and is rejected
		// below.
		String[] actions = action.split("\\|");

		if (actions.length < 2)
			throw new RuntimeException("action error, action is " + action);

		boolean isJumpInApp = false;
		boolean isOpenBrowser = false;
		boolean isCallRpc = false;
		boolean isMqApi = false;
		boolean isFullWapInApp = false;

		isJumpInApp = ACTION_TYPE_JUMP_IN_APP.equals(actions[0]);
		isFullWapInApp = ACTION_TYPE_FULL_WAP_IN_APP.equals(actions[0]);
		isOpenBrowser = ACTION_TYPE_OPEN_BROWSER.equals(actions[0]);
		isCallRpc = ACTION_TYPE_CALL_RPC.equals(actions[0]);
		isMqApi = ACTION_TYPE_MQ_API.equals(actions[0]);

		if (isMqApi) {
			if ("sharewx".equals(actions[1])) {
				// sharewx needs at least nine fields. Field 7 equal to 1 selects the friends
				// circle, which is passed inverted, and field 8 is passed ahead of field 6.
				boolean isFriendsCircle = Integer.parseInt(actions[7]) == 1;
				WXUtils.sendToWX(actions[2], actions[3], actions[4],
						actions[5], actions[8], actions[6], !isFriendsCircle,
						context);
			} else if ("chopTest".equals(actions[1])) {
				// These sub-actions cast context to Activity, so a non-Activity context throws
				// ClassCastException, which doAction turns into false.
				RectangleFaceActivty.launch((Activity) context, 0, true);
			} else if ("chopTestAlbum".equals(actions[1])) {
				RectangleFaceActivty.launch((Activity) context, 1, true);
			}else if ("chopCatchNear".equals(actions[1])) {
				new AlertDialog.Builder(context)
						.setItems(
								new String[] { "拍照", "从相册中选择" },
								new RectangleFaceClickListener(context))
						.show();
			}else if ("chopCatchDistance".equals(actions[1])) {
				WantedCenter
				.launch(context, Common.GetSingletonsInstance()
						.getAccount().getPersonID(), DiscoveryActivity.mSnsSite);
			}else if ("earnmq".equals(actions[1])) {
				context.startActivity(new Intent(context, EarnMqActivity.class));
			}else if ("photo".equals(actions[1])) {
				RectangleFaceActivty.launch((Activity) context, 0, false ,false);
			}else if ("album".equals(actions[1])) {
				RectangleFaceActivty.launch((Activity) context, 1, false ,false);
			}
		} else if (isOpenBrowser) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			Uri url = Uri.parse(actions[1]);
			intent.setData(url);
			// NEW_TASK lets the view intent start from a context that is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} else if (isCallRpc) {
			// Field 1 is the request text and field 2 the numeric id; a non-numeric id throws
			// NumberFormatException.
			invokeRpc(Long.parseLong(actions[2]), actions[1]);
			return true;
		} else if (isJumpInApp) {
			if (actions.length < 3)
				throw new RuntimeException(
						"action error, miss params. action is " + action);
			// renn takes field 2 as a string and returns before the numeric parse below, which the
			// other jump targets need.
			if ("renn".equals(actions[1])) {
				SimplePersonActivity.launch(context, actions[2]);
				return true;
			}

			// For "jumpInApp|person|42", id is 42 and PersonActivity opens for it; an unknown
			// target still parses the id and then does nothing.
			long id = Long.parseLong(actions[2]);
			if ("person".equals(actions[1])) {
				PersonActivity.launch(context, id);
			} else if ("commodity".equals(actions[1])) {
				CommodityDetailActivity.launch(context, id);
			} else if ("medal".equals(actions[1])) {
				if (actions.length < 4)
					throw new RuntimeException(
							"action error, miss params. action is " + action);

				MedalDetailActivity.launch(context, id,
						Long.parseLong(actions[3]));
			}
		} else if(isFullWapInApp) {
			if (actions.length < 3)
				throw new RuntimeException(
						"action error, miss params. action is " + action);
			if ("open".equals(actions[1])) {
				String param = "";
				// Field 3 is optional; without it the launch gets an empty parameter.
				if (actions.length > 3) {
					param = actions[3];
				}
				PostArrestOrderActivity.launch(context, actions[2], param);
			} else if ("close".equals(actions[1])) {
				
			}
		}
		// Every branch that reaches this line returns false, even after starting an activity.
		return false;
	}

	public static String signatureWapUrl(String url) {
		String auth_token = Common.GetSingletonsInstance().getAccount()
				.getAuthToken();
		String app_KEY = Common.GetSingletonsInstance().getAccount()
				.getAPP_KEY();

		// A null token on the signed-in account switches both the token and the key to the
		// anonymous account's.
		if (auth_token == null) {
			auth_token = Common.GetSingletonsInstance()
					.GetAnonymousAccount().getAuthToken();
			app_KEY = Common.GetSingletonsInstance()
					.GetAnonymousAccount().getAPP_KEY();
		}
		return APIManager.signature(url, app_KEY, auth_token);
	}
}
