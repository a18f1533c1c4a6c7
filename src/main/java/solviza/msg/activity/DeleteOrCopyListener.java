/*
 * Dialog click listener for one message: index 0 deletes it through Engine by its id, and any
 * other index copies its text through the application's copy helper.
 */
package solviza.msg.activity;

import android.content.DialogInterface;

import solviza.MyApplication;
import solviza.msg.Engine;
import solviza.msg.db.Message;

import util.parser.HyperTextUtils;

class DeleteOrCopyListener implements DialogInterface.OnClickListener {
    final SessionActivity activity;
    final long messageId;
    final Message message;

    DeleteOrCopyListener(SessionActivity activity, long messageId, Message message) {
        this.activity = activity;
        this.messageId = messageId;
        this.message = message;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        if (i == 0) {
            Engine.DeleteMessage(messageId);
        } else {
            // The stored content goes through HyperTextUtils.getText first, so what gets copied is
            // text rather than the raw stored form.
            MyApplication.copyText(HyperTextUtils.getText(message.content));
        }
    }
}
