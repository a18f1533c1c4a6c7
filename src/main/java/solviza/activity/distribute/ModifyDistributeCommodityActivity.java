/*
 * Edits an already published commodity. launch passes the content map with an is_modify flag,
 * onCreate reads the commodity id, and publish builds an update request from the current content
 * plus the tag held here. The navigation bar shows the tag text with an arrow icon that
 * openPoiSelector swaps as it toggles tagView, and back presses and view touches close an open
 * tagView first. The settings button opens PostSettingActivity with the bid state, and
 * updateSettingButton renders the setting as a one-line summary.
 */
package solviza.activity.distribute;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import java.io.Serializable;
import java.util.HashMap;

import solviza.activity.post.PostSettingActivity;
import solviza.data.Commodity;
import solviza.data.Common;
import solviza.view.LoadingDialog;
import solviza.view.NavigationBar;
import solviza.view.ZTagSelectView;

import util.misc.JsonUtils;
import util.misc.utils;

public class ModifyDistributeCommodityActivity extends BaseDistributionCommodityActivity {

	/**
	 * Read from the "ztag" intent extra in initNavigationBar; its "tag" text is shown in the bar
	 * and its "id" is sent as tag_id.
	 */
	Object tag; // 修改时的分类
	long commodityId; // 修改的宝贝id
	/**
	 * Every use checks for null before showing or dismissing it.
	 */
	ZTagSelectView tagView;

	/**
	 * Toggles tagView: closing sets the icon to zbtn_up and opening sets it to zbtn_down_tag. The
	 * text is refreshed only when a tag is set, and with no tagView nothing happens.
	 */
	final void openPoiSelector() {
		if (tagView != null) {
			if (tagView.isShowing()) {
				tagView.dismiss();
				if (tag != null) {
					mNavigationBar.setZTagString(
							JsonUtils.getString(tag, "tag", ""),
							R.drawable.zbtn_up);
				}
			} else {
				tagView.show();
				if (tag != null) {
					mNavigationBar.setZTagString(
							JsonUtils.getString(tag, "tag", ""),
							R.drawable.zbtn_down_tag);
				}
			}
		}
	}

