/*
 * Handles the photo source choice for UploadExpressPhotoActivity. Item 0 calls takePhoto and every
 * other index calls pickFromGallery, so any extra item would also open the gallery.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

class PhotoSourceDialogListener implements DialogInterface.OnClickListener {

	PhotoSourceDialogListener(UploadExpressPhotoActivity uploadExpressPhotoActivity) {
		this.activity = uploadExpressPhotoActivity;
	}

	final UploadExpressPhotoActivity activity;
	@Override
	public void onClick(DialogInterface paramDialogInterface, int which) {
		if (which == 0) {
			this.activity.takePhoto();
		} else {
			this.activity.pickFromGallery();
		}
	}
}
