/*
 * Chat input bar made of an edit box, two send buttons, a smiley button and an emotion panel. The
 * constructor only records the hosting Activity, and setView must run before most other methods:
 * it inflates the layout, finds the child views and the input method manager, wires the listeners
 * and ends with initUI(1). initUI switches between mode 0, which hides the panel and the soft
 * keyboard, and mode 1, which focuses the edit box and shows the keyboard. Any other mode only
 * makes the bar visible. Static accessors let the separate listener classes reach the edit box and
 * send button.
 */
package solviza.msg.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

public class ChatBottom extends LinearLayout
{

    ImageButton smileButton;
    Activity activity;
    private InputMethodManager inputMethodManager;
    private int type;
    private View contentView;
    MyEditText editText;
    Button sendButton;
    private Button sendOtherButton;
    EmotionPanel emotionPanel;

    public ChatBottom(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        inputMethodManager = null;
        type = 0;
        contentView = null;
        editText = null;
        sendButton = null;
        sendOtherButton = null;
        emotionPanel = null;
        // Outside edit mode the context must be an Activity, or this cast throws; layout previews
        // skip it.
        if(!isInEditMode())
            activity = (Activity)context;
    }

    static Button getSendButton(ChatBottom chatbottom)
    {
        return chatbottom.sendButton;
    }

    static MyEditText getEditText(ChatBottom chatbottom)
    {
        return chatbottom.editText;
    }

    /**
     * editText is still null until setView runs, so calling this earlier throws
     * NullPointerException.
     */
    public final void setEditFocusChangeListener(android.view.View.OnFocusChangeListener onfocuschangelistener)
    {
        editText.setOnFocusChangeListener(onfocuschangelistener);
    }

    public final void addTextChangedListener(TextWatcher textwatcher)
    {
        // The caller's watcher is wrapped in a ChatBottomTextWatcher bound to this bar rather than
        // registered directly.
        editText.addTextChangedListener(new ChatBottomTextWatcher(this, textwatcher));
    }

    public final void clear()
    {
        // clearComposingText drops the input method's composing span before the content is
        // emptied.
        editText.clearComposingText();
        editText.setText("");
    }

    public final String getEditViewContent()
    {
        // Null-safe: before setView it returns an empty string instead of throwing.
        if(editText != null)
            return editText.getText().toString();
        else
            return "";
    }

    public final int getType()
    {
        return type;
    }

    public final void hideSmilePanel()
    {
        // 8 is View.GONE, so the hidden panel also takes no layout space.
        emotionPanel.setVisibility(8);
    }

    public final void initChatEditText(int i)
    {
        // Limits input to i characters; setFilters replaces any filters set earlier with this
        // single-element array.
        InputFilter ainputfilter[] = {
            new android.text.InputFilter.LengthFilter(i)
        };
        editText.setFilters(ainputfilter);
    }

    public final void initUI(int i)
    {
        // type records the requested mode even when the switch below ignores it.
        type = i;
        switch(i)
        {
        case 0: // '\0'
            emotionPanel.setVisibility(8);
            // Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 2);
            break;

        case 1: // '\001'
            editText.requestFocus();
            editText.requestFocus();
            emotionPanel.setVisibility(8);
            inputMethodManager.showSoftInput(editText, 0);
            break;

        default:
            setVisibility(0);
            break;
        }
    }

    public final boolean isSmilePanelVisible()
    {
        // 0 is View.VISIBLE, so an INVISIBLE or GONE panel both count as hidden.
        return emotionPanel.getVisibility() == 0;
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        // The panel is only looked up in setView, so a configuration change before then is
        // ignored.
        if(emotionPanel != null)
            emotionPanel.onConfigurationChanged(configuration);
    }

    public void setOnClickSendButtonListener(android.view.View.OnClickListener onclicklistener)
    {
        sendButton.setOnClickListener(onclicklistener);
    }

    public void setOnClickSendOtherButtonListener(android.view.View.OnClickListener onclicklistener)
    {
        sendOtherButton.setOnClickListener(onclicklistener);
    }

    public final void setView(View view)
    {
        if(!isInEditMode())
        {
            inputMethodManager = (InputMethodManager)(InputMethodManager)activity.getSystemService("input_method");
            // Inflating with this as the root attaches the layout's views as children of the bar.
            contentView = inflate(activity, 2130903218, this);
            editText = (MyEditText)contentView.findViewById(2131100356);
            sendButton = (Button)contentView.findViewById(2131100357);
            sendOtherButton = (Button)contentView.findViewById(2131100354);
            editText.setOnEditorActionListener(new ChatBottomEditorAction(this));
            editText.setOnTouchListener(new ChatBottomTouchListener(this));
            emotionPanel = (EmotionPanel)findViewById(2131100358);
            emotionPanel.setOnclickSmileListener(new EmotionPanelSmileListener(this));
            smileButton = (ImageButton)contentView.findViewById(2131100355);
            smileButton.setOnClickListener(new ChatBottomClickListener(this));
            // Ends in mode 1, so the edit box takes focus and the soft keyboard is requested as
            // soon as the view is set.
            initUI(1);
        }
    }

}
