/*
 * Dialog click listener that cancels the dialog for any button index, which lets the dialog's own
 * cancel handling run.
 */
package solviza.msg.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final SessionActivity activity;

    CancelClickListener(SessionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface di, int i) {
        // cancel
        di.cancel();
    }
}
