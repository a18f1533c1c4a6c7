/*
 * Copies the plain text of the item's specification through the application's copy helper when the
 * menu entry is chosen.
 */
package solviza.activity.commodity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import solviza.MyApplication;

import util.misc.JsonUtils;
import util.parser.HyperTextUtils;

class CopySpecificationItemListener implements OnClickListener {

	final CopySpecificationLongClickListener parent;
	CopySpecificationItemListener(CopySpecificationLongClickListener parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is ignored because the menu built by the long-click listener has a single entry.
		MyApplication.copyText(HyperTextUtils.getText(JsonUtils.getObject(parent.item, "specification")));
	}

}
