/*
 * Dialog button handler that clears PersonActivity's privacyAlertShown flag and then finishes the
 * activity.
 */
package solviza.activity.person;

import android.content.DialogInterface;

class PersonDismissListener implements DialogInterface.OnClickListener {
    final PersonActivity activity;

    PersonDismissListener(PersonActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.privacyAlertShown = false;
        activity.finish();
    }
}
