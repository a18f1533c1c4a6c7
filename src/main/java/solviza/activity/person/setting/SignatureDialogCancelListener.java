/*
 * Cancel handler for the signature dialog: it keeps mSignature as it was and only refreshes the
 * signature list so it redraws.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class SignatureDialogCancelListener implements DialogInterface.OnClickListener
{
    final EditItemClickListener owner;

    SignatureDialogCancelListener(EditItemClickListener listener)
    {
        owner = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.activity.mTable2Adapter.notifyDataSetChanged();
    }
}
