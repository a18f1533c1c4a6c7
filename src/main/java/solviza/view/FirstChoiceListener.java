/*
 * Closes the floating choice, reports index 0 to any listener, then records region 0 as current
 * and updates the shown selection.
 */
package solviza.view;

import android.view.View;

class FirstChoiceListener implements View.OnClickListener {
	
	private final FloatingChoice choice;
	
	FirstChoiceListener(FloatingChoice choice)
	{
		this.choice = choice;
	}
	
	@Override
	public void onClick(View v) {
		
		choice.dismiss();
		if( choice.listener != null )
		{
			choice.listener.onChoiceClick(0);
		}
		choice.currentRegion = 0;
		choice.updateSelection(0);
	}

}