	/**
	 * Starts this screen without a result, passing content as a Serializable extra and is_modify
	 * set to true.
	 */
	public static final void launch(Context context, Object content) {
		Intent intent = new Intent();
		intent.putExtra("content", (Serializable) content);
		intent.putExtra("is_modify", true);
		intent.setClass(context, ModifyDistributeCommodityActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void SetPriceClick(View v) {
		Intent intent = new Intent();
		intent.setClass(this, PostSettingActivity.class);
		// The setting is passed only when present. PostSettingActivity also receives purpose, bid
		// state, deadline and whether the deadline may change, and is started for a result with
		// request code 103.
		HashMap<String, Object> setting = (HashMap<String, Object>) content
				.get("setting");
		if (setting != null) {
			intent.putExtra("setting", setting);
		}

		intent.putExtra("purpose", (Integer) content.get("purpose"));
		intent.putExtra("modify", true);
		intent.putExtra("is_bided", (Boolean) content.get("is_bided"));
		intent.putExtra("dead_line", (Long) content.get("dead_line"));
		intent.putExtra("can_modify_deadline",
				(Integer) content.get("can_modify_deadline"));
		startActivityForResult(intent, 103);
	}

	@Override
	void updateSettingButton() {
		Object setting = content.get("setting");

		Button btn = (Button) findViewById(R.id.distribute_post_setting_wealth_btn);
		// With starting_price 5, bid_days 3, limit L and purpose 8, the text reads 起始5麦圈 剩余3天 L
		// 心理价位8圈; a purpose below 0, or a missing one (default -1), drops the last part.
		if (setting != null) {
			int start_price = JsonUtils.getInteger(setting, "starting_price", 0);
			int bid_days = JsonUtils.getInteger(setting, "bid_days", 0);
			String limit = JsonUtils.getString(setting, "limit", "");
			int purpose = JsonUtils.getInteger(setting, "purpose", -1);
			if (purpose >= 0) {
				btn.setText("起始" + start_price + "麦圈 剩余" + bid_days + "天 " + limit
						+ " 心理价位" + purpose + "圈");
			} else {
				btn.setText("起始" + start_price + "麦圈 剩余" + bid_days + "天 "
						+ limit);
			}

			btn.setTextColor(0xFF333333);
			btn.setShadowLayer(1, 0, 1, 0x80FFFFFF);
		} else {
			btn.setText("宝贝起始设置");
			btn.setTextColor(0xFF999999);
			btn.setShadowLayer(1, 0, 1, 0xCCFFFFFF);
		}
	}

	@Override
	void publish() { // 编辑后发布

		String name = (String) content.get("name");
		String specification = (String) content.get("specification");
		Object setting = content.get("setting");
		Object c = content.get("category");
		Object poi = content.get("poi");
		Object images = content.get("images");

		// Each field is appended only when its content value is non-null, and string values are
		// URL-encoded.
		StringBuffer sb = new StringBuffer();
		sb.append("/commodity/update.json?&auth_token=");
		// commodity_id is always sent, using the id read in onCreate (0 if content lacked it).
		sb.append("&commodity_id=");
		sb.append(commodityId);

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

		if (tag != null) { // 新加分类
			sb.append("&tag_id=");
			sb.append(JsonUtils.getLong(tag, "id", 0));
		}

		if (setting != null) {
			sb.append("&starting_price=");
			sb.append(JsonUtils.getInteger(setting, "starting_price", 0));
			// bid_days is sent only when bid_days_modified is nonzero, while bid_days_modified
			// itself is always sent when a setting exists.
			if (JsonUtils.getInteger(setting, "bid_days_modified", 0) != 0) {
				sb.append("&bid_days=");
				sb.append(JsonUtils.getInteger(setting, "bid_days", 0));
			}
			sb.append("&auto_republish=");
			sb.append(JsonUtils.getInteger(setting, "auto_republish", 0));
			sb.append("&support_mail=");
			sb.append(JsonUtils.getInteger(setting, "support_mail", 0));
			sb.append("&limit=");

			// Here limit is sent as a string, falling back to the first entry of
			// Commodity.mDistanceStrings when missing.
			sb.append(JsonUtils.getString(setting, "limit",
					Commodity.mDistanceStrings[0]));
			sb.append("&bid_days_modified=");
			sb.append(JsonUtils.getInteger(setting, "bid_days_modified", 0));
			sb.append("&support_return=");
			sb.append(JsonUtils.getInteger(setting, "support_return", 0));

			// purpose is sent only when it is 0 or more, the same rule updateSettingButton uses
			// for display.
			if (JsonUtils.getInteger(setting, "purpose", -1) >= 0) {
				sb.append("&purpose=");
				sb.append(JsonUtils.getInteger(setting, "purpose", -1));
			}
		}

		if (images != null) {
			int size = JsonUtils.length(images);
			if (size > 0) {
				sb.append("&images=");
				// Image ids are joined with %2c, the URL-encoded comma; ids a and b give
				// &images=a%2cb, and an entry without image_id adds an empty id.
				for (int i = 0; i < size; i++) {
					if (i > 0)
						sb.append("%2c");
					sb.append(utils.URLEncode(JsonUtils.getString(
							JsonUtils.getObject(images, i), "image_id", "")));
				}

			}
		}

		// A null selection from snsView means no share targets, and the parameter is omitted.
		String sns = snsView.selectSnsString();
		if (sns != null) {
			sb.append("&sns_share=");
			sb.append(sns);
		}

		// The loading dialog is handed to ModifyDistributeHttpListener along with the request.
		LoadingDialog dialog = LoadingDialog.createLoadingDialog(this);
		dialog.setLoadingText("正在发布");
		dialog.show();

		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(
				sb.toString(), null,
				new ModifyDistributeHttpListener(this, dialog), null, 0);

	}

	@Override
	protected void initNavigationBar(View customized) {
		// Without a ztag extra the bar shows a fixed placeholder text; either way the icon starts
		// as zbtn_up, the closed state that openPoiSelector swaps from.
		mNavigationBar = new NavigationBar(this, customized);

		tag = (Object) this.getIntent().getSerializableExtra("ztag");
		if (tag == null) {
			mNavigationBar.setZTagString("最XX的闲置", R.drawable.zbtn_up);
		} else {
			mNavigationBar.setZTagString(JsonUtils.getString(tag, "tag", ""),
					R.drawable.zbtn_up);
		}
		mNavigationBar.setLeftButtonResource(R.drawable.zbtnback);
		mNavigationBar
				.setNavigationBarClickListener(new ModifyDistributeNavClickListener(
						this));
	}

	@Override
	public void onBackPressed() {
		// Closing through openPoiSelector also resets the bar icon; when no tagView is open,
		// default back handling runs.
		if (tagView != null && tagView.isShowing()) {
			openPoiSelector();
		} else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read after super.onCreate; a missing id gives 0, which publish still sends as
		// commodity_id.
		commodityId = JsonUtils.getLong(content, "commodity_id", 0); // 宝贝id
		Button btn = (Button) findViewById(R.id.distribute_post_bottom_action_FB);
		btn.setText(R.string.re_distribute);

	}

	@Override
	protected void onViewTouch() {
		// Unlike openPoiSelector, a touch only dismisses tagView and leaves the bar icon
		// unchanged.
		if (tagView != null && tagView.isShowing()) {
			tagView.dismiss();
		}
	}

}
