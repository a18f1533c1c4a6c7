/*
 * Closes the floating choice and reports index 4 to its listener, if one is set, without changing
 * the current region.
 */
package solviza.view;

import android.view.View;

class FifthChoiceListener implements View.OnClickListener {
	
	private final FloatingChoice choice;
	
	FifthChoiceListener(FloatingChoice choice)
	{
		this.choice = choice;
	}
	
	@Override
	public void onClick(View v) {
		choice.dismiss();
		if( choice.listener != null )
		{
			choice.listener.onChoiceClick(4);
		}
	}

}
