/*
 * Closes the floating choice, reports index 2 to any listener, then records region 2 as current
 * and updates the shown selection.
 */
package solviza.view;

import android.view.View;

class ThirdChoiceListener implements View.OnClickListener {
	
	private final FloatingChoice choice;
	
	ThirdChoiceListener(FloatingChoice choice)
	{
		this.choice = choice;
	}
	
	@Override
	public void onClick(View v) {
		choice.dismiss();
		if( choice.listener != null )
		{
			choice.listener.onChoiceClick(2);
		}
		choice.currentRegion = 2;
		choice.updateSelection(2);
	}

}
