/*
 * Dialog button handler that resets origin.relationDialogShown to false before finishing
 * PersonActivityChopOrigin.
 */
package solviza.activity.person;

import android.content.DialogInterface;

class OriginDismissListener implements DialogInterface.OnClickListener {
    final PersonActivityChopOrigin origin;

    OriginDismissListener(PersonActivityChopOrigin a) {
        origin = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        origin.relationDialogShown = false;
        origin.finish();
    }
}
