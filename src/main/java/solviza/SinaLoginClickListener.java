package solviza;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import util.misc.SnsLoginController;

/**
 * Removes the overlay view, then starts Sina login from the activity.
 */
final class SinaLoginClickListener implements View.OnClickListener
{
	
	final ViewGroup parent;
	final View child;
	final Activity activity;
	/**
	 * Instantiates a new sina login click listener.
	 *
	 * @param parent the parent
	 * @param child the child
	 * @param activity the activity
	 */
	SinaLoginClickListener(ViewGroup parent, View child, Activity activity)
	{
		this.parent = parent;
		this.child = child;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		// The overlay is removed first so it is gone before login begins.
		parent.removeView(child);
		SnsLoginController.getInstance().loginSina(activity);
	}
	
}
