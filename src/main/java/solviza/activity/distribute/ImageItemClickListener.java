/*
 * Handles taps in the image grid. The trailing add cell starts adding an image, and any other cell
 * opens a one-item dialog that removes that photo. In modify mode only images listed in
 * mNewAddImage can be removed; tapping any other image shows a toast and stops.
 */
package solviza.activity.distribute;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import util.misc.CustomToast;
import util.misc.JsonUtils;

// 宝贝图片的OnItemClickListener
class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final BaseDistributionCommodityActivity activity;

	ImageItemClickListener(BaseDistributionCommodityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> p, View v, int position, long id) {
		// A position equal to the image count is the add cell that ImageGridAdapter appends after
		// the images.
		if (position == JsonUtils.length(activity.content.get("images"))) {
			activity.addImage();
		} else {
			// 在修改时，只有自己新增的才能删除
			if (activity.isModify
					&& (activity.mNewAddImage == null || !activity.mNewAddImage
							.contains(JsonUtils.getObject(
									activity.content.get("images"), position)))) {
				CustomToast.showToast("已发布的宝贝图片不能删除!", false, false);
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(R.string.post_settings);
			String[] items = { "移除照片" };
			builder.setItems(items, new RemoveImageDialogListener(this, position)).setNegativeButton(R.string.cancel, null);
			builder.show();
		}
	}

}
