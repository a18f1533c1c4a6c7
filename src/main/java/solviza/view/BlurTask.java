/*
 * Downscales a bitmap so neither side exceeds 100 pixels and blurs it. It then posts the result,
 * tagged with its request number, to the view's handler, which applies it.
 */
package solviza.view;

import android.graphics.Bitmap;
import android.os.Message;

import util.misc.BitmapUtils;

class BlurTask implements Runnable {
	
	private final BlurUrlImageView view;
	private final Bitmap bitmap;
	private final int what;
	
	BlurTask(BlurUrlImageView view, Bitmap bitmap, int what)
	{
		this.view = view;
		this.bitmap = bitmap;
		this.what = what;
	}
	
	@Override
	public void run() {
		// Shrink so that neither side exceeds 100 pixels before blurring
		Bitmap temp = bitmap;
		int width = temp.getWidth();
		int height = temp.getHeight();
		if( width > 100 )
		{
			// Example: 400x300 becomes 100x75. The zero check keeps a very wide image at least one
			// pixel tall.
			height = height * 100 / width;
			height = height == 0 ? 1 : height;
			width = 100;
			temp = Bitmap.createScaledBitmap(temp, width, height, false);
		}
		// This is still needed after the width step, for example for a 100x250 image that becomes
		// 40x100.
		if( height > 100 )
		{
			width = width * 100 / height;
			width = width == 0 ? 1 : width;
			temp = Bitmap.createScaledBitmap(temp, width, 100, false);
		}
		temp = BitmapUtils.blurImageAmeliorate(temp);
		Message msg = view.handler.obtainMessage();
		msg.what = what;
		msg.obj = temp;
		view.handler.sendMessage(msg);
	}

}
