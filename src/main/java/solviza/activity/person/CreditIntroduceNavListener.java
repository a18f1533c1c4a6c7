/*
 * Navigation bar handler for the credit introduction screen; the left button closes it and the
 * right button and center title do nothing.
 */
package solviza.activity.person;

import solviza.view.NavigationBar.NavigationBarClickListener;

class CreditIntroduceNavListener implements NavigationBarClickListener{
	CreditIntroduceActivity	activity;
	CreditIntroduceNavListener(CreditIntroduceActivity act){
		activity = act;
	}
	@Override
	public void onLeftButtonClick() {
		activity.finish();
	}

	@Override
	public void onRightButtonClick() {
		
	}

	@Override
	public void onCenterClick() {
		
	}

}
