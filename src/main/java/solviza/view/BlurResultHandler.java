/*
 * Delivers each blurred bitmap, tagged in what with its request number, to the view on the thread
 * this handler was created on.
 */
package solviza.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class BlurResultHandler extends Handler {
	
	private final BlurUrlImageView view;
	
	BlurResultHandler(BlurUrlImageView view)
	{
		super();
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		view.applyBitmapIfCurrent(msg.what, (Bitmap) msg.obj);
	}

}
