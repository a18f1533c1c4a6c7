/*
 * Focus handler that, when the watched view gains focus, sets the dialog window's soft-input mode
 * so the keyboard is always shown; losing focus changes nothing.
 */
package solviza.dialog;

import android.view.View;
import android.view.WindowManager;

class CompanyAddFocusListener implements View.OnFocusChangeListener {
	final CompanyAddDialog dialog;
	
	CompanyAddFocusListener(CompanyAddDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) 
	{
		if ( hasFocus )
		{
			dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}
}
