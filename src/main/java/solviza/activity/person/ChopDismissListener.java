/*
 * Dialog button handler that clears the activity's privacyDialogShown flag and then closes the
 * profile screen.
 */
package solviza.activity.person;

import android.content.DialogInterface;

class ChopDismissListener implements DialogInterface.OnClickListener {
    final PersonActivityChop chop;

    ChopDismissListener(PersonActivityChop a) {
        chop = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        chop.privacyDialogShown = false;
        chop.finish();
    }
}
