/*
 * Focus handler that makes the discussion dialog's window always show the soft keyboard once the
 * watched view gains focus; losing focus is ignored.
 */
package solviza.dialog;

import android.view.View;
import android.view.WindowManager;

class DiscussionFocusListener implements View.OnFocusChangeListener 
{
	final DiscussionCommodityDialog dialog;
	
	DiscussionFocusListener(DiscussionCommodityDialog dialog)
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
