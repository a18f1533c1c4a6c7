/*
 * Handles page script calls on the arrest order screen, using the logo extra from the launching
 * intent as the shared image. doAction appends that logo to the action text, and publish shares
 * the parsed article and reports the share to the server. back advances the chop guide and closes
 * the screen, and publish also ends by calling it.
 */
package solviza.activity.person;

import android.content.Intent;
import android.graphics.Bitmap;

import java.net.URLEncoder;

import solviza.activity.person.DoJSAction.JSListener;
import solviza.data.Common;

import util.share.WXUtils;
import util.misc.ActionManager;
import util.misc.DiscreteManagerUtils;
import util.misc.JsonUtils;

class PostArrestJsListener implements JSListener {

	PostArrestOrderActivity activity;

	PostArrestJsListener(PostArrestOrderActivity mContext) {
		activity = mContext;
	}

	@Override
	public void doAction(final String act) {
		String id = activity.getIntent().getStringExtra("logo");
		// Joins the action and logo with a bar, as in act|logo; when the extra is missing, string
		// concatenation appends the text null.
		String action = act + "|" + id;
		ActionManager.doAction(activity, action);
	}

	@Override
	public void publish(String str) {
		Object json = JsonUtils.Parse(str);
		String logo_url = activity.getIntent().getStringExtra("logo");
		// Without a logo extra the share step is skipped, but the share report below is still
		// sent.
		if (logo_url != null) {
			// Two cache lookups are tried in turn, and icon stays null if neither finds a bitmap.
			Bitmap icon = DiscreteManagerUtils.GetAnyMatchedImageFormCache(logo_url, 200, 1);
			if (icon == null)
				icon = DiscreteManagerUtils.GetAnyMatchedImageFormCache(logo_url, 200, 2);
			// Only a found bitmap is compressed; a null icon is passed to the share unchanged.
			if (icon != null)
				icon = (Bitmap) DiscreteManagerUtils.compressImage(icon).get();
			WXUtils.sendToWXWithPrisoner(false, JsonUtils.getString(json, "title", ""),
					JsonUtils.getString(json, "share_url", ""),
					JsonUtils.getString(json, "article", ""), icon, JsonUtils.getString(json, "id", ""));
		}
		// The share URL and id each fall back to an empty string and are URL-encoded because they
		// go into the query string.
		StringBuffer tmpArrest = new StringBuffer("/chopHand/bg_share.json?&auth_token=");
		tmpArrest.append("&source=");
		tmpArrest.append(URLEncoder.encode(JsonUtils.getString(json, "share_url", "")));
		tmpArrest.append("&id=");
		tmpArrest.append(URLEncoder.encode(JsonUtils.getString(json, "id", "")));
		// No listener is given, so the reply to the share report is not handled.
		Common.GetSingletonsInstance().mMultiTaskManager.InvokeGetApi(tmpArrest.toString(), null, null, 0);
		back();
	}

	@Override
	public void back() {
		// Moves the chop guide to its second step before this screen closes; publish also ends here.
		Intent i = new Intent(ChopTestActivity.ACTION_CHOP_GUIDE);
		i.putExtra("step", ChopTestActivity.CHOP_GUIDE_STEP_SECOND);
		activity.sendBroadcast(i);
		activity.finish();
	}
}
