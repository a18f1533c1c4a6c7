/*
 * Row holder stored as the view tag, so recycled rows reuse the image view already found.
 */
package solviza.activity;

import solviza.view.ProgressZoomedImageView;

class LargeImageViewHolder {
	final LargeImageAdapter adapter;
	ProgressZoomedImageView imageView;
	LargeImageViewHolder(LargeImageAdapter a){
		adapter=a;
	}
}
