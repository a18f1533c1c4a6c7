/*
 * Shows a bitmap behind a fixed crop box and renders the boxed region to a new bitmap 400 pixels
 * wide; the user drags it with one finger and pinches to zoom, and everything outside the box is
 * darkened. Once the view has a size, onLayout calls setupCrop, which sizes and centres the box
 * and fits the image into it. Touch and scale callbacks then edit drawMatrix in place, and on lift
 * clampPosition brings the zoom back into range and makes the image cover the box again.
 * getCroppedImage replays the same matrix, shifted to the box and scaled to the output width.
 */
package solviza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import solviza.MyApplication;

public class RectangleImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener {
	/**
	 * Box sizes are derived from this in dip and turned into pixels with the screen density, e.g.
	 * 300 dip at density 2 gives a 600-pixel box.
	 */
	public static final int SQUARE_WIDTH = 300; //正方形宽度，单位:dip

	public static final int CROP_TYPE_SQUARE = 0;
	public static final int CROP_TYPE_HORIZATAL_RECT = 1;
	public static final int CROP_TYPE_VERTICAL_RECT = 2;

	private Bitmap sourceBitmap; //原图片
	private RectF imageRect; //图片区域
	private Matrix drawMatrix;
	private RectF cropRect;
	private Path cropPath;
	private ScaleGestureDetector scaleDetector; //多点缩放检测算子
	private float minScale; //最小缩放率
	/**
	 * -1 lets setupCrop pick the box from the bitmap's orientation; any other value forces a box,
	 * and values other than 0 and 1 get the 300 by 225 dip box.
	 */
	private int cropType = -1;
	private Paint maskPaint = new Paint(); //绘制被mask覆盖的背景
	private Paint borderPaint = new Paint(); //绘制border

	private float lastX;
	private float lastY;
	/**
	 * Stores the pointer id, not its index, so the index is looked up again on each move even when
	 * other fingers come and go.
	 */
	private int activePointerId; //多点触摸Id

	private int shapeType = CROP_TYPE_SQUARE;
	/**
	 * Stays false until setupCrop has run; touches and pinches are refused before then.
	 */
	private boolean imageReady = false;

	public RectangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * Reads only the x scale, which equals the zoom because every edit to drawMatrix uses a
	 * uniform scale plus translation; a null matrix gives 0.
	 */
	private static final float getMatrixScale(Matrix matrix) {
		if (matrix == null) {
			return 0;
		}
		float[] values = new float[9];
		matrix.getValues(values);
		return values[Matrix.MSCALE_X]; //获取doScaleX
	}

	private void init() {
		//为了Mask效果采用离屏渲染
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		maskPaint.setColor(0x77000000); //cropRect之外的背景色
		borderPaint.setColor(0x77ffffff); //cropRect边框
		borderPaint.setStrokeWidth(1.0f);
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setAntiAlias(true);

		scaleDetector = new ScaleGestureDetector(getContext(), this);
	}

	/**
	 * Touches outside the image as currently displayed on screen do not start a drag.
	 */
	private boolean containsPoint(float x, float y) {
		RectF rect = getImageRect();
		return rect.contains(x, y);
	}

