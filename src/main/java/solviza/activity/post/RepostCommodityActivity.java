/*
 * Republishes an existing listing. launch hands the listing object to the page as the content
 * extra, and publish builds the same commodity add request as a new post and sends it behind a
 * loading dialog. Unlike the new-post flow, it sends untrimmed text, no tag, and goes ahead even
 * without images. onCreate relabels the right button and the title after super.onCreate.
 */
package solviza.activity.post;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import java.io.Serializable;

import solviza.R;
import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.JsonUtils;
import util.misc.utils;

//重新发表宝贝
public class RepostCommodityActivity extends BaseRepostCommodityActivity {
	/**
	 * content is cast to Serializable, so a non-serializable object throws ClassCastException
	 * here.
	 */
	public static final void launch(Context ctx, Object content) {
		Intent intent = new Intent();
		intent.putExtra("content", (Serializable)content);
		intent.setClass(ctx, RepostCommodityActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	void publish() {
		String names = (String)commodityData.get("name");
		String desc = (String)commodityData.get("specification");
		Object setting = commodityData.get("setting");
		Object catogeries = commodityData.get("category");
		Object poi = commodityData.get("poi");
		Object imagesArray = commodityData.get("images");

		StringBuffer buffer = new StringBuffer();
		buffer.append("/commodity/add.json?&auth_token=");
		if (names!=null) {
			buffer.append("&name=");
			buffer.append(utils.URLEncode(names));
		}
		if (catogeries!=null) {
			buffer.append("&category_id=");
			buffer.append(JsonUtils.getLong(catogeries,"category_id",0l));
		}
		if (poi!=null) {
			buffer.append("&poi=");
			buffer.append(utils.URLEncode(JsonUtils.Encode(poi)));
		}
		if (desc!=null) {
			buffer.append("&specification=");
			buffer.append(utils.URLEncode(desc));
		}
		if (setting!=null) {
			buffer.append("&starting_price=");
			buffer.append(JsonUtils.getInteger(setting, "starting_price", 0));
			buffer.append("&bid_days=");
			buffer.append(JsonUtils.getInteger(setting, "bid_days", 0));
			buffer.append("&auto_republish=");
			buffer.append(JsonUtils.getInteger(setting, "auto_republish", 0));
			buffer.append("&support_mail=");
			buffer.append(JsonUtils.getInteger(setting, "support_mail", 0));
			buffer.append("&limit=");
			buffer.append(JsonUtils.getInteger(setting, "limit", 0));
			buffer.append("&support_return=");
			buffer.append(JsonUtils.getInteger(setting, "support_return", 0));
		}
		// With no images the images parameter is left out and the request is still sent.
		if (imagesArray!=null) {
			int n = JsonUtils.length(imagesArray);
			if (n>0) {
				buffer.append("&images=");
				for (int i=0; i<n; i++) {
					if (i>0) buffer.append("%2c");
					Object image = JsonUtils.getObject(imagesArray, i);
					buffer.append(utils.URLEncode(JsonUtils.getString(image,"image_id","")));
				}
			}
		}
		// sns_share is added whenever selectSnsString returns non-null, independent of images.
		String sns = snsView.selectSnsString();
		if (sns!=null) {
			buffer.append("&sns_share=");
			buffer.append(sns);
		}
		LoadingDialog progress = LoadingDialog.createLoadingDialog(this);
		progress.setLoadingText("正在发布");
		progress.show();
		// RepostResultListener receives this activity and the dialog; the dialog is not dismissed
		// in this method.
		Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi(buffer.toString(), null, new RepostResultListener(this, progress), null, 0);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title bar button and mNavigationBar are used only after super.onCreate has run.
		super.onCreate(savedInstanceState);
		((Button)findViewById(R.id.distribute_setting_TitleBar_button_rightbutton)).setText("重新发布");
		mNavigationBar.setCenterString(R.string.title_activity_post_repost_setting);
	}
}
