/*
 * Uploads one image. DoTask sends the bitmap under "ufile", with the upload type as text, to the
 * upload endpoint through the shared task manager, and keeps the request id so CancelTask can
 * cancel it. getImageID and getUrl read fields from the inherited data object.
 */
package util.misc;

import android.graphics.Bitmap;

import java.util.Hashtable;

import solviza.data.Common;

import util.network.APIManager;

public class ImageUploadTask extends AttachmentUploadTask {

    public String cache;

    public Bitmap bitmap;

    public int mUploadType;

    int uploadRequestId;

    @Override
    public void CancelTask() {
        APIManager.CancelSpecific(uploadRequestId);
        uploadRequestId = 0;
    }

    @Override
    public int DoTask() {
        Hashtable<String, Object> param;
        // Width and height stay 0 when no bitmap is set; they are passed to ImageUploadListener.
        int width = 0, height = 0;
        param = new Hashtable<String, Object>();
        if (bitmap != null) {
            param.put("ufile", bitmap);
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
        param.put("type", mUploadType + "");
        uploadRequestId = Common.GetSingletonsInstance().mMultiTaskManager.InvokePostApi("/image/upload.json?&auth_token=", param, new ImageUploadListener(this, width, height,
                param), null, 0);
        return uploadRequestId;
    }

	public String getImageID() {
		return JsonUtils.getString(data, "image_id", null);
	}

	public String getUrl() {
		return JsonUtils.getString(data, "url", null);
	}
}
