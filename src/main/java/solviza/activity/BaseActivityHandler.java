/*
 * Routes messages to the owning activity: they are dropped once it is finishing, otherwise offered
 * to handleMessage and, if refused, passed to $messageNotHandled.
 */
package solviza.activity;

import android.os.Handler;
import android.os.Message;

class BaseActivityHandler extends Handler {
	final BaseActivity activity;
	BaseActivityHandler(BaseActivity a){
		activity=a;
	}
	
	@Override
	public void handleMessage(Message msg){
		if(activity.isFinishing())
			return;
		if(activity.handleMessage(msg))
			return;
		activity.$messageNotHandled(msg);
	}

}
