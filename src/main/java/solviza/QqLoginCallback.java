package solviza;

import org.json.JSONObject;

import util.share.BaseUiListener;
import util.misc.SnsLoginController;

/**
 * Passes a finished QQ login response to the shared login controller with the click listener's
 * activity.
 */
class QqLoginCallback extends BaseUiListener
{
	final QqLoginClickListener parentListener;

	/**
	 * Instantiates a new qq login callback.
	 *
	 * @param parentListener the parent listener
	 */
	QqLoginCallback(QqLoginClickListener parentListener)
	{
		this.parentListener = parentListener;
	}
	
	@Override
	public void onComplete(JSONObject response)
	{
		SnsLoginController.getInstance().loginQQCallback(parentListener.activity, response);
	}
}
