/*
 * Opens the large-image viewer on the profile's "logo_list" data with the arguments 0 and 2. It
 * also writes that list to the verbose log under the "img" tag.
 */
package solviza.activity.person;

import android.util.Log;
import android.view.View;

import solviza.activity.ViewLargeImageActivity;

import util.misc.JsonUtils;

class LogoClickListener implements View.OnClickListener {
	final MeActivityChop chop;
	
	LogoClickListener(MeActivityChop chop) {
		this.chop = chop;
	}
	
	@Override
	public void onClick(View view) {
		
		ViewLargeImageActivity.launch(chop,  JsonUtils.getObject(chop.person.getData(), "logo_list"), 0, 2);
		Log.v("img","logo_list="+ JsonUtils.getObject(chop.person.getData(), "logo_list"));
	}
}
