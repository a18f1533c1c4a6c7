/*
 * Opens the credit introduction for the logged-in account's person id, passing the shown profile's
 * "credit" value, or 0 when that value is absent.
 */
package solviza.activity.person;

import android.view.View;

import solviza.data.Common;

import util.misc.JsonUtils;

class CreditClickListener implements View.OnClickListener {
	final MeActivityChop chop;
	
	CreditClickListener(MeActivityChop chop) {
		this.chop = chop;
	}
	
	@Override
	public void onClick(View view) {
		CreditIntroduceActivity.launch(this.chop, Common.GetSingletonsInstance().getAccount().getPersonID(), JsonUtils.getInteger(this.chop.person.getData(), "credit", 0));
	}
}
