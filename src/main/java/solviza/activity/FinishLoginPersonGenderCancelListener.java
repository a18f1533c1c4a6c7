/*
 * Handler for the gender dialog's cancel button. Its onClick is empty, so the owner's text view
 * and its tag keep their previous values.
 */
package solviza.activity;

import android.content.DialogInterface;

class FinishLoginPersonGenderCancelListener
implements DialogInterface.OnClickListener
{
    final FinishLoginPersonGenderClickListener owner;

    FinishLoginPersonGenderCancelListener(
        FinishLoginPersonGenderClickListener owner_)
    {
        owner = owner_;
    }

    public void onClick(DialogInterface dialog, int which)
    {
    }

}
