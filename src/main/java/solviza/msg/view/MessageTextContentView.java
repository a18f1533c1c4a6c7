/*
 * Text variant of MessageContentView: it supplies the text layout as its content view and fills it
 * from the message content through HyperTextUtils.
 */
package solviza.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import solviza.R;
import util.parser.HyperTextUtils;

/**
 * A text message content view.
 * @see MessageContentView
 */
public class MessageTextContentView extends MessageContentView {

  public MessageTextContentView(Context context) {
    super(context);
  }

  public MessageTextContentView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MessageTextContentView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override
  public View loadContentView() {
    // The root of message_content_text must be a TextView, since setContentIntoView casts to it.
    return LayoutInflater.from(getContext()).inflate(R.layout.message_content_text, null);
  }

  @Override
  protected void setContentIntoView(int type, Object content, View contentView) {
    TextView textView = (TextView) contentView;
    // The content object goes to HyperTextUtils as it is, with no check on its type.
    HyperTextUtils.SetTextViewJson(textView, content);
  }

}
