/*
 * After a successful RennClient login, collects the access token, user id and token lifetime as
 * strings, adds site_id 4 and submits them through the controller. A cancelled login does nothing.
 */
package util.misc;

import com.renn.rennsdk.RennClient;

import java.util.Dictionary;
import java.util.Hashtable;

class RennLoginListener implements RennClient.LoginListener
{
	final SnsLoginController controller;
	
	RennLoginListener(SnsLoginController arg1)
	{
		this.controller = arg1;
	}
	
	public void onLoginCanceled()
	{
	}
	
	public void onLoginSuccess()
	{
		Dictionary<String, Object> params = new Hashtable<String, Object>();
		params.put("access_token", RennClient.getInstance(controller.activity).getAccessToken().accessToken);
		params.put("uid", String.valueOf(RennClient.getInstance(controller.activity).getUid()));
		params.put("expires_in", String.valueOf(RennClient.getInstance(controller.activity).getAccessToken().expiresIn));
		params.put("site_id", String.valueOf(4));
		
		controller.submit(params);
	}
}
