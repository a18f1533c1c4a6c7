/*
 * Swaps a button's background while a finger is pressed on it, giving touch feedback for a
 * PreferenceActivity button.
 */
package solviza.activity.person.setting;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

class ButtonTouchFeedbackListener implements View.OnTouchListener
{
    final PreferenceActivity activity;
    final Button button;

    ButtonTouchFeedbackListener(PreferenceActivity a, Button b)
    {
        activity = a;
        button = b;
    }

    @Override
    public boolean onTouch(View v, MotionEvent e)
    {
        if (e.getAction() == MotionEvent.ACTION_DOWN)
        {
            button.setBackgroundResource(R.drawable.red_button_cancel_bg2);
        }
        else if (e.getAction() == MotionEvent.ACTION_CANCEL)
        {
            button.setBackgroundResource(R.drawable.red_button_cancel_bg);
        }
        // Returning false leaves the event unconsumed, so the button's own click handling still
        // runs after the background change.
        return false;
    }
}
