/*
 * Handles the two-item invite choice on SnsInviteActivity. It dismisses the dialog and logs the
 * invite data, then calls onBindWX for index 0 or onBindPYQ for any other index, each with its
 * matching button view.
 */
package solviza.activity.person;

import android.content.DialogInterface;
import android.util.Log;

class SnsInviteChoiceListener implements DialogInterface.OnClickListener {
    final SnsInviteActivity activity;

    SnsInviteChoiceListener(SnsInviteActivity a) {
        activity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Log.v("invite", "invite json = " + activity.inviteData);
        if (which == 0) {
            activity.onBindWX(activity.findViewById(R.id.PersonHomeButtonVerifyWechat));
        } else {
            activity.onBindPYQ(activity.findViewById(R.id.PersonHomeButtonVerifyPYQ));
        }

    }
}
