package solviza.adapter;

import android.widget.TextView;

import solviza.view.ImageDownloadView;

/**
 * Caches the icon and unread-count views of a message-centre grid cell.
 */
class MsgHolder{
	final MsgCenterViewAdapter adapter;
	/**
	 * The owning adapter is fixed here; both views start null.
	 */
	MsgHolder(MsgCenterViewAdapter p){ adapter = p; }
	ImageDownloadView iconView;
	TextView countView;
}
