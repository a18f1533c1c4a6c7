/*
 * Starts CommoditySearchActivity's search when the keyboard reports its Done action.
 */
package solviza.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CommoditySearchEditorActionListener
implements TextView.OnEditorActionListener
{
    final CommoditySearchActivity activity;

    CommoditySearchEditorActionListener(
        CommoditySearchActivity activity_)
    {
        activity = activity_;
    }

    public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
    {
        // Returning true marks the Done action as consumed. Any other action id returns false, so
        // the framework's default handling still runs.
        boolean ret = false;
        if(actionId == EditorInfo.IME_ACTION_DONE)
        {
            activity.search(true);
            ret = true;
        }
        return ret;
    }
}
