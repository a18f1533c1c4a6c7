/*
 * Handles taps on an item of the image list by offering a one-entry dialog to remove that image,
 * which RemoveImageDialogListener carries out for the tapped position.
 */
package solviza.activity.post;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import solviza.R;

import util.misc.CustomToast;
import util.misc.JsonUtils;

class ImageItemClickListener implements AdapterView.OnItemClickListener {

	final BaseRepostCommodityActivity activity;

	ImageItemClickListener(BaseRepostCommodityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// in modify mode only newly added images may be removed
		if (activity.isModify
				&& (activity.mNewAddImage == null || !activity.mNewAddImage.contains(
						JsonUtils.getObject(activity.commodityData.get("images"), position))))
		{
			// The check compares the image object at the tapped position with those in
			// mNewAddImage; while that list is null no image counts as new, so every tap in modify
			// mode ends here with this toast.
			CustomToast.showToast("已发布的宝贝图片不能删除!", false, false);
			return;
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.dialog_title_select_image);
		String[] items = { "移除照片" };
		builder.setItems(items, new RemoveImageDialogListener(this, position))
				.setNegativeButton(R.string.dialog_button_cancel, null).show();
	}
}
