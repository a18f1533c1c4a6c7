package solviza.view;

import android.view.View;

/**
 * The round button of a FloatingChoice: opens the panel, or closes it when open.
 */
class FloatingChoiceButtonListener implements View.OnClickListener {

	private final FloatingChoice choice;

	FloatingChoiceButtonListener(FloatingChoice choice) {
		this.choice = choice;
	}

	@Override
	public void onClick(View v) {
		// The panel's visibility is the only open or closed state, so this toggles it.
		if (choice.panel.getVisibility() == View.VISIBLE)
			choice.dismiss();
		else
			choice.show();
	}
}
