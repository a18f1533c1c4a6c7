/*
 * Dialog click listener for one message: index 0 deletes it through Engine by its id, and any
 * other index retries it through Engine.
 */
package solviza.msg.activity;

import android.content.DialogInterface;

import solviza.msg.Engine;

class DeleteOrRetryListener implements DialogInterface.OnClickListener {
    final SessionActivity activity;
    final long messageId;

    DeleteOrRetryListener(SessionActivity activity, long messageId) {
        this.activity = activity;
        this.messageId = messageId;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        if (i == 0) {
            Engine.DeleteMessage(messageId);
        } else {
            Engine.retryMessage(messageId);
            // After the retry the adapter is invalidated so the list rebuilds its rows.
            activity.mAdapter.notifyDataSetInvalidated();
        }
    }
}
