/*
 * Carries a pop-up notification payload with no cache and no refresh request. setPopData hands the
 * payload straight to SystemDialogActivity for display.
 */
package solviza.data;

import solviza.MyApplication;
import solviza.activity.SystemDialogActivity;

import util.network.SingleApiTaskChain;

public class PopData extends SimpleData {

	@Override
	protected String getCacheFileKey(){
		return null;
	}
	
	@Override
	protected SingleApiTaskChain refresh_operation(){
		return null;
	}
	
	public void setPopData(Object pop){
		SystemDialogActivity.launch(MyApplication.mInstance, pop);
	}
}
