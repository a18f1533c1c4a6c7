package solviza.view;

import android.graphics.Bitmap;

public interface ImageDownloadView$OnImageChangeListenner {
	/**
	 * Called before the bitmap is applied; bm may be null when the view is cleared.
	 */
	void onBitmapImageChanged(ImageDownloadView view, Bitmap bm);
}
