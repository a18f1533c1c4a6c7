package solviza.adapter;

import android.widget.TextView;

import solviza.view.ImageDownloadView;

/**
 * Caches the avatar and text views of a message row.
 */
class MsgCenterViewHolder{
	final MsgCenterViewAdapter adapter;
	MsgCenterViewHolder(MsgCenterViewAdapter p){ adapter = p; }
	ImageDownloadView avatarView;
	TextView textView;
}
