/*
 * Bridges page script calls on the chop test screen: actions go to ActionManager with the activity
 * as context, back closes the screen, and publish does nothing.
 */
package solviza.activity.person;

import solviza.activity.person.DoJSAction.JSListener;

import util.misc.ActionManager;

class ChopTestJsListener implements JSListener {

	ChopTestActivity activity;
	
	ChopTestJsListener(ChopTestActivity mContext) {
		activity = mContext;
	}
	
	@Override
	public void doAction(final String act) {
		ActionManager.doAction(activity, act);
	}

	@Override
	public void back() {
		activity.finish();
	}

	@Override
	public void publish(String article_id) {
	}

}
