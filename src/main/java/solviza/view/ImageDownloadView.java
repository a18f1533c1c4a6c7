/*
 * An ImageView that loads its picture by URL through DiscreteManagerUtils and shows a placeholder
 * resource, or no image, until a bitmap is available. setImageUrl cancels the pending task,
 * requests the image and keeps the returned task id; DiscreteFinished applies a result only when
 * its task id still matches. On the first layout, for a nonzero type, the pending task id and the
 * real size go to WidthGenerated, and the id it returns becomes the pending one. Bitmaps set here
 * go through setImageBitmap, which tells the OnImageChangeListenner first.
 */
package solviza.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import util.misc.DiscreteListener;
import util.misc.DiscreteManager;
import util.misc.DiscreteManagerUtils;

public class ImageDownloadView extends ImageView implements DiscreteListener {

	private String url;
	private int type;
	private int placeholderResId;
	/**
	 * True while no downloaded bitmap is shown, so setPlaceholder knows it may replace the current
	 * image.
	 */
	private boolean showingPlaceholder = true;
	private boolean laidOut = false;
	/**
	 * Id of the request whose result is still wanted; 0 means none. Results carrying any other id
	 * are dropped.
	 */
	private int pendingTaskId;
	private OnImageChangeListenner imageChangeListener;

	public ImageDownloadView(Context context) {
		super(context);
	}

	public ImageDownloadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ImageDownloadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void DiscreteFinished(DiscreteManager mgr, Object result, int taskId, Object request,
			int statusCode) {
		if (taskId == pendingTaskId) {
			pendingTaskId = 0;
			// A null result keeps the placeholder, and showingPlaceholder stays true.
			if (result != null) {
				Bitmap bm = (Bitmap) result;
				setImageBitmap(bm);
				showingPlaceholder = false;
			}
		}
	}

	public int getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Exceptions thrown while drawing are printed instead of leaving the draw pass.
		try {
			super.onDraw(canvas);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once per view. Before it, setImageUrl requests with width -1; here the real width
		// and height become known.
		if (!laidOut) {
			laidOut = true;
			if (type != 0 && pendingTaskId > 0) {
				int[] taskId_return = new int[1];
				Bitmap bm = DiscreteManagerUtils.WidthGenerated(pendingTaskId, getWidth(),
						getHeight(), taskId_return);
				pendingTaskId = taskId_return[0];
				if (bm == null) {
					if (placeholderResId > 0) {
						setImageResource(placeholderResId);
					} else {
						setImageBitmap(null);
					}
					showingPlaceholder = true;
				} else {
					showingPlaceholder = false;
					setImageBitmap(bm);
				}
			}
		}
	}

	@Override
	public void queue_download_progress(DiscreteManager mgr, int taskId, Object request,
			int currentSize, int totalSize) {
	}

	@Override
	public void queue_upload_progress(DiscreteManager mgr, int taskId, Object request,
			int currentSize, int totalSize) {
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		// The listener hears of the change before it is applied. Resource placeholders do not pass
		// through here, but the null bitmap used when no placeholder is set does.
		if (imageChangeListener != null) {
			imageChangeListener.onBitmapImageChanged(this, bm);
		}
		super.setImageBitmap(bm);
	}

	public void setImageUrl(String url, int type) {
		DiscreteManagerUtils.Cancel(pendingTaskId);
		pendingTaskId = 0;
		this.type = type;
		showingPlaceholder = true;
		this.url = url;
		if (url != null) {
			int w;

			// Width -1 is sent until the first layout has happened.
			if (laidOut) {
				w = getWidth();
			} else {
				w = -1;
			}
			int[] taskId_return = new int[1];
			Bitmap bm = DiscreteManagerUtils.DownloadURL(url, w, getHeight(), type, this, null,
					taskId_return);
			pendingTaskId = taskId_return[0];
			if (bm == null) {
				if (placeholderResId > 0) {
					setImageResource(placeholderResId);
				} else {
					setImageBitmap(null);
				}
			} else {
				showingPlaceholder = false;
				setImageBitmap(bm);
			}
		} else {
			if (placeholderResId > 0) {
				setImageResource(placeholderResId);
			} else {
				setImageBitmap(null);
			}
		}
	}

	public void setOnImageChangeListenner(OnImageChangeListenner imageChangeListener) {
		this.imageChangeListener = imageChangeListener;
	}

	public void setPlaceholder(int resId) {
		placeholderResId = resId;
		if (showingPlaceholder) {
			if (placeholderResId > 0) {
				setImageResource(placeholderResId);
			} else {
				setImageBitmap(null);
			}
		}
	}

	public interface OnImageChangeListenner {
		void onBitmapImageChanged(ImageDownloadView view, Bitmap bm);
	}
}
