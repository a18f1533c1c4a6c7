/*
 * Opens a titled single-choice gender dialog over the activity when the field is tapped. The
 * choice and cancel handlers each receive this listener, so they can reach textView.
 */
package solviza.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

class FinishLoginPersonGenderClickListener implements View.OnClickListener
{
    final FinishLoginPersonActivity2 activity;
    final TextView textView;

    FinishLoginPersonGenderClickListener(
        FinishLoginPersonActivity2 activity_,
        TextView textView_)
    {
        activity = activity_;
        textView = textView_;
    }

    public void onClick(View v)
    {
        String[] items = {"男", "女"};

        // Passing -1 as the checked item means no option starts selected, whatever tag the view
        // already holds.
        new AlertDialog.Builder(activity)
        .setTitle("性别")
        .setSingleChoiceItems(items, -1,
            new FinishLoginPersonGenderChoiceListener(this))
        .setNegativeButton(R.string.ButtonCancel,
            new FinishLoginPersonGenderCancelListener(this))
        .show();
    }
}
