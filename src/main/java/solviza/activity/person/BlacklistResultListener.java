/*
 * Completes the blacklist request started by BlacklistClickListener. It always closes the loading
 * dialog; on success it broadcasts a black_friend message with the person id and closes the
 * profile screen, reached through the two owner links, and on failure it shows the error and
 * leaves the screen open.
 */
package solviza.activity.person;

import solviza.data.Common;
import solviza.view.LoadingDialog;

import util.misc.AsyncTaskTransit;
import util.misc.CustomToast;
import util.misc.JsonUtils;
import util.network.HttpManager;
import util.network.HttpManagerListener;
import util.network.HttpResult;

class BlacklistResultListener implements HttpManagerListener{

	BlacklistClickListener		owner;
	LoadingDialog				dialog;

	BlacklistResultListener(BlacklistClickListener parent, LoadingDialog dial){
		owner	= parent;
		dialog	= dial;
	}
	
	public void httpFinished(HttpManager mgr, HttpResult res, AsyncTaskTransit trans, int tag)
   	{
		// Closed before the code check so the dialog goes away on success and failure alike.
		dialog.cancel();
   		if(JsonUtils.getInteger(res.mJson,"code", -100) == 1){
   			// owner.owner.origin is the screen that opened the choice dialog; its personId names
   			// the person just blacklisted.
   			Common.GetSingletonsInstance().mDataFactory.BoardCastMessage(null, null, "black_friend", 1, 0, owner.owner.origin.personId);
			owner.owner.origin.finish();
		}
   		else
   		{
   			CustomToast.showToast(JsonUtils.GetError(res.mJson, tag), false, false);
   		}
   	}

	public void httpUploadProgress(int written, int total, AsyncTaskTransit trans)
	{
	}
	
	public void httpDownloadProgress(int read, int total, AsyncTaskTransit trans)
	{
	}
}
