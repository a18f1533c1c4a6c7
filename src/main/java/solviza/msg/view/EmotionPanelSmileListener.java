/*
 * Applies emotion panel clicks to the chat edit text: type 0 inserts the indexed smile name in
 * square brackets, type 1 inserts the indexed emoji key, and type 4 deletes through key events.
 */
package solviza.msg.view;

import android.util.Log;
import android.view.KeyEvent;

final class EmotionPanelSmileListener implements EmotionPanel.IonClickSmile {

  private static final String TAG = EmotionPanelSmileListener.class.getName();
  private ChatBottom chatBottom = null;

  EmotionPanelSmileListener(ChatBottom bottom) {
    chatBottom = bottom;
  }

  @Override
  public final void onClickSmile(int type, int index, String emojiText) {
    MyEditText edittext = ChatBottom.getEditText(chatBottom);
    switch (type) {
    case 0:
      try {
        edittext.addChar("[" + SmileArray.getSmiles().get(index) + "]");
      } catch (Exception e) {
        Log.e(TAG, "", e);
      }
      break;
    case 1:
      try {
        String key = SmileArray.getEmoji().get(index);
        edittext.addChar(key);
      } catch (Exception e) {
        Log.e(TAG, "", e);
      }
      break;
    case 4:
      // Down then up forms one key press; this needs the editor to have created its input
      // connection.
      edittext.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
      edittext.getInputConnection().sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
      break;
    default:
      break;
    }
  }

}
