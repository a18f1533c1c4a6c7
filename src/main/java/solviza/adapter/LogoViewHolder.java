/*
 * Holds the image view and download view of one logo row for reuse.
 */
package solviza.adapter;

import android.widget.ImageView;

import solviza.view.ImageDownloadView;

final class LogoViewHolder{
	final LogoEditorAdapter adapter;
	LogoViewHolder(LogoEditorAdapter p){ adapter = p; }
	ImageView imageView;
	ImageDownloadView downloadView;
};
