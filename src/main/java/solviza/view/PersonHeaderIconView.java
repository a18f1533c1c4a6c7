/*
 * Draws an avatar by compositing three bitmaps shared by every instance, decoded once into static
 * fields. onDraw works in an offscreen layer: background first, then the view's bitmap drawable,
 * or a default image, with SRC_IN, then a border bitmap on top. In edit mode nothing is decoded or
 * drawn.
 */
package solviza.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * 个人头像显示控件
 * */
public class PersonHeaderIconView extends ImageDownloadView
	{
	/**
	 * Static, so each bitmap is decoded once and shared by all instances.
	 */
	private static Bitmap borderBitmap = null;
	private static Bitmap backgroundBitmap = null;
	private static Bitmap defaultBitmap = null;	
	/**
	 * SRC_IN keeps source pixels only where the background drawn just before has alpha, which
	 * clips the avatar to the background's shape.
	 */
	private static final PorterDuffXfermode srcInMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
	
	/**
	 * Set only by the instance that first decodes the border, and onDraw does not read it.
	 */
	private Rect borderRect = new Rect();	
	private Rect drawRect = new Rect();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public PersonHeaderIconView(Context context)
		{
		this(context, null);
		}

	public PersonHeaderIconView(Context context, AttributeSet attrs)
		{
		this(context, attrs, 0);
		}

	public PersonHeaderIconView(Context context, AttributeSet attrs, int defStyle)
		{
		super(context, attrs, defStyle);		
		initBitmaps();
		}
	
	private void initBitmaps()
		{
		if(isInEditMode())
			return;
	
		Resources res = getResources();
		
		if(borderBitmap == null)
			{
			borderBitmap = BitmapFactory.decodeResource(res, R.drawable.avatorcover_person);
			borderRect.set(0, 0, borderBitmap.getWidth(), borderBitmap.getHeight());
			}
				
		if(backgroundBitmap == null)
			backgroundBitmap = BitmapFactory.decodeResource(res, R.drawable.avtorcover_bg);
		
		if(defaultBitmap == null)
			defaultBitmap = BitmapFactory.decodeResource(res, R.drawable.img_friend_icon);
		}
	
	/**
	 * Non-bitmap drawables and null both return null, which makes onDraw fall back to
	 * defaultBitmap.
	 */
	private Bitmap getDrawableBitmap()
		{
		Drawable d = getDrawable();	
		
		if(d != null && d instanceof BitmapDrawable)
			return ((BitmapDrawable)d).getBitmap();
		
		return null;
		}
	
	@Override
	protected void onDraw(Canvas canvas)
		{
		if(isInEditMode())
			return;
	
		int w = getWidth();
		int h = getHeight();
		drawRect.set(0, 0, w, h);
				
		// The separate layer makes SRC_IN blend only against the background, not against whatever
		// the parent drew beneath this view.
		int cnt = canvas.saveLayer(0, 0, w, h, null, Canvas.ALL_SAVE_FLAG);	
		canvas.drawARGB(0, 0, 0, 0);
				
		paint.setXfermode(null);
		// Each bitmap is stretched to the full view bounds.
		canvas.drawBitmap(backgroundBitmap, null, drawRect, paint);
		
		paint.setXfermode(srcInMode);
		Bitmap actual = getDrawableBitmap();
		if(actual != null)
			canvas.drawBitmap(actual, null, drawRect, paint);
		else
			canvas.drawBitmap(defaultBitmap, null, drawRect, paint);
			
		paint.setXfermode(null);
		canvas.drawBitmap(borderBitmap, null, drawRect, paint);
		
		canvas.restoreToCount(cnt);
		}
	}
