/*
 * Dialog button handler that cancels its dialog. Unlike dismiss(), cancel() also fires any cancel
 * listener set on that dialog.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {

	CancelDialogListener(UploadExpressPhotoActivity uploadExpressPhotoActivity) {
		this.activity = uploadExpressPhotoActivity;
	}

	final UploadExpressPhotoActivity activity;
	@Override
	public void onClick(DialogInterface paramDialogInterface, int which) {
		paramDialogInterface.cancel();
	}
}
