/*
 * Keeps two matrices: one that fits the picture into the view, and one for the user's zoom and
 * pan. Their product is set as the image matrix. Every zoom or pan goes through applyMatrix, which
 * moves the zoom matrix so the picture stays centred or covers the view. Touches go to the pinch
 * detector first, and to the drag and double-tap detector only while no pinch is in progress.
 */
package solviza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that shows its bitmap whole and centred, and lets the user pinch to zoom (1x to 4x),
 * drag the zoomed picture, and double-tap to switch between 2x and the whole picture.
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	/**
	 * baseMatrix fits the picture, zoomMatrix holds the user's scale and offset in view
	 * coordinates, and displayMatrix is base followed by zoom.
	 */
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	private final float[] values = new float[9];
	private android.view.ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public ZoomImageView(Context context) {
		super(context);
		init(context);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new android.view.ScaleGestureDetector(context, new ZoomScaleListener(this));
		gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// A new bitmap starts unzoomed.
		zoomMatrix.reset();
		fitToView();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A size change refits the base but keeps the user's zoom.
		if (changed) {
			fitToView();
		}
	}

	/** The base matrix puts the whole picture in the middle of the view. */
	void fitToView() {
		Drawable d = getDrawable();
		int w = getWidth();
		int h = getHeight();
		baseMatrix.reset();
		if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			float dw = d.getIntrinsicWidth();
			float dh = d.getIntrinsicHeight();
			// For a 1080x1920 view and a 2000x1000 picture, the scale is 0.54. The picture becomes
			// 1080x540 and is shifted down by 690.
			float scale = Math.min(w / dw, h / dh);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((w - dw * scale) / 2f, (h - dh * scale) / 2f);
		}
		applyMatrix();
	}

	float getZoom() {
		zoomMatrix.getValues(values);
		// The zoom matrix only ever scales evenly, so its x scale is the zoom; it is 1 after a
		// reset.
		return values[Matrix.MSCALE_X];
	}

	void zoomBy(float factor, float focusX, float focusY) {
		float zoom = getZoom();
		// At zoom 3.5 with factor 1.5, the target of 5.25 is clamped to 4, so the post-scale is
		// 4/3.5.
		float target = Math.max(1f, Math.min(MAX_SCALE, zoom * factor));
		zoomMatrix.postScale(target / zoom, target / zoom, focusX, focusY);
		applyMatrix();
	}

	void zoomTo(float zoom, float focusX, float focusY) {
		zoomBy(zoom / getZoom(), focusX, focusY);
	}

	void panBy(float dx, float dy) {
		zoomMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	/** Keeps the picture on screen: centred where it is smaller than the view, edge to edge where larger. */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null) {
			displayMatrix.set(baseMatrix);
			displayMatrix.postConcat(zoomMatrix);
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			displayMatrix.mapRect(rect);
			// The correction is written into zoomMatrix, so it carries over to later pans and
			// zooms.
			zoomMatrix.postTranslate(correction(rect.left, rect.right, getWidth()),
					correction(rect.top, rect.bottom, getHeight()));
		}
		// Rebuilt because the correction above has changed zoomMatrix.
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(zoomMatrix);
		setImageMatrix(displayMatrix);
	}

	/**
	 * With size 1080, a span 100..700 is shorter and moves by 140 to sit at 240..840. A span
	 * 50..2210 is longer and moves by -50, closing the gap on the left.
	 */
	private static float correction(float start, float end, float size) {
		float length = end - start;
		if (length <= size) {
			return (size - length) / 2f - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (getDrawable() == null) {
			return super.onTouchEvent(event);
		}
		scaleDetector.onTouchEvent(event);
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Touches are consumed even when no gesture matches, so later events keep arriving.
		return true;
	}
}
