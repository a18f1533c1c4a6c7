/*
 * Edits the chop's signature in place. On gaining focus it hides the placeholder label, switches
 * to the editing background and selects all existing text. On losing focus it hides the soft
 * keyboard and restores the normal background. It then either keeps the unchanged text or sends
 * the new text through updateSignature.
 */
package solviza.activity.person;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import solviza.R;

class SignatureFocusListener implements View.OnFocusChangeListener {
	final MeActivityChop chop;
	
	SignatureFocusListener(MeActivityChop chop) {
		this.chop = chop;
	}
	
	@Override
	public void onFocusChange(final View view, final boolean focused) {
		if (!focused) {
			InputMethodManager inputMethodManager =
					(InputMethodManager) chop.getSystemService(Context.INPUT_METHOD_SERVICE);

			//隐藏软键盘
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			chop.signatureEdit.setBackgroundResource(R.drawable.bg_person_name_normal);

			// When the text still equals the stored signature, no update is sent. The signature_tv
			// placeholder shows only when that signature is empty.
			if(chop.signatureEdit.getText().toString().equals(chop.signature)){
				chop.signatureEdit.setText(chop.signature);
				if(chop.signature.equals(""))
					chop.findViewById(R.id.signature_tv).setVisibility(View.VISIBLE);
				else
					chop.findViewById(R.id.signature_tv).setVisibility(View.INVISIBLE);
			}else
				chop.updateSignature(chop.signatureEdit.getText().toString());
		} else {
			chop.findViewById(R.id.signature_tv).setVisibility(View.INVISIBLE);
			chop.signatureEdit.setBackgroundResource(R.drawable.bg_person_name);

			CharSequence text = chop.signatureEdit.getText();
			if (text.length() > 0) {
				// Selection needs a Spannable, so text of any other type is left unselected.
				if (text instanceof Spannable) {
					Spannable spText = (Spannable) text;
					Selection.setSelection(spText, 0, text.length());
				}
			}
		}
	}
}
