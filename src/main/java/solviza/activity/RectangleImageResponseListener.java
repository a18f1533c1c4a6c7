/*
 * Receives the processed bitmap from GPUImage, keeps it as the tag of gpuImageView, and posts
 * CancelProgressRunnable so the loading dialog closes on the view's thread.
 */
package solviza.activity;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.GPUImage;

class RectangleImageResponseListener implements GPUImage.ResponseListener {
	
	final RectangleImageActivity activity;
	
	RectangleImageResponseListener(RectangleImageActivity activity) {
		this.activity = activity;
	}

	public void onBitmapReady(Bitmap bitmap) {
		System.out.println("@@@ response " + bitmap);
		activity.gpuImageView.setTag(bitmap);
    	//更新主线程
		activity.gpuImageView.post(new CancelProgressRunnable(this));
	}

	@Override
	public void response(Object queen) {
		onBitmapReady((Bitmap)queen);
	}
}
