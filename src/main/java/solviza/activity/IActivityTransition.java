package solviza.activity;

import android.content.Intent;

/**
 * An activity that starts others with one of the app's transitions; the action types are those of
 * BaseActivity.getOpenEnterAnimationId: 1 standard, 2 modal, 3 fade.
 */
public interface IActivityTransition {
	/**
	 * The three methods below start with one transition each, as their names give.
	 */
	public void startActivityWithAnimation(Intent intent, int actionType);

	public void startActivityWithStandTransition(Intent intent);

	public void startActivityWithModalTransition(Intent intent);

	public void startActivityWithFadeTransition(Intent intent);
}
