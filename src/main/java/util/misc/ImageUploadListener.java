/*
 * Handles the server reply to an image upload. On code 1 it deletes the local cache file and
 * starts an ImageResizeTask on a new thread, handing it the reply's "url" and result json. Any
 * other code completes the task with that code and shows the server error as a toast.
 */
package util.misc;

import java.io.File;
import java.util.Hashtable;

import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class ImageUploadListener implements HttpManagerListener
{
	final ImageUploadTask task;
	final int width;
	final int height;
	final Hashtable params;
	
	ImageUploadListener(ImageUploadTask arg1, int arg2, int arg3, Hashtable arg4)
	{
		this.task = arg1;
		this.width = arg2;
		this.height = arg3;
		this.params = arg4;
	}
	
	public void httpDownloadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
	{
	}
	
  	public void httpFinished(HttpManager obj, HttpResult result, AsyncTaskTransit transit, int status_code)
  	{
  		int code = JsonUtils.getInteger(result.mJson, "code", -100);
		if(code == 1)
		{
			// A failed delete is ignored, because the upload itself has already succeeded.
			try
			{
				File cacheFile = new File(task.cache);
				cacheFile.delete();
			}
			catch(Exception e)
			{
			}

			Object json = JsonUtils.getObject(result.mJson, "result");
			String imageUrl = JsonUtils.getString(json, "url", null);
			
			// The handler is created on this callback's thread, so its messages are handled there,
			// and that thread needs a Looper.
			ImageUploadHandler handler = new ImageUploadHandler(this, imageUrl, json);
			ImageResizeTask task = new ImageResizeTask(this, imageUrl, handler);
			new Thread(task).start();
		}
		else
  		{
			// Only the first failing reply reaches compelete, because uploadRequestId is zeroed
			// before the call.
			if(task.uploadRequestId != 0)
  			{
				task.uploadRequestId = 0;
				task.compelete(code);
  			}
			
			CustomToast.showToast(JsonUtils.GetError(result.mJson, status_code), false, false);
  		}
  	}

  	public void httpUploadProgress(int arg0, int arg1, AsyncTaskTransit arg2)
	{
	}
}
