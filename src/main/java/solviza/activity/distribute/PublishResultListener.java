/*
 * Handles the response to publishing a new commodity. On code 1 it dismisses the loading dialog
 * and shows a toast. It passes the first image's url to TabBarContainerActivity.DoAction and
 * finishes the screen. It then clears the saved draft, stores the POI as the latest one, and
 * empties content. If WeChat is installed and the first grid cell has a loaded bitmap, it shares
 * the commodity. On failure it cancels the dialog and shows the server error.
 */
package solviza.activity.distribute;

import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.HashMap;

import solviza.MyApplication;
import solviza.activity.TabBarContainerActivity;
import solviza.view.ImageDownloadView;
import solviza.view.LandscapeListView;
import solviza.view.LoadingDialog;

import util.share.WXUtils;
import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class PublishResultListener implements HttpManagerListener {

	final DistributeCommodityActivity activity;
	final LoadingDialog dialog;
	final String name;

	PublishResultListener(DistributeCommodityActivity activity,
			LoadingDialog dialog, String name) {
		this.activity = activity;
		this.dialog = dialog;
		this.name = name;
	}

	@Override
	public void httpDownloadProgress(int current, int total,
			AsyncTaskTransit result) {

	}

	@Override
	public void httpFinished(HttpManager http, HttpResult result,
			AsyncTaskTransit transit, int resultValue) {

		if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
			dialog.dismiss();
			CustomToast.showToast("发布成功", true, false);

			Object imgs = activity.content.get("images");
			Object o = JsonUtils.getObject(imgs, 0);
			// A null default means a missing first image leaves url out of info rather than adding
			// an empty string.
			String url = JsonUtils.getString(o, "url", null);
			HashMap<String, Object> info = new HashMap<String, Object>();
			info.put("type", "bindhint");
			if (url != null)
				info.put("url", url);

			TabBarContainerActivity.DoAction(activity, "tqb1", info);

			activity.finish();

			SharedPreferences preference = PreferenceManager
					.getDefaultSharedPreferences(MyApplication.mInstance);
			SharedPreferences.Editor editor = preference.edit();
			editor.remove("distribute_draft").commit();
			// Stored under "poi", where DistributeTypeDialogListener reads it back for the next
			// publish.
			editor.putString("poi", activity.content.get("poi").toString())
					.commit();

			// Cleared only after the image url and POI have been read from it.
			activity.content.clear();

			// 分享到微信
			if (WXUtils.isWXInstalled()) {

				LandscapeListView listView = (LandscapeListView) activity
						.findViewById(R.id.rectangle_image_grid);
				// The share image comes from the first grid cell's view, since content no longer
				// holds the images at this point.
				View firstItem = listView.getChildAt(0);
				ImageDownloadView imgView = (ImageDownloadView) firstItem
						.findViewById(R.id.commodity_view_image);

				BitmapDrawable draw = (BitmapDrawable) imgView.getDrawable();

				if (draw != null) { // 图片有可能还未加载完成
					Object results = JsonUtils.getObject(result.mJson, "result");
					String pyqTitle = JsonUtils.getString(results,
							"article_pyq", "");
					long commodityId = JsonUtils.getLong(results,
							"commodity_id", 0);

					String desc = JsonUtils.getString(results, "leige", "");

					// 做最终分享的标题
					String commoditName = name;
					// Names of 10 or more characters are cut to the first 9 plus "..."; a
					// 12-character name becomes its first 9 characters followed by "...".
					if (commoditName.length() >= 10) {
						commoditName = commoditName.substring(0, 9);
						commoditName += "...";
					}

					// A non-empty pyq_title from the response is used as is; an empty or missing
					// one is replaced by a default title that contains the shortened name.
					String pyqTitleFinal = JsonUtils.getString(results,
							"pyq_title", ""); // 如果为空则用默认的
					if (pyqTitleFinal.equals("")) {
						pyqTitleFinal = "谁要我的“" + commoditName + "”？免费交换，求转发！";
					}

					WXUtils.sendToWXWithCommodity(false, pyqTitleFinal, desc,
							pyqTitle, draw.getBitmap(), commodityId);
				}
			}

		} else {
			// On failure the screen stays open and content is left intact, so the user can retry.
			dialog.cancel();
			CustomToast.showToast(JsonUtils.GetError(result.mJson, resultValue),
					false, false);
		}
	}

	@Override
	public void httpUploadProgress(int current, int total,
			AsyncTaskTransit result) {

	}

}
