/*
 * Dialog click listener that sends index 0 to the session activity's photo capture and any other
 * index to gallery picking.
 */
package solviza.msg.activity;

import android.content.DialogInterface;

class ChoiceClickListener implements DialogInterface.OnClickListener {
    final SessionActivity activity;

    ChoiceClickListener(SessionActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface di, int i) {
        if (i == 0)
            activity.takePhoto();
        else
            activity.pickFromGallery();
    }
}
