/*
 * Receives the resize step's messages on the thread that created it. Message 1 caches msg.obj in
 * memory under the URL built from url and arg1. Message 2 adds the listener's width and height to
 * the server's result json and completes the upload task with code 1.
 */
package util.misc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class ImageUploadHandler extends Handler
{
	final ImageUploadListener listener;
	final String url;
	final Object json;
	
	ImageUploadHandler(ImageUploadListener arg1, String arg2, Object arg3)
	{
		this.listener = arg1;
		this.url = arg2;
		this.json = arg3;
	}
	
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);

		if(msg.what == 1)
		{
			String imageUrl = DiscreteManagerUtils.generateImageUrl(url, msg.arg1);
			ImageDownloadManager.CacheImageInMemory(imageUrl, (Bitmap)msg.obj);
		}
		else if(msg.what == 2)
		{
			// uploadRequestId acts as a once-only guard: it is zeroed before compelete, so a
			// repeated message 2 does nothing.
			if(listener.task.uploadRequestId != 0)
			{
				listener.task.uploadRequestId = 0;
				JsonUtils.setInteger(json, "width", listener.width);
				JsonUtils.setInteger(json, "height", listener.height);
				listener.task.data = json;
				listener.task.compelete(1);
			}
		}
	}
}
