/*
 * Stand-in for GPUImage 1.x's jp.co.cyberagent.android.gpuimage.GPUImageView, a GL surface that
 * cannot draw under Robolectric. A FrameLayout that holds its GPUImage (the image and the filter)
 * and shows the image, unfiltered, in an ImageView. getBitmap() and deleteImage() are not in any
 * released GPUImageView; the app calls them, so they are here: getBitmap() hands back a copy of the
 * image (null without one), deleteImage() lets the image go.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class GPUImageView extends FrameLayout {
	final GPUImage gpuImage = new GPUImage();
	final ImageView imageView = new ImageView(getContext());
	GPUImageFilter filter;

	public GPUImageView(Context context) {
		super(context);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public GPUImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImage(Bitmap bitmap) {
		gpuImage.setImage(bitmap);
		imageView.setImageBitmap(bitmap);
	}

	public void setFilter(GPUImageFilter filter) {
		this.filter = filter;
		// No requestRender follows, unlike GPUImage.
		gpuImage.setFilter(filter);
	}

	public GPUImageFilter getFilter() {
		return filter;
	}

	public void requestRender() {
		// GPUImage renders its GL surface here; this only redraws the ImageView.
		imageView.invalidate();
	}

	public void deleteImage() {
		gpuImage.deleteImage();
		imageView.setImageBitmap(null);
	}

	public Bitmap getBitmap() {
		return gpuImage.getBitmapWithFilterApplied();
	}
}
