/*
 * Receives the outcome of uploading one bitmap: on success it appends the returned image data to
 * commodityData's images array and refreshes the list, and on both success and cancel it recycles
 * the bitmap.
 */
package solviza.activity.post;

import android.graphics.Bitmap;

import java.util.ArrayList;

import solviza.app.ImageUploadDialog.UploadImageListener;

import util.misc.JsonUtils;

class BitmapUploadListener implements UploadImageListener {
	final BaseRepostCommodityActivity activity;
	final Bitmap bitmap;

	BitmapUploadListener(BaseRepostCommodityActivity activity, Bitmap bitmap) {
		super();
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
	public void onImageUploaded(Object data) {
		Object images = activity.commodityData.get("images");
		// The images array is created on the first upload, so JsonUtils.add has a target.
		if (images == null) {
			images = JsonUtils.New(true);
			activity.commodityData.put("images", images);
		}

		// In modify mode uploads are also recorded in mNewAddImage, which ImageItemClickListener
		// checks to allow removing only these images.
		if (activity.isModify) {
			if (activity.mNewAddImage == null) {
				activity.mNewAddImage = new ArrayList<Object>();
			}
			activity.mNewAddImage.add(data);
		}

		JsonUtils.add(data, images);
		activity.updateImageList();

		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
