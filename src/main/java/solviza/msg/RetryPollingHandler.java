/*
 * Each instance posts one message to itself ten seconds after it is created, then calls
 * Engine.polling once when that message arrives.
 */
package solviza.msg;

import android.os.Handler;
import android.os.Message;

final class RetryPollingHandler extends Handler{
	RetryPollingHandler(){
		sendMessageDelayed(obtainMessage(), 1000 * 10);
	}
	public void handleMessage(Message msg)   {   
		Engine.polling();
    } 
}
