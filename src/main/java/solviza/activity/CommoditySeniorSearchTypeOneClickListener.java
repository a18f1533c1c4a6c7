/*
 * One of a pair of toggle handlers. This one gives firstView the other-style selected drawable
 * with white text, resets secondView to its unselected drawable with black text, and sets
 * supportMail to 1.
 */
package solviza.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class CommoditySeniorSearchTypeOneClickListener implements View.OnClickListener
{
    final CommoditySeinorSearchActivity activity;
    final TextView firstView, secondView;

    CommoditySeniorSearchTypeOneClickListener(
        CommoditySeinorSearchActivity activity_,
        TextView firstView_,
        TextView secondView_)
    {
        activity = activity_;
        firstView = firstView_;
        secondView = secondView_;
    }

    public void onClick(View v)
    {
        firstView.setBackgroundResource(R.drawable.button_other_selected);
        firstView.setTextColor(Color.WHITE);
        secondView.setBackgroundResource(R.drawable.button_other_unselected);
        secondView.setTextColor(Color.BLACK);
        // The confirm handler returns this value to the caller as support_mail.
        activity.supportMail = 1;
    }
}
