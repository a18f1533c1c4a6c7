/*
 * Runs on a worker thread after an upload succeeds. It writes JPEG copies of the task's bitmap
 * into the image store, one per width listed for the upload type, each keyed by the URL built from
 * the server URL and that width. Afterwards it recycles the source bitmap, sends message 2 to the
 * handler and clears the listener's params.
 */
package util.misc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.io.ByteArrayOutputStream;

import solviza.MyApplication;

class ImageResizeTask implements Runnable
{
	final ImageUploadListener listener;
	final String url;
	final Handler handler;
	
	ImageResizeTask(ImageUploadListener arg1, String arg2, Handler arg3)
	{
		this.listener = arg1;
		this.url = arg2;
		this.handler = arg3;
	}
	
	public void run()
	{
		try
  		{
			try
			{
				int[] width = DiscreteManagerUtils.GetWidthForImageType(listener.task.mUploadType);
				
				int w = listener.task.bitmap.getWidth();
				int h = listener.task.bitmap.getHeight();
				
				// Widths are handled in order. Each width smaller than the source gets a scaled
				// copy; the first width that is not smaller gets the unscaled bitmap and ends the
				// loop, so later widths get no file.
				for(int i = 0; i < width.length; i++)
				{
					String imageUrl = DiscreteManagerUtils.generateImageUrl(url, width[i]);
					String tempPath = ImageDownloadManager.GetKeyForURL(imageUrl);

					if(width[i] < w)
					{
						// Height keeps the aspect ratio and is computed in float before the cast.
						// A 1000x750 source at width 200 gives 750 * 200 / 1000 = 150.
						float height = (float)h * width[i] / w;
						Bitmap result = Bitmap.createScaledBitmap(listener.task.bitmap, width[i], (int)height, false);
						
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						result.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						byte[] resultData = outputStream.toByteArray();
						outputStream.close();
						MyApplication.mFileManager.GetImageFileUtil().WriteToFile(tempPath, resultData);
						
						result.recycle();
					}
					else
					{
						ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
						listener.task.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
						byte[] resultData = outputStream.toByteArray();
						outputStream.close();
						MyApplication.mFileManager.GetImageFileUtil().WriteToFile(tempPath, resultData);
						break;
					}
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
  		}		
  		finally
  		{
  			// The source bitmap is recycled whether or not the writes succeeded, and it must not
  			// be used after this.
  			if(listener.task.bitmap != null && !listener.task.bitmap.isRecycled())
  			{
  				listener.task.bitmap.recycle();
  			}
  		}
		
		// Message 2 is sent even when an exception stopped the writes, so ImageUploadHandler still
		// completes the upload.
		final Message msg = handler.obtainMessage();
		msg.what = 2;
		handler.sendMessage(msg);
		
		listener.params.clear();
	}
}
