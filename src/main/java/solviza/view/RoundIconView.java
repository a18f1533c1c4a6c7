/*
 * Draws its image clipped to the ellipse inscribed in the view, replacing ImageView's own drawing
 * instead of adding to it. onDraw paints an opaque filled ellipse into an offscreen layer and
 * draws the bitmap over it with SRC_IN, so only bitmap pixels inside the ellipse survive. With no
 * bitmap drawable it uses a default image, which setDefaultImageResource can override.
 */
package solviza.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import solviza.R;

/************************************************
 * 圆形图标视图
 *
 */
public class RoundIconView extends ImageDownloadView {

	private static final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	private Rect srcRect = new Rect();
	private RectF arcRect = new RectF();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * -1, or any value not above 0, means the built-in default round image is used.
	 */
	private int defaultImageResource = -1;

	public RoundIconView(Context context) {
		super(context);
	}

	public RoundIconView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundIconView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Returns null for drawables that are not bitmaps, which sends onDraw to the default image.
	 */
	private Bitmap getCurrentBitmap() {
		Drawable drawable = getDrawable();
		if (drawable != null && (drawable instanceof BitmapDrawable))
			return ((BitmapDrawable)drawable).getBitmap();
		return null;
	}

	//OVERRIDE
	@Override
	protected void onDraw(Canvas canvas) {
		if (isInEditMode())
			return;

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		int width = getWidth();
		int height = getHeight();
		srcRect.set(0, 0, width, height);
		arcRect.set(0, 0, width, height);

		// The separate layer keeps SRC_IN from blending with whatever is already under the view;
		// the whole bitmap is then stretched to the view's size.
		int offScreen = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
		canvas.drawARGB(0x00, 0x00, 0x00, 0x00);

		paint.setXfermode(null);
		paint.setColor(0xFF000000);
		canvas.drawArc(arcRect, 0, 360, true, paint);

		paint.setXfermode(srcInXfermode);
		Bitmap src = getCurrentBitmap();
		if (src != null)
			canvas.drawBitmap(src, null, srcRect, paint);
		else {
			Resources res = getContext().getResources();
			final int imageId = defaultImageResource > 0 ? defaultImageResource : R.drawable.default_image_round;
			Bitmap defaultImage = ((BitmapDrawable)res.getDrawable(imageId)).getBitmap();
			canvas.drawBitmap(defaultImage, null, srcRect, paint);
		}

		paint.setXfermode(null);
		canvas.restoreToCount(offScreen);
    }

	public void setDefaultImageResource(int resource) {
		defaultImageResource = resource;
	}
}
