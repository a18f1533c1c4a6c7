/*
 * Submits registration step 2 when the name field is non-empty; otherwise it shows the empty-name
 * alert.
 */
package solviza.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import util.misc.utils;

class RegisterStep2ClickListener implements View.OnClickListener {

    RegisterStep2ClickListener(FinishLoginPersonActivity2 finishloginpersonactivity2, EditText edittext, EditText edittext1) {
        this.activity = finishloginpersonactivity2;
        this.nameField = edittext;
        this.mobileField = edittext1;
    }

    @Override
    public void onClick(View v) {
        String s = nameField.getText().toString();
        if (TextUtils.isEmpty(s)) {
            activity.showAlertResource(R.string.login_thirdparty_err_name_empty_hint);
            return;
        } else {
            // The name is URL-encoded and sent as the code parameter; the mobile text goes in as
            // typed, with no encoding and no emptiness check.
            activity.submitRegistration("reg_step2.json?code=" + utils.URLEncode(s) + "&mobile="
                    + mobileField.getText().toString());
            return;
        }
    }

    final FinishLoginPersonActivity2 activity;
    final EditText mobileField;
    final EditText nameField;
}
