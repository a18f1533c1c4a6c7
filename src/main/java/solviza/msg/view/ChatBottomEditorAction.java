/*
 * Routes the keyboard's Send action through the send button's click, so both ways of sending go
 * the same path.
 */
package solviza.msg.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ChatBottomEditorAction implements TextView.OnEditorActionListener {

  ChatBottomEditorAction(ChatBottom chatBottom) {
    bottom = chatBottom;
  }

  @Override
  public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    if (actionId == EditorInfo.IME_ACTION_SEND) {
      bottom.sendButton.performClick();
      return true;
    }
    // Other actions return false so the editor keeps its default handling.
    return false;
  }

  final ChatBottom bottom;
}
