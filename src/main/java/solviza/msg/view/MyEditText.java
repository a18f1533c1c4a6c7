/*
 * An EditText that inserts strings at the cursor through HyperTextUtils, keeps the InputConnection
 * it hands to the keyboard so callers can send key events, and sets its text again after a paste.
 */
package solviza.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import util.parser.HyperTextUtils;

public class MyEditText extends EditText {

  public MyEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MyEditText(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public final void addChar(String string) {
    // min and max handle a backward selection; selected text is replaced, so 'abcd' with 1..3
    // selected plus 'X' gives 'aXd' with the cursor at 2.
    int start = Math.min(getSelectionStart(), getSelectionEnd());
    int end = Math.max(getSelectionStart(), getSelectionEnd());
    StringBuffer temp = new StringBuffer(getText());
    String s = temp.substring(0, start) + string + temp.substring(end, temp.length());
    HyperTextUtils.SetTextViewString(this, s);
    setSelection(start + string.length());
  }

  private InputConnection inputConnection = null;

  /**
   * Null until the framework calls onCreateInputConnection.
   */
  public final InputConnection getInputConnection() {
    return inputConnection;
  }

  @Override
  public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
    inputConnection = super.onCreateInputConnection(outAttrs);
    return inputConnection;
  }

  @Override
  public boolean onTextContextMenuItem(int id) {
    boolean result = super.onTextContextMenuItem(id);
    if (id == android.R.id.paste) {
      // The cursor position where the paste ended is kept, then restored after the text is set
      // again.
      int lastPosition = getSelectionStart();
      HyperTextUtils.SetTextViewString(this, getText().toString());
      setSelection(lastPosition);
    }
    return result;
  }

}
