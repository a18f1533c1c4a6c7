package solviza.view.indicator;

import android.view.View;

/**
 * Turns the pager to the tapped label's page.
 */
class PageTabClickListener implements View.OnClickListener {
	final PageTabLabel owner;
	final int index;

	PageTabClickListener(PageTabLabel owner, int index) {
		this.owner = owner;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// index counts only the labels, not the dividers, so it is the page number.
		owner.setCurrentItem(index);
	}
}
