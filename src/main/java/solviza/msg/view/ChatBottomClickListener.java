/*
 * Toggles the chat bar between the emotion panel and the soft keyboard using the views held by the
 * given ChatBottom; the smile button shows a keyboard icon while the panel is up and an emoji icon
 * once it hides.
 */
package solviza.msg.view;

import android.view.View;

import solviza.R;
import solviza.app.AppUtil;

class ChatBottomClickListener implements View.OnClickListener {

  ChatBottomClickListener(ChatBottom chatBottom) {
    bottom = chatBottom;
  }

  @Override
  public void onClick(View v) {
    if (bottom.emotionPanel.getVisibility() != View.VISIBLE) {
      bottom.editText.requestFocus();
      AppUtil.hideInputMethod(bottom.activity);
      bottom.emotionPanel.setVisibility(View.VISIBLE);
      bottom.smileButton.setImageResource(R.drawable.c2c_2012_inputbar_btn_keyboard_n);
    } else {
      bottom.emotionPanel.setVisibility(View.GONE);
      bottom.editText.requestFocus();
      AppUtil.showInputMethod(bottom.activity, bottom.editText);
      bottom.editText.requestFocus();
      bottom.smileButton.setImageResource(R.drawable.c2c_2012_inputbar_btn_emoji_n);
    }
  }

  final ChatBottom bottom;
}
