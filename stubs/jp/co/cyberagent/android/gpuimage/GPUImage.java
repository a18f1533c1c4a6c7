/*
 * Stand-in for GPUImage 1.x's jp.co.cyberagent.android.gpuimage.GPUImage, an OpenGL renderer that
 * cannot draw under Robolectric. It holds the image and the filter it is given and hands the image
 * back: a "filtered" bitmap is a new copy of the image's pixels, the filter left unapplied.
 */
package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;

import java.util.List;

public class GPUImage {
	public interface ResponseListener<T> {
		void response(T item);
	}

	Bitmap image;
	GPUImageFilter filter = new GPUImageFilter();

	public void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	public void deleteImage() {
		image = null;
	}

	public Bitmap getBitmapWithFilterApplied() {
		if (image == null)
			return null;
		return copyOf(image);
	}

	/**
	 * Hands the listener one result per filter, in order, on the calling thread.
	 */
	public static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
			ResponseListener<Bitmap> listener) {
		// Filters only set the count; the real method renders through each one.
		for (int i = 0; i < filters.size(); i++)
			listener.response(copyOf(bitmap));
	}

	static Bitmap copyOf(Bitmap bitmap) {
		Bitmap.Config config = bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888;
		return bitmap.copy(config, true);
	}
}
