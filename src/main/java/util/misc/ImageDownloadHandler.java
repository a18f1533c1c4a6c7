/*
 * Delivers a loaded image on this handler's thread. It wraps msg.obj as the mJson of an HttpResult
 * and reports it to the listener with status 200.
 */
package util.misc;

import android.os.Handler;
import android.os.Message;

import util.network.HttpManagerListener;
import util.network.HttpResult;

class ImageDownloadHandler extends Handler
{
	final ImageDownloadManager downloadManager;
	final HttpManagerListener listener;
	final AsyncTaskTransit transit;
	
	ImageDownloadHandler(ImageDownloadManager arg1, HttpManagerListener arg2, AsyncTaskTransit arg3)
	{
		this.downloadManager = arg1;
		this.listener = arg2;
		this.transit = arg3;
	}
	
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// A message whose task id is no longer in runningTasks is dropped silently.
		if(downloadManager.runningTasks.get(msg.what) != null)
		{
			HttpResult result = new HttpResult();
			result.mJson = msg.obj;
			listener.httpFinished(null, result, transit, 200);
			
			// The id is removed after the callback, so each task id is reported at most once.
			downloadManager.runningTasks.remove(msg.what);
		}
	}
}
