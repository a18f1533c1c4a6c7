/*
 * Base frame for one kind of message body: subclasses supply the inner view and the way to fill
 * it. setContent creates that view on its first call and adds it as the frame's child. From then
 * on, each call with non-null content passes the count and content to the subclass to fill the
 * same view.
 */
package solviza.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public abstract class MessageContentView extends FrameLayout {
    protected View mContentView = null;

    public MessageContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout();
    }

    public MessageContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageContentView(Context context) {
        super(context);
        initLayout();
    }

    private void initLayout() {
        // The frame wraps its content in both directions.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
    }

    public abstract View loadContentView();

    /**
     * 设置信息的具体内容
     *
     * @param count
     * @param content
     */
    public void setContent(int count, Object content) {
        if(mContentView == null) {
            mContentView = loadContentView();
            addView(mContentView);
        }

        // Null content leaves the view as it was last filled.
        if(mContentView != null && content != null) {
            setContentIntoView(count, content, mContentView);
        }
    }

    /**
     * 设置到具体的View里面
     * @param count
     * @param content
     * @param contentView
     */
    protected abstract void setContentIntoView(int count, Object content, View contentView);

}
