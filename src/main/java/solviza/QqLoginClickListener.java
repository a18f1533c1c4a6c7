package solviza;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import util.share.QQUtils;

/**
 * Removes the overlay view, then starts QQ login with a callback that has the activity.
 */
final class QqLoginClickListener implements View.OnClickListener
{
	
	final ViewGroup parent;
	final View child;
	final Activity activity;
	/**
	 * Instantiates a new qq login click listener.
	 *
	 * @param parent the parent
	 * @param child the child
	 * @param activity the activity
	 */
	QqLoginClickListener(ViewGroup parent, View child, Activity activity)
	{
		this.parent = parent;
		this.child = child;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		parent.removeView(child);
		QQUtils.login(activity, new QqLoginCallback(this));
	}
	
}
