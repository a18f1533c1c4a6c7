/*
 * Bridges JavaScript callbacks from the latest fragment's web content: actions go to ActionManager
 * with the fragment's activity, back clears the adapter's header view, and publish is ignored.
 */
package solviza.activity.disc;

import solviza.activity.person.DoJSAction;

import util.misc.ActionManager;

class LatestJSListener implements DoJSAction.JSListener {
	final LatestFragment fragment;

	LatestJSListener(LatestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void publish(String logo) {
	}

	@Override
	public void doAction(String object) {
		ActionManager.doAction(fragment.getActivity(), object);
	}

	@Override
	public void back() {
		fragment.mAdapter.SetHeaderView(null);
	}
}
