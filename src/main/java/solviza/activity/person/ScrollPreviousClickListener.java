/*
 * Moves the given slide view back one page when clicked; the stored person activity is not used by
 * the click.
 */
package solviza.activity.person;

import android.view.View;

import solviza.view.SlideView;

class ScrollPreviousClickListener implements View.OnClickListener {
	final PersonActivity activity;
	final SlideView slideView;
	
	ScrollPreviousClickListener(PersonActivity a, SlideView sv)
	{
		this.activity = a;
		this.slideView = sv;
	}
	
	@Override
	public void onClick(View v) {
		slideView.scrollToPrevious();
	}
}
