/*
 * Commits the signature dialog: the typed text becomes the activity's mSignature and the content
 * of the single signature row, then the list redraws to show it.
 */
package solviza.activity.person.setting;

import android.content.DialogInterface;

class SignatureDialogOkListener implements DialogInterface.OnClickListener
{
    final EditItemClickListener owner;

    SignatureDialogOkListener(EditItemClickListener editItemClickListener)
    {
        owner = editItemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        owner.activity.mSignature = owner.signatureInput.getText().toString();
        owner.activity.mDataSource2.get(0).put("table2_content", owner.activity.mSignature);
        owner.activity.mTable2Adapter.notifyDataSetChanged();
    }
}
