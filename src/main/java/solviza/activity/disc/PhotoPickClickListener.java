/*
 * Shows the same two-item list dialog as PhotoPickAltClickListener, but routes the choice through
 * PhotoPickItemListener, which calls startTest with true instead.
 */
package solviza.activity.disc;

import android.app.AlertDialog;
import android.view.View;

class PhotoPickClickListener implements android.view.View.OnClickListener {
	final LatestFragment fragment;

	PhotoPickClickListener(LatestFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		new AlertDialog.Builder(fragment.getActivity())
				.setItems(new String[] { "\u62cd\u7167", "\u4ece\u76f8\u518c\u4e2d\u9009\u62e9" }, new PhotoPickItemListener(this))
				.show();
	}
}
