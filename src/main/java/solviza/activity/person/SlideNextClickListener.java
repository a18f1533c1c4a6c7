/*
 * Click handler that scrolls the given SlideView to its next page when the attached view is
 * tapped.
 */
package solviza.activity.person;

import android.view.View;

import solviza.view.SlideView;

class SlideNextClickListener implements View.OnClickListener {

	final PersonActivity activity;
	final SlideView slideView;
	
	SlideNextClickListener(PersonActivity activity, SlideView slideView) {
		this.activity = activity;
		this.slideView = slideView;
	}
	
	@Override
	public void onClick(View view) {
		slideView.scrollToNext();
	}
}
