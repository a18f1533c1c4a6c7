package solviza.app;

import android.content.DialogInterface;

import util.network.APIManager;

/**
 * The user cancelled an ImageUploadDialog: the upload stops and the listener hears it.
 */
class ImageUploadCancelListener implements DialogInterface.OnCancelListener {
	final int requestId;
	final ImageUploadDialog.UploadImageListener listener;

	ImageUploadCancelListener(int requestId, ImageUploadDialog.UploadImageListener listener) {
		this.requestId = requestId;
		this.listener = listener;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// The id is the one InvokePostApi returned, so only this upload is stopped, and it is
		// stopped before the listener hears the cancel.
		APIManager.CancelSpecific(requestId);
		listener.onImageUploadCancel();
	}
}
