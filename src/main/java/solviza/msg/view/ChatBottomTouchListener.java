/*
 * Hides the chat bar's emotion panel on any touch of the view it listens to; returning false
 * leaves the touch to the view's normal handling.
 */
package solviza.msg.view;

import android.view.MotionEvent;
import android.view.View;

class ChatBottomTouchListener implements View.OnTouchListener {

  ChatBottomTouchListener(ChatBottom chatBottom) {
    bottom = chatBottom;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    bottom.emotionPanel.setVisibility(View.GONE);
    return false;
  }

  final ChatBottom bottom;
}
