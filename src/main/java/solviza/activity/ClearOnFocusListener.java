/*
 * Focus listener for two text fields: when the name field or the mobile field gains focus, the
 * matching stored field is emptied and gives up focus again. Losing focus, or focus moving to any
 * other view, changes nothing.
 */
package solviza.activity;

import android.view.View;
import android.widget.EditText;

class ClearOnFocusListener implements View.OnFocusChangeListener {

    ClearOnFocusListener(FinishLoginPersonActivity2 finishloginpersonactivity2, EditText edittext, EditText edittext1) {
        this.activity = finishloginpersonactivity2;
        this.nameEdit = edittext;
        this.mobileEdit = edittext1;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() != R.id.name_field || !hasFocus) {
            if (v.getId() == R.id.mobile_field && hasFocus) {
                mobileEdit.setText("");
                mobileEdit.clearFocus();
            }
        } else {
            nameEdit.setText("");
            nameEdit.clearFocus();
        }
    }

    final FinishLoginPersonActivity2 activity;
    final EditText nameEdit;
    final EditText mobileEdit;
}
