/*
 * Receives the outcome of an image upload. On success it appends the image to content "images",
 * creating the list if absent, records it in mNewAddImage when modifying, and rebuilds the grid.
 * The bitmap given at construction is recycled after either outcome, so it must not be used
 * afterwards.
 */
package solviza.activity.distribute;

import android.graphics.Bitmap;

import java.util.ArrayList;

import solviza.app.ImageUploadDialog.UploadImageListener;

import util.misc.JsonUtils;

class ImageUploadListener implements UploadImageListener {

	final BaseDistributionCommodityActivity activity;
	final Bitmap bitmap;

	ImageUploadListener(BaseDistributionCommodityActivity activity,
			Bitmap bitmap) {
		this.activity = activity;
		this.bitmap = bitmap;
	}

	@Override
	public void onImageUploadCancel() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	public void onImageUploaded(Object image) {

		Object images = activity.content.get("images");
		if (images == null) {
			images = JsonUtils.New(true);
			activity.content.put("images", images);
		}

		if (activity.isModify) {
			// 如果是修改模式，则记录所有新加上的图片
			if (activity.mNewAddImage == null) {
				activity.mNewAddImage = new ArrayList<Object>();
			}
			activity.mNewAddImage.add(image);
		}

		JsonUtils.add(image, images);
		activity.initImageList();

		if (bitmap != null) {
			bitmap.recycle();
		}
	}

}
