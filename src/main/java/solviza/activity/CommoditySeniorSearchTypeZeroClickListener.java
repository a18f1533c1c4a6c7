/*
 * Counterpart of the type-one handler that uses the plain selected and unselected drawables. It
 * highlights firstView, dims secondView and stores supportMail 0.
 */
package solviza.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

class CommoditySeniorSearchTypeZeroClickListener implements View.OnClickListener
{
    final CommoditySeinorSearchActivity activity;
    final TextView firstView, secondView;

    CommoditySeniorSearchTypeZeroClickListener(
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
        firstView.setBackgroundResource(R.drawable.button_selected);
        firstView.setTextColor(Color.WHITE);
        secondView.setBackgroundResource(R.drawable.button_unselected);
        secondView.setTextColor(Color.BLACK);
        // The confirm handler returns 0 in support_mail when this option is chosen.
        activity.supportMail = 0;
    }
}
