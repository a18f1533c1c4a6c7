/*
 * Background job that decodes the stored image file at path into a Bitmap. It posts the bitmap to
 * the handler as msg.obj, with what set to the task id; a null obj means the load failed.
 */
package util.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import java.io.InputStream;

import solviza.MyApplication;

class ImageLoadTask implements Runnable
{
	final String path;
	final Handler handler;
	final int what;
	final ImageDownloadManager manager;
	
	ImageLoadTask(ImageDownloadManager arg1, String arg2, Handler arg3, int arg4)
	{
		this.manager = arg1;
		this.path = arg2;
		this.handler = arg3;
		this.what = arg4;
	}
	
	public void run()
	{
		Bitmap bitmap = null;
		try
		{
			InputStream inputStream = MyApplication.mFileManager.GetImageFileUtil().ReadAsInputStream(this.path);
			bitmap = BitmapFactory.decodeStream(inputStream);
			inputStream.close();
		}
		catch (Exception exception)
		{
		}
		catch (OutOfMemoryError e)
		{
			e.printStackTrace();
			bitmap = null;
		}
		
		// A file that could not be opened or decoded, or that ran out of memory while decoding, is
		// deleted from the image store.
		if (bitmap == null)
		{
			MyApplication.mFileManager.GetImageFileUtil().DeleteFile(this.path);
		}
		
		// The message is sent even on failure, so the handler always gets an answer for this task
		// id.
		Message msg = handler.obtainMessage();
		msg.obj = bitmap;
		msg.what = this.what;
		handler.sendMessage(msg);
	}
}
