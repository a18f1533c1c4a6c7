/*
 * Closes the floating choice and reports index 3 to its listener, if one is set, without changing
 * the current region.
 */
package solviza.view;

import android.view.View;

class FourthChoiceListener implements View.OnClickListener {
	
	private final FloatingChoice choice;
	
	FourthChoiceListener(FloatingChoice choice)
	{
		this.choice = choice;
	}
	
	@Override
	public void onClick(View v) {
		choice.dismiss();
		if( choice.listener != null )
		{
			choice.listener.onChoiceClick(3);
		}
	}

}
