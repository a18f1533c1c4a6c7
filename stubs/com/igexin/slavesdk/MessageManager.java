/*
 * Stand-in for the Getui push SDK's com.igexin.slavesdk.MessageManager: a no-op with the called
 * signatures (no push service is started).
 */
package com.igexin.slavesdk;

import android.content.Context;

public class MessageManager {
	static final MessageManager instance = new MessageManager();

	MessageManager() {
	}

	public static MessageManager getInstance() {
		return instance;
	}

	public void initialize(Context context) {
	}
}
