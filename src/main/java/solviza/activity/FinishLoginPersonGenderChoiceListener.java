/*
 * Applies a choice from the gender dialog to the owner's text view, showing the matching label and
 * storing the numeric code as the view's tag.
 */
package solviza.activity;

import android.content.DialogInterface;

class FinishLoginPersonGenderChoiceListener
implements DialogInterface.OnClickListener
{
    final FinishLoginPersonGenderClickListener owner;

    FinishLoginPersonGenderChoiceListener(
        FinishLoginPersonGenderClickListener owner_)
    {
        owner = owner_;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        // the tag stores the gender as 1 = male, 2 = female
        Integer r = which + 1;
        // Closes the dialog right away, so a single tap both selects and dismisses.
        dialog.dismiss();
        if(r == 2)
        {
            owner.textView.setText("女");
        }
        else if(r == 1)
        {
            owner.textView.setText("男");
        }
        else
        {
            // The dialog offers only two items, so this branch runs only if which falls outside 0
            // to 1.
            owner.textView.setText("保密");
        }
        owner.textView.setTag(r);
    }
}
