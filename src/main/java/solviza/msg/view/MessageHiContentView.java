/*
 * Message body with a fixed layout: the view is inflated once, and each fill ignores the count and
 * content.
 */
package solviza.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

public class MessageHiContentView extends MessageContentView {

    public MessageHiContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MessageHiContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageHiContentView(Context context) {
        super(context);
    }

    public View loadContentView() {
        return LayoutInflater.from(getContext()).inflate(2130903237, null);
    }

    protected void setContentIntoView(int count, Object content, View contentView) {

    }
}
