/*
 * Part of the stand-in for the Renren SDK's RennClient: the sign-in finishing on the main thread,
 * the client taking the account's token and uid before the listener hears of it.
 */
package com.renn.rennsdk;

final class RennClientLoginRunnable implements Runnable {
	final RennClient client;
	final RennClient.LoginListener listener;

	RennClientLoginRunnable(RennClient client, RennClient.LoginListener listener) {
		this.client = client;
		this.listener = listener;
	}

	@Override
	public void run() {
		AccessToken token = new AccessToken();
		token.accessToken = RennClient.TOKEN;
		token.expiresIn = RennClient.EXPIRES_IN;
		client.accessToken = token;
		client.uid = RennClient.UID;
		listener.onLoginSuccess();
	}
}
