/*
 * Zoomable image view that loads its picture by URL through DiscreteManagerUtils and receives the
 * results as a DiscreteListener. SetImageUrl cancels any pending request and asks for the image. A
 * bitmap returned at once is shown directly; otherwise the request id is kept and loadingView
 * shown. Callbacks whose id differs from requestId are ignored, and DiscreteFinished shows the
 * result or the shared failure bitmap. Before the first layout the width is sent as -1, and
 * onLayout then passes the real size to WidthGenerated.
 */
package solviza.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import util.misc.DiscreteListener;
import util.misc.DiscreteManager;
import util.misc.DiscreteManagerUtils;

/**
 * 带下载进度的可缩放图片控件
 * */
public class ProgressZoomedImageView extends ZoomImageView implements DiscreteListener
	{

	/**
	 * DiscreteFinished, SetImageUrl and onLayout call setVisibility on it directly, so it must be
	 * assigned before loading starts.
	 */
	public View loadingView;
	/**
	 * Id of the outstanding request; 0 means none is pending.
	 */
	private int requestId;
	/**
	 * Stays false until the first onLayout, when the view has a real width.
	 */
	private boolean sizeApplied = false;
	private String url;
	private boolean loading = false;
	/**
	 * Fraction from 0 to 1 of completed over total; angle holds the same value in degrees.
	 */
	private float progress = 0;
	private float angle = 0;
	private Paint paint = null;
	private RectF progressBounds = new RectF();
	private int type;

	/**
	 * Shared by every instance and loaded only while null.
	 */
	private static Bitmap loadingBitmap = null;
	private static Bitmap failedBitmap = null;
	private static final PorterDuffXfermode dstInMode = new PorterDuffXfermode(
			PorterDuff.Mode.DST_IN);

	public ProgressZoomedImageView(Context context) {
		super(context);
		initResources();
	}

	public ProgressZoomedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initResources();
	}

	private void initResources() {
		Resources res = getResources();
		if (ProgressZoomedImageView.loadingBitmap == null) {
			ProgressZoomedImageView.loadingBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.photo_loading)).getBitmap();
		}
		if (ProgressZoomedImageView.failedBitmap == null) {
			ProgressZoomedImageView.failedBitmap = ((BitmapDrawable) res.getDrawable(R.drawable.photo_failded)).getBitmap();
		}
		paint = new Paint();
		paint.setColor(res.getColor(R.color.light_blue));
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);

	}

	@Override
	public void DiscreteFinished(DiscreteManager discreteManager, Object result, int id, Object param2, int param3) 
		{			
		// Results for a request that was replaced or cancelled are dropped here.
		if (id != this.requestId) {
			return;
		}
		
		// Clearing the id makes any later callback carrying the old id be ignored.
		this.requestId = 0;
		
		// A null result ends loading and shows the failure image.
		loading = false;
		if (result != null) {
			setImageBitmap((Bitmap) result);
			fillParentWidth(((Bitmap) result).getWidth());
		}
		else {
			setImageBitmap(failedBitmap);
		}
		loadingView.setVisibility(View.GONE);
	}

	protected void fillParentWidth(int imageWidth) {
		return;
	}

	public Bitmap getImageBitmap() {
		Drawable drawable = getDrawable();
		if (drawable == null || !(drawable instanceof BitmapDrawable))
			return null;
		return ((BitmapDrawable) drawable).getBitmap();
	}

	public int getType() {
		return this.type;
	}

	public String getUrl() {
		return this.url;
	}

	public void SetImageUrl(String url, int type) {
		DiscreteManagerUtils.Cancel(this.requestId);
		this.requestId = 0;
		Bitmap bitmap = null;
		this.type = type;
		loading = true;

		if (url != null) {
			int w = this.getWidth();
			// Without a layout the width is not yet known, so -1 is sent and onLayout supplies the
			// measured size later.
			if (this.sizeApplied == false) {
				w = -1;
			}
			int[] res = new int[1];
			// res is an out-parameter into which the call writes the new request id.
			bitmap = DiscreteManagerUtils.DownloadURL(url, w, this.getHeight(), type, this, null, res);
			this.requestId = res[0];
			if (bitmap == null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			else {
				loading = false;
				loadingView.setVisibility(View.GONE);
			}
			// A null bitmap clears the image while loadingView is shown.
			this.setImageBitmap(bitmap);
		}
		else {
			this.setImageBitmap(null);
			loadingView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
		{
		super.onLayout(changed, left, top, right, bottom);
		// Runs only on the view's first layout.
		if (!sizeApplied) 
			{
			sizeApplied = true;
			
			int[] res = new int[1];
			// Passes the id of a request made before layout along with the now-known size, and the
			// returned id replaces the stored one.
			Bitmap bitmap = DiscreteManagerUtils.WidthGenerated(requestId, getWidth(), getHeight(), res);
			this.requestId = res[0];
			if (bitmap == null) {
				loading = true;
			}
			else {
				this.loading = false;
				loadingView.setVisibility(View.GONE);
			}
			
			this.setImageBitmap(bitmap);
			
			if(bitmap != null)		
				fillParentWidth(bitmap.getWidth());
			}
		}

	@Override
	public void queue_download_progress(DiscreteManager discreteManager, int id, Object param2,
			int completed, int total) {
		if (id != this.requestId) {
			return;
		}
		if (total < 0 || completed < 0) {
			return;
		}
		// For example, completed 30 of total 120 gives progress 0.25 and angle 90.
		this.progress = ((float) completed) / total;
		this.angle = 360.0f * progress;
		this.invalidate();
	}

	@Override
	public void queue_upload_progress(DiscreteManager discreteManager, int id, Object param2, int completed,
			int total) {
	}
	}
