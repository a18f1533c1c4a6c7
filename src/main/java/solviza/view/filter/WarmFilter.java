/*
 * Tints images through a colour lookup table that is read from the warm drawable once the filter
 * has been initialised.
 */
package solviza.view.filter;

import solviza.R;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

/**
 * The warm preset: a colour lookup table, like EnhanceFilter's.
 */
public class WarmFilter extends GPUImageLookupFilter {

	Resources resources;

	public WarmFilter(Resources resources) {
		this.resources = resources;
	}

	@Override
	public void onInit() {
		super.onInit();
		// Decoding waits until onInit, so the constructor only stores the resources and nothing is
		// read from them before the filter is set up.
		super.setBitmap(BitmapFactory.decodeResource(resources, R.drawable.warm));
	}
}
