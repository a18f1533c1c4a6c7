/*
 * Builds the inviter lookup query from the invite-code and inviter-name fields and asks the
 * activity to fetch the inviter. It shows an alert instead when both fields are empty.
 */
package solviza.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import util.misc.utils;

class InviteSubmitClickListener implements View.OnClickListener {

    InviteSubmitClickListener(FinishLoginPersonActivity2 finishloginpersonactivity2, EditText edittext, EditText edittext1) {
        this.activity = finishloginpersonactivity2;
        this.inviteCodeEdit = edittext;
        this.inviterNameEdit = edittext1;
    }

    @Override
    public void onClick(View view) {
        if (activity.submitting)
            activity.submitInviter();
        activity.submitting = false;
        // Spaces are removed everywhere in the code, not only at the ends; the name is URL-encoded
        // before it is appended.
        String code = inviteCodeEdit.getText().toString().trim().replaceAll(" ", "");
        String s = inviterNameEdit.getText().toString();
        String s1 = null;
        if (!TextUtils.isEmpty(code))
            s1 = (String) null + "&invite_code=" + code;
        if (!TextUtils.isEmpty(s))
            s1 = s1 + "&name=" + utils.URLEncode(s);
        // Each non-empty field assigns s1, so it stays null only when both fields are empty.
        if (s1 == null)
            activity.showAlert("\u8c01\u9080\u8bf7\u4f60\u52a0\u5165\u9ea6\u5708\uff1f\u586b\u5199TA\u7684\u9080\u8bf7\u7801\u6216\u8005\u9ea6\u5708\u540d\u5427\uff01");
        else
            activity.fetchInviter(s1);
    }

    final FinishLoginPersonActivity2 activity;
    final EditText inviteCodeEdit;
    final EditText inviterNameEdit;
}
