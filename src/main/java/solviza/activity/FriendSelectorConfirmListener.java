/*
 * Turns the friends picked in FriendSelectorActivity into the activity's result: a click builds an
 * "@name " string and a "person_id," list from the selection, returns both with RESULT_OK, then
 * finishes the selector.
 */
package solviza.activity;

import android.content.Intent;
import android.view.View;

import util.misc.JsonUtils;

class FriendSelectorConfirmListener implements View.OnClickListener {
	final FriendSelectorActivity selectorActivity;
	
	FriendSelectorConfirmListener(FriendSelectorActivity selectorActivity){
		this.selectorActivity = selectorActivity;
	}
	@Override
	public void onClick(View v) {
    	// Every entry keeps its trailing separator, so friends A (id 1) and B (id 2) give "@A @B "
    	// and "1,2,"; a missing name adds "@ ", a missing id adds "0,", and an empty selection
    	// returns two empty strings.
    	String result = "", ids = "";
    	for(Object obj : selectorActivity.selectedFriends){
    		result += "@" + JsonUtils.getString(obj, "name", "") + " ";
    		ids += JsonUtils.getLong(obj, "person_id", 0L) + ",";
    	} 
    	Intent intent = new Intent();
    	intent.putExtra("result", result);
    	intent.putExtra("ids", ids);
    	selectorActivity.setResult(BaseActivity.RESULT_OK, intent);
    	selectorActivity.finish();
	}

}
