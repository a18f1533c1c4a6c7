/*
 * Holds the icon, title and subtitle views of one medal row for reuse.
 */
package solviza.adapter;

import android.widget.TextView;

import solviza.view.ImageDownloadView;

class MedalViewHolder{
	final MedalAdapter adapter;
	MedalViewHolder(MedalAdapter p){ adapter = p; }
	ImageDownloadView iconView;
	TextView titleView;
	TextView subtitleView;
};
