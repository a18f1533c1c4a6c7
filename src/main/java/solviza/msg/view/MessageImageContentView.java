/*
 * Image message body whose inflated root is itself a MessageImageView. Each fill loads the image
 * from the content's local path when one is present, and otherwise from its url, always with type
 * 3.
 */
package solviza.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import util.misc.JsonUtils;

public class MessageImageContentView extends MessageContentView {

    public MessageImageContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MessageImageContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MessageImageContentView(Context context) {
        super(context);
    }

    public View loadContentView() {
        return LayoutInflater.from(getContext()).inflate(2130903238, null);
    }

    protected void setContentIntoView(int count, Object content, View contentView) {
        // The inflated root must be a MessageImageView, or this cast throws.
        MessageImageView img = (MessageImageView)contentView;

        String localPath = JsonUtils.getString(content, "local", "");
        // TextUtils.isEmpty treats null and empty alike, so either one falls through to the url.
        if(TextUtils.isEmpty(localPath)) {
            String urlPath = JsonUtils.getString(content, "url", "");
            img.setImageUrl(urlPath, 3);
        } else {
            img.setImageUrl(localPath, 3);
        }
    }
}