	/**
	 * Runs on every layout pass that has a size, so it also resets any pan and zoom. It requires
	 * the drawable to be a BitmapDrawable, and both the box and the starting scale depend on the
	 * view's current width and height.
	 */
	private void setupCrop() {
		sourceBitmap = ((BitmapDrawable) getDrawable()).getBitmap();
		drawMatrix = getImageMatrix();

		int bitmapWidth = (int) sourceBitmap.getWidth();
		int bitmapHeight = (int) sourceBitmap.getHeight();
		imageRect = new RectF(0, 0, bitmapWidth, bitmapHeight);

		final float dp = MyApplication.getScreenDensity();
		int boxWidth;
		int boxHeight;

		// Portrait bitmaps in automatic mode, or type 1, get a 270 by 360 dip box; square bitmaps
		// or type 0 get a 300 dip square; all other cases get a 300 by 225 dip box.
		if ((cropType == -1 &&
		    bitmapWidth < bitmapHeight) ||
		    cropType == CROP_TYPE_HORIZATAL_RECT) { //横向矩形
			boxWidth = Math.round((float) (9 * SQUARE_WIDTH) / 10 * dp);
			boxHeight = Math.round((float) (12 * SQUARE_WIDTH) / 10 * dp);
			shapeType = CROP_TYPE_SQUARE; //不支持横向矩形
		} else if ((cropType == -1 &&
				bitmapWidth == bitmapHeight) ||
				cropType == CROP_TYPE_SQUARE) { //正方形
			boxWidth = Math.round(SQUARE_WIDTH * dp);
			boxHeight = Math.round(SQUARE_WIDTH * dp);
			shapeType = CROP_TYPE_HORIZATAL_RECT;
		} else {
			boxWidth = Math.round(SQUARE_WIDTH * dp);
			boxHeight = Math.round((float) (3 * SQUARE_WIDTH) / 4 * dp);
			shapeType = CROP_TYPE_VERTICAL_RECT; //竖向矩形
		}

		// Centres the box in the view; a box larger than the view gets a negative offset.
		int left = (getWidth() - boxWidth) >> 1;
		int top = (getHeight() - boxHeight) >> 1;
		int right = left + boxWidth;
		int bottom = top + boxHeight;
		cropRect = new RectF(left, top, right, bottom);
		cropPath = new Path();
		cropPath.addRect(cropRect, Path.Direction.CW);

		// The larger ratio makes the image cover the box on both axes, e.g. a 1000 by 500 bitmap
		// and a 600 by 450 pixel box give 0.6 and 0.9, so 0.9 yields a 900 by 450 image. This also
		// becomes the floor that clampScale enforces.
		float scaleX = (float) boxWidth / bitmapWidth;
		float scaleY = (float) boxHeight / bitmapHeight;
		float sacle = (scaleX > scaleY) ? scaleX : scaleY;
		minScale = sacle;

		//居中放置于Layout
		drawMatrix.setScale(sacle, sacle);
		// Measures the image at the new scale so it can be centred in the view, which puts its
		// centre on the box centre.
		RectF rect = getImageRect();
		int paddingLeft = (getWidth() - (int) rect.width()) >> 1;
		int paddingTop = (getHeight() - (int) rect.height()) >> 1;
		drawMatrix.postTranslate(paddingLeft, paddingTop);
		imageReady = true;
	}

	private void translateImage(float dx, float dy) {
		drawMatrix.postTranslate(dx, dy);
		invalidate();
	}

	/**
	 * Returns the bitmap bounds as they appear on screen as a fresh copy, so callers may change it
	 * without touching imageRect.
	 */
	private RectF getImageRect() {
		RectF rect = new RectF(imageRect);
		drawMatrix.mapRect(rect);
		return rect;
	}

	private void clampScale() {
		final float maxScale = 4.0f; //最大缩放比例

		// When the image already needs at least 4x to cover the box, no zoom range is enforced.
		if (minScale >= maxScale) {
			return;
		}

		float scale = getMatrixScale(drawMatrix);
		float desiredScale = 1.0f;
		// The correction is a ratio applied on top of the current matrix, e.g. scale 0.5 with a
		// floor of 0.9 gives 1.8. It scales about the view origin, so the image also moves, and
		// clampPosition realigns it afterwards.
		if (scale < minScale) {
			desiredScale = minScale / scale;
		} else if (scale > maxScale) {
			desiredScale = maxScale / scale;
		}

		drawMatrix.postScale(desiredScale, desiredScale);
		invalidate();
	}

	//图片位移约束
	private void clampPosition() {
		// Scale is settled first so the edge checks below use the final size.
		clampScale();
		RectF rect = getImageRect();
		if (rect.contains(cropRect)) {
			return;
		}

		float dx = 0.0f;
		float dy = 0.0f;
		// When the image is at least as large as the box, only one side per axis can fall short;
		// e.g. an image left edge at 120 and a box left edge at 100 gives dx -20.
		if (rect.left > cropRect.left) {
			dx = cropRect.left - rect.left;
		} else if (rect.right < cropRect.right) {
			dx = cropRect.right - rect.right;
		}
		if (rect.top > cropRect.top) {
			dy = cropRect.top - rect.top;
		} else if (rect.bottom < cropRect.bottom) {
			dy = cropRect.bottom - rect.bottom;
		}
		if (dx != 0.0f || dy != 0.0f) {
			drawMatrix.postTranslate(dx, dy);
			invalidate();
		}
	}

