/*
 * Wraps another TextWatcher and forwards each callback to it; after each change it enables the
 * send button with opaque white text when the input has non-whitespace text, and otherwise
 * disables it with half-transparent white text.
 */
package solviza.msg.view;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class ChatBottomTextWatcher implements TextWatcher {
  private TextWatcher watcher = null;
  private ChatBottom bottom = null;

  ChatBottomTextWatcher(ChatBottom chatBottom, TextWatcher textWatcher) {
    watcher = textWatcher;
    bottom = chatBottom;
    // Starts disabled, matching an editor with no text yet.
    ChatBottom.getSendButton(bottom).setEnabled(false);
  }

  @Override
  public final void afterTextChanged(Editable editable) {
    // The wrapped watcher runs before the button state is set.
    watcher.afterTextChanged(editable);
    if (TextUtils.isEmpty(editable.toString().trim())) {
      ChatBottom.getSendButton(bottom).setEnabled(false);
      ChatBottom.getSendButton(bottom).setTextColor(0x80FFFFFF);
    } else {
      ChatBottom.getSendButton(bottom).setEnabled(true);
      ChatBottom.getSendButton(bottom).setTextColor(0xFFFFFFFF);
    }

  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    watcher.beforeTextChanged(text, start, count, after);
  }

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {
    watcher.onTextChanged(text, start, before, count);
  }
}
