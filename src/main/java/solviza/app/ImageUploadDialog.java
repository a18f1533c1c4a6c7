package solviza.app;

import java.util.Hashtable;

import android.app.Activity;
import android.graphics.Bitmap;

import solviza.data.Common;
import solviza.view.LoadingDialog;

/**
 * Uploads a picture the user chose, behind a loading dialog that cancels it; the caller's
 * UploadImageListener hears the stored image or the cancel.
 */
public class ImageUploadDialog {

	public interface UploadImageListener {
		/** data: the server's answer for the image, with its image_id and url. */
		void onImageUploaded(Object data);

		void onImageUploadCancel();
	}

	/** type: the kind of image, as /image/upload.json takes it. */
	public static void onUsePicture(Activity activity, Bitmap bitmap, int type, UploadImageListener listener) {
		LoadingDialog dialog = LoadingDialog.createLoadingDialog(activity);
		dialog.setLoadingText("正在上传...");
		Hashtable<String, Object> params = new Hashtable<String, Object>();
		params.put("ufile", bitmap);
		params.put("type", String.valueOf(type));
		// The returned request id is what the cancel listener stops. The result listener takes the
		// dialog so it can dismiss it when the answer comes.
		int id = Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi("/image/upload.json?&auth_token=",
				params, new ImageUploadResultListener(dialog, listener), null, 0);
		// This is attached only after the post is issued, because the cancel listener needs the
		// request id.
		dialog.setOnCancelListener(new ImageUploadCancelListener(id, listener));
		dialog.show();
	}
}
