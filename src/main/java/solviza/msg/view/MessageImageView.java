/*
 * Image view that loads its picture asynchronously through DiscreteManagerUtils and shows a
 * placeholder until the picture arrives. setImageUrl cancels any pending request, then calls the
 * download, which may return a bitmap at once; it keeps the request id it gets back.
 * DiscreteFinished applies a result only when its id matches that pending id, so a view reused for
 * another url ignores the older result. setPlaceholder takes effect at once while no loaded image
 * is shown.
 */
package solviza.msg.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import solviza.MyApplication;

import util.misc.DiscreteListener;
import util.misc.DiscreteManager;
import util.misc.DiscreteManagerUtils;

/**
 * 消息列表中的图片
 */
public class MessageImageView extends ImageView implements DiscreteListener {

    private int pendingRequestId;
    private int placeholderResId;
    private boolean showingPlaceholder;
    private String url;
    private int type;

    public MessageImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        showingPlaceholder = true;
    }

    public MessageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        showingPlaceholder = true;
    }

    public MessageImageView(Context context) {
        super(context);
        showingPlaceholder = true;
    }

    public void DiscreteFinished(DiscreteManager manager, Object rtn, int req, Object attachment, int type) {
        // Results from outdated requests are dropped, and a null result leaves the placeholder in
        // place.
        if (req != pendingRequestId) return;
        pendingRequestId = 0;
        if (rtn != null) {
            setImageBitmap((Bitmap) rtn);
            showingPlaceholder = false;
        }
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    protected void onDraw(Canvas canvas) {

        // Exceptions thrown while drawing are caught and printed instead of propagating out of
        // onDraw.
        try {
            super.onDraw(canvas);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void queue_download_progress(DiscreteManager discretemanager, int downloadcount, Object obj, int cur, int total) {

    }

    public void queue_upload_progress(DiscreteManager discretemanager, int i, Object obj, int j, int k) {
    }


    public void setImageUrl(String url, int type) {

        // The earlier request is cancelled before a new one replaces it.
        DiscreteManagerUtils.Cancel(pendingRequestId);
        pendingRequestId = 0;
        this.type = type;
        showingPlaceholder = true;
        this.url = url;
        if (url == null) {
            if (placeholderResId > 0)
                setImageResource(placeholderResId);
            else
                setImageBitmap(null);
        } else {
            // The requested width is 100 density-scaled pixels, so 200 at density 2.0; the height
            // is the current view height, which is 0 before layout.
            int i = (int)(100F * MyApplication.getScreenDensity());
            // A one-element array lets the download call return the request id along with the
            // bitmap.
            int accept[] = new int[1];
			Bitmap bitmap = DiscreteManagerUtils.DownloadURL(
					url, i, getHeight(), type, this, null, accept);
            pendingRequestId = accept[0];
            if (bitmap == null) {
                if (placeholderResId > 0)
                    setImageResource(placeholderResId);
                else
                    setImageBitmap(null);
            } else {
                showingPlaceholder = false;
                setImageBitmap(bitmap);
            }

            return;
        }

    }

    public void setPlaceholder(int resId) {
        placeholderResId = resId;
        // Replaces the image only while the placeholder is showing; a resId of 0 or less clears
        // the image.
        if (showingPlaceholder)
            if (resId > 0)
                setImageResource(resId);
            else
                setImageBitmap(null);
    }

}
