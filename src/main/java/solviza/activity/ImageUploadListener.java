/*
 * Callback for the face-image upload: it closes the loading dialog and re-enables touch. On code 1
 * it reads the returned url and image_id, writes sized copies to disk on a new thread, caches the
 * image in memory and asks the activity to load the warrant. Any other code shows the server error
 * as a toast.
 */
package solviza.activity;

import java.util.Hashtable;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.DiscreteManagerUtils;
import util.misc.ImageDownloadManager;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ImageUploadListener implements HttpManagerListener {
	final RectangleFaceActivty activity;
	/**
	 * Table shared with ImageCacheWriter, which clears it once the disk cache has been written.
	 */
	final Hashtable extras;
	ImageUploadListener(RectangleFaceActivty a,Hashtable e){
		activity=a;
		extras=e;
	}
	@Override
	public void httpDownloadProgress(int downloaded, int total,
			AsyncTaskTransit task) {
		
	}

	@Override
	public void httpFinished(HttpManager httpManager, HttpResult result,
			AsyncTaskTransit task, int responseCode) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		activity.touchable = true;
		// -100 is the fallback when the reply has no code, so such a reply goes to the error
		// toast.
		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		
		if (code == 1) {
			Object o=JsonUtils.getObject(result.mJson, "result");
			String fileName=JsonUtils.getString(o, "url", null);
			// image_id defaults to an empty string while url defaults to null.
			String imageId = JsonUtils.getString(o, "image_id", "");

			ImageCacheWriter runnable=new ImageCacheWriter(this,fileName);
			(new Thread(runnable)).start();
			// The full cropped bitmap is stored unscaled under the 200-wide URL key.
			ImageDownloadManager.CacheImageInMemory(
					DiscreteManagerUtils.generateImageUrl(fileName, 200), activity.croppedBitmap);
			activity.loadWarrant(imageId,fileName);
		} else {
			
			CustomToast.showToast(
					JsonUtils.GetError(result.mJson, responseCode), false,
					false);
		}
	}

	@Override
	public void httpUploadProgress(int uploaded, int total,
			AsyncTaskTransit task) {
		
	}

}
