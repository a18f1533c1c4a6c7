/*
 * Turns a square image into a pie slice whose angle grows with a percentage, shows the slice and
 * returns it. The resource overload decodes the image and passes it on, and the bitmap overload
 * builds the sector path and clips the drawing to it on a transparent bitmap.
 */
package solviza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

//根据进度设置圆弧扇形
public class RoundProgressView extends ImageView {

	public RoundProgressView(Context context) {
		super(context);
	}

	public RoundProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Bitmap setPercentage(int resource, float percentage, float startAngle, Path.Direction direction) {
		Bitmap original = BitmapFactory.decodeResource(getResources(), resource);
		return setPercentage(original, percentage, startAngle, direction);
	}

	public Bitmap setPercentage(Bitmap original, float percentage, float startAngle, Path.Direction direction) {
		// The percentage is truncated before the check, so 99.9 is still drawn as a slice; at 100
		// or more the original is shown untouched.
		if ((int)percentage >= 100) {
			setImageBitmap(original);
			return original;
		}

		// Only the width is read, so the image is treated as a square of that side.
		int size = original.getWidth();
		float factor = (direction == Path.Direction.CCW) ? -1.0f : +1.0f;

		Bitmap croppedImage = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(croppedImage);

		Path path = new Path();
		float x0 = 0.5f * size;
		float y0 = x0;
		float arc0 = startAngle * (float)Math.PI / 180.0f;
		// Each percent is 3.6 degrees, and CCW reverses the sweep; e.g. 25 with a start of -90 and
		// CW covers the quarter from twelve to three o'clock.
		float dr = (float) (3.6 * percentage);
		float arc1 = (startAngle + factor * dr) * (float)Math.PI / 180.0f;

		// The contour runs from the centre to the arc start and along the arc; clipping fills it
		// as a closed shape, which gives the pie sector.
		path.moveTo(x0, y0);
		path.arcTo(new RectF(0, 0, size, size), startAngle, factor * dr);
		path.moveTo(x0, y0);
		path.close();

		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

		canvas.clipPath(path);
		canvas.drawBitmap(original, new Rect(0, 0, size, size),
								    new RectF(0, 0, size, size), null);
		setImageBitmap(croppedImage);
		return croppedImage;
	}
}