	//裁剪后位图
	public Bitmap getCroppedImage() {
		// Output height keeps the box's aspect, e.g. a 300 by 225 dip box gives 400 by 300 pixels.
		// setupCrop must have run first, since cropRect is read directly.
		final int resultWidth = 400;
		final int resultHeight = Math.round(resultWidth * cropRect.height() / cropRect.width());
		if (shapeType == CROP_TYPE_SQUARE) {
			//Nop
		} else if (shapeType == CROP_TYPE_HORIZATAL_RECT) {
			//Nop
		} else if (shapeType == CROP_TYPE_VERTICAL_RECT) {
			//Nop
		}

		RectF displayRect = getImageRect();
		float drawScaleX = displayRect.width() / imageRect.width();
		float drawScaleY = displayRect.height() / imageRect.height();
		float dstScaleX = resultWidth / cropRect.width();
		float dstScaleY = resultHeight / cropRect.height();
		int canvasWidth = resultWidth;
		int canvasHeight = resultHeight;
		Bitmap croppedImage = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(croppedImage);

		// Copies the on-screen matrix, moves the box's top-left corner to the origin and then
		// scales the box to the output size, so the bitmap lands on the canvas exactly as it sits
		// inside the box.
		Matrix matrix = new Matrix(drawMatrix);
		matrix.postTranslate(cropRect.left * -1, cropRect.top * -1);

		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);

		matrix.postScale(dstScaleX, dstScaleY);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		canvas.drawBitmap(sourceBitmap, matrix, paint);

		return croppedImage;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing, not even the image, is drawn until setupCrop has captured the bitmap, or once
		// that bitmap is recycled.
		if (sourceBitmap == null || sourceBitmap.isRecycled()) {
			return;
		}

		super.onDraw(canvas);
		if (cropRect != null) {
			canvas.save();
			// Clipping out the box limits the dark mask to the area around it; restoring before
			// the border lets the outline follow the box edge unclipped.
			canvas.clipPath(cropPath, Region.Op.DIFFERENCE);
			Rect drawingRect = new Rect();
			getDrawingRect(drawingRect);
			canvas.drawRect(drawingRect, maskPaint);
			canvas.restore();
			canvas.drawPath(cropPath, borderPaint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Bitmap bitmap = (((BitmapDrawable) getDrawable()) != null) ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
		if (bitmap == null) {
			return;
		}

		if (getWidth() != 0) { //确保大小初始化完毕
			setupCrop();
		}
	}

	//多点触摸缩放
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		float scaleFactor = detector.getScaleFactor();
		float x = detector.getFocusX();
		float y = detector.getFocusY();
		// Zooms about the gesture focus so the point under the fingers stays put; range limits are
		// applied only later, in clampPosition.
		drawMatrix.postScale(scaleFactor, scaleFactor, x, y);
		invalidate();
		return true;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Declines a pinch before setup, or when the minimum scale already reaches the 4x limit
		// that clampScale uses.
		return imageReady && minScale < 4.0f ? true : false;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector, boolean result) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		//检测多点触摸并执行相应缩放
		scaleDetector.onTouchEvent(event);

		final int action = event.getAction();
		final float x, y;

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			x = event.getX();
			y = event.getY();
			// Returning false for the down event refuses the whole gesture, so no moves arrive for
			// a touch that starts off the image or before setup.
			if (!imageReady || !containsPoint(x, y)) {
				return false;
			}

			lastX = x;
			lastY = y;
			activePointerId = event.getPointerId(0);
			break;

		case MotionEvent.ACTION_MOVE:
			final int pointerIndex = event.findPointerIndex(activePointerId);
			x = event.getX(pointerIndex);
			y = event.getY(pointerIndex);

			// While a pinch runs the drag pauses, but the last position is still updated so the
			// image does not jump when the pinch ends.
			if (!scaleDetector.isInProgress()) {
				final float scaleX = x - lastX;
				final float scaleY = y - lastY;
				translateImage(scaleX, scaleY);
			}
			lastX = x;
			lastY = y;
			break;

		case MotionEvent.ACTION_UP:
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			// Lifting or cancelling snaps the zoom and position back into range.
			clampPosition();
			break;

		case MotionEvent.ACTION_CANCEL:
			activePointerId = MotionEvent.INVALID_POINTER_ID;
			clampPosition();
			break;

		case MotionEvent.ACTION_POINTER_UP:
			// When the tracked finger lifts, tracking moves to another remaining pointer and the
			// last position restarts there, so the next move delta stays small.
			final int pointerIndex2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
			final int pointerId = event.getPointerId(pointerIndex2);
			if (pointerId == activePointerId) {
				final int newPointerIndex = (pointerIndex2 == 0) ? 1 : 0;
				lastX = event.getX(newPointerIndex);
				lastY = event.getY(newPointerIndex);
				activePointerId = event.getPointerId(newPointerIndex);
			}
			break;
		}
		return true;
	}

	/**
	 * Stores the type and asks for a layout pass, which rebuilds the box, and a redraw.
	 */
	public boolean resetCropBorder(int type) {
		cropType = type;
		requestLayout();
		invalidate();
		return true;
	}
}
