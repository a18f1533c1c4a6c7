/*
 * Click handler that forwards the clicked view to the prompt dialog's onButtonClick, which decides
 * what the button does.
 */
package solviza.dialog;

import android.view.View;

class SnsBindButtonListener implements View.OnClickListener
{
	final SnsBindPromptDialog snsBindButtonDialog;
	
	SnsBindButtonListener(SnsBindPromptDialog bindDialog)
	{
		this.snsBindButtonDialog = bindDialog;
	}
	@Override
	public void onClick(View v) 
	{
		snsBindButtonDialog.onButtonClick(v);
		
	}
	

}
