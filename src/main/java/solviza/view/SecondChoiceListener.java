/*
 * Closes the floating choice, reports index 1 to any listener, then records region 1 as current
 * and updates the shown selection.
 */
package solviza.view;

import android.view.View;

class SecondChoiceListener implements View.OnClickListener {
	
	private final FloatingChoice choice;
	
	SecondChoiceListener(FloatingChoice choice)
	{
		this.choice = choice;
	}
	
	@Override
	public void onClick(View v) {
		choice.dismiss();
		if( choice.listener != null )
		{
			choice.listener.onChoiceClick(1);
		}
		choice.currentRegion = 1;
		choice.updateSelection(1);
	}

}
