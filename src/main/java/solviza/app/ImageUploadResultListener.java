/*
 * Ends an image upload once the HTTP call returns: it closes the loading dialog, then either hands
 * the server's stored-image object to the listener or shows the error and reports a cancel.
 */
package solviza.app;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;
import solviza.view.LoadingDialog;

/**
 * Ends an ImageUploadDialog: the stored image goes to the listener, a failure is shown and
 * counts as a cancel.
 */
class ImageUploadResultListener implements HttpManagerListener {
	final LoadingDialog dialog;
	final ImageUploadDialog.UploadImageListener listener;

	ImageUploadResultListener(LoadingDialog dialog, ImageUploadDialog.UploadImageListener listener) {
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void httpFinished(HttpManager manager, HttpResult result, AsyncTaskTransit job, int errorCode) {
		// The cancel listener is cleared before dismissing, so closing the dialog here cannot also
		// go through its cancel path.
		dialog.setOnCancelListener(null);
		dialog.dismiss();
		// A missing "code" reads as -100, so only an explicit 1 counts as success; anything else
		// falls to the error branch.
		if (JsonUtils.getInteger(result.mJson, "code", -100) == 1) {
			listener.onImageUploaded(JsonUtils.getObject(result.mJson, "result"));
		} else {
			CustomToast.showToast(JsonUtils.GetError(result.mJson, errorCode), false, false);
			listener.onImageUploadCancel();
		}
	}

	/**
	 * Progress is not shown, so both progress callbacks are left empty.
	 */
	@Override
	public void httpDownloadProgress(int current, int total, AsyncTaskTransit job) {
	}

	@Override
	public void httpUploadProgress(int current, int total, AsyncTaskTransit job) {
	}
}
