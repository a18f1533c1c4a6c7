/*
 * One-shot timer that posts a single message delayed by 10000 ms when built. When that message
 * arrives, it calls the owner's reportActive.
 */
package solviza;

import android.os.Handler;
import android.os.Message;

class GpsTimeoutHandler extends Handler
{
	
	final GpsLocationListener owner;

	GpsTimeoutHandler(GpsLocationListener owner)
	{
		this.owner = owner;
		sendMessageDelayed(obtainMessage(), 10000);
	}
	
	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		owner.reportActive();
	}
}
