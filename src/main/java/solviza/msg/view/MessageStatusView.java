/*
 * Shows a message's delivery state: each setStatu call removes the old children, then inflates at
 * most one layout, which is a sending or error layout for a negative id, or a text label for
 * status 2 or 3.
 */
package solviza.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import solviza.R;
import solviza.msg.Engine;

public class MessageStatusView extends FrameLayout {

  public MessageStatusView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initLayout();
  }

  public MessageStatusView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public MessageStatusView(Context context) {
    super(context);
    initLayout();
  }

  private void initLayout() {
    // Wrap-content params let the view shrink to its one child.
    setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
  }

  /**
   * A negative message id means the message has not reached the server, so Engine decides
   * between the sending and error layouts. Otherwise status 2 shows delivered and 3 shows read.
   * Any other status leaves the view empty.
   */
  private void showStatus(int status, long messageId) {
    View contentView = null;
    if (messageId < 0) {
      if (Engine.IsPending(messageId)) {
        // Inflating with a null parent drops the layout's own root params, so addView applies the
        // FrameLayout's defaults.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.message_sending, null);
      } else {
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.message_error, null);
      }
    } else {
      TextView textView = null;
      switch (status) {
      case 2:
        // The message_status layout root must be a TextView for this cast.
        textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.message_status, null);
        textView.setText("送达");
        break;
      case 3:
        textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.message_status, null);
        textView.setText("已读");
        break;
      default:
        break;
      }
      contentView = textView;
    }
    if (contentView != null) {
      addView(contentView);
    }
  }

  public void setStatu(int status, long messageId) {
    // Clearing first keeps at most one status child, since showStatus only adds.
    removeAllViews();
    showStatus(status, messageId);
  }

}
