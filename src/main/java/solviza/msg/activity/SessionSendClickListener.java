/*
 * Sends the text typed in the chat's input bar as a type 1 message, then clears the input and
 * records an analytics event.
 */
package solviza.msg.activity;

import android.text.TextUtils;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

import solviza.MyApplication;
import solviza.msg.Engine;

class SessionSendClickListener implements View.OnClickListener {

	final SessionActivity activity;
	
	SessionSendClickListener(SessionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		
		// Nothing is read or sent unless MyApplication.ShowLoginAlert returns true.
		if (MyApplication.ShowLoginAlert(activity))
		{
			String content = activity.chatBottom.getEditViewContent();
			//去掉多余的
			content = content.trim();
			// Runs of line breaks collapse to one after trimming, so " hi\n\n\nthere " becomes
			// "hi\nthere".
			content=content.replaceAll("\\n+", "\n");			
			// Text that is empty after trimming is not sent, and the input is left as it was.
			if (!TextUtils.isEmpty(content))
			{			
				Engine.replyMessage(activity.getSessionId(), activity.getIntent().getLongExtra("owner_id", 0), 1, content);
				activity.chatBottom.clear();
				
				MobclickAgent.onEvent(activity, "commodity_act_chat");
			}
		}
	}
}
