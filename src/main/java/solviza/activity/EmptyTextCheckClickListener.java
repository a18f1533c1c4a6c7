/*
 * Click handler that requests an SMS code only when the given field has text; otherwise it shows
 * the empty-mobile alert.
 */
package solviza.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

class EmptyTextCheckClickListener implements View.OnClickListener {

    EmptyTextCheckClickListener(FinishLoginPersonActivity2 finishloginpersonactivity2, EditText edittext) {
        this.activity = finishloginpersonactivity2;
        this.inputField = edittext;
    }

    @Override
    public void onClick(View view) {
        // TextUtils.isEmpty rejects only an empty string, so a field holding just spaces still
        // triggers the request.
        if (TextUtils.isEmpty(inputField.getText().toString()))
            activity.showAlertResource(R.string.login_thirdparty_err_mobile_empty_hint);
        else
            activity.requestSmsCode();
    }

    final FinishLoginPersonActivity2 activity;
    final EditText inputField;
}
