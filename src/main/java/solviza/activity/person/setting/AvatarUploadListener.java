/*
 * Receives an image upload's outcome for the edit screen: uploaded data is added to the logo
 * adapter, and on both finish and cancel the held bitmap, if present, is recycled to free its
 * pixels.
 */
package solviza.activity.person.setting;

import android.graphics.Bitmap;

import solviza.app.ImageUploadDialog.UploadImageListener;

class AvatarUploadListener implements UploadImageListener {
	final EditActivity activity;
	final Bitmap bitmap;

	AvatarUploadListener(EditActivity activity, Bitmap bmp) {
		this.activity = activity;
		this.bitmap = bmp;
	}

	@Override
	public void onImageUploaded(Object data) {
		activity.mLogoAdapter.addImage(activity, data);
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	public void onImageUploadCancel() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

}
