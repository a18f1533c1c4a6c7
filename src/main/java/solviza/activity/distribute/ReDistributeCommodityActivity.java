/*
 * Republishes an existing commodity through the add endpoint. launch passes the content map,
 * onCreate relabels the bottom button and the bar title, and publish sends the current fields. No
 * commodity id or tag is involved, so the request carries only the listing fields, settings,
 * images and share targets.
 */
package solviza.activity.distribute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import java.io.Serializable;

import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.JsonUtils;
import util.misc.utils;

public class ReDistributeCommodityActivity extends
		BaseDistributionCommodityActivity {

	/**
	 * Unlike the modify screen's launch, no is_modify extra is set.
	 */
	public static final void launch(Context context, Object content) {
		Intent intent = new Intent();
		intent.putExtra("content", (Serializable) content);
		intent.setClass(context, ReDistributeCommodityActivity.class);
		context.startActivity(intent);
	}

	@Override
	void publish() { // 重新发布

		String name = (String) content.get("name");
		String specification = (String) content.get("specification");

		Object setting = content.get("setting");
		Object c = content.get("category");
		Object poi = content.get("poi");
		Object images = content.get("images");

		String sns = null;
		StringBuffer sb = new StringBuffer();
		// Fields are appended only when their content value is non-null, and string values are
		// URL-encoded.
		sb.append("/commodity/add.json?&auth_token=");

		if (name != null) {
			sb.append("&name=");
			sb.append(utils.URLEncode(name));
		}

		if (c != null) {
			sb.append("&category_id=");
			sb.append(JsonUtils.getLong(c, "category_id", 0));
		}

		if (poi != null) {
			sb.append("&poi=");
			sb.append(utils.URLEncode(JsonUtils.Encode(poi)));
		}

		if (specification != null) {
			sb.append("&specification=");
			sb.append(utils.URLEncode(specification));
		}

		// When a setting exists, bid_days is always sent and limit is read as an integer
		// defaulting to 0; purpose and bid_days_modified are not sent.
		if (setting != null) {
			sb.append("&starting_price=");
			sb.append(JsonUtils.getInteger(setting, "starting_price", 0));
			sb.append("&bid_days=");
			sb.append(JsonUtils.getInteger(setting, "bid_days", 0));
			sb.append("&auto_republish=");
			sb.append(JsonUtils.getInteger(setting, "auto_republish", 0));
			sb.append("&support_mail=");
			sb.append(JsonUtils.getInteger(setting, "support_mail", 0));
			sb.append("&limit=");
			sb.append(JsonUtils.getInteger(setting, "limit", 0));
			sb.append("&support_return=");
			sb.append(JsonUtils.getInteger(setting, "support_return", 0));
		}

		if (images != null) {
			int size = JsonUtils.length(images);
			if (size > 0) {
				sb.append("&images=");
				// Ids are joined with %2c, the encoded comma; entries a, one without image_id, and
				// b give a%2c%2cb.
				for (int i = 0; i < size; i++) {
					if (i > 0)
						sb.append("%2c");
					sb.append(utils.URLEncode(JsonUtils.getString(
							JsonUtils.getObject(images, i), "image_id", "")));
				}
			}
		}

		// A null selection means no share targets were chosen, and sns_share is omitted.
		sns = snsView.selectSnsString();
		if (sns != null) {
			sb.append("&sns_share=");
			sb.append(sns);
		}

		LoadingDialog dialog = LoadingDialog.createLoadingDialog(this);
		dialog.setLoadingText("正在发布");
		dialog.show();

		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(
				sb.toString(), null,
				new ReDistributeHttpListener(this, dialog), null, 0);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relabels the bottom action button and the bar title for republishing.
		Button btn = (Button) findViewById(R.id.distribute_post_bottom_action_FB);
		btn.setText("重新发布");
		mNavigationBar.setCenterString(R.string.republish_post);

	}

}
