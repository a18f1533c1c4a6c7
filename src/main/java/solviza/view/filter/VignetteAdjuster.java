/*
 * Turns a progress value into the vignette filter's start distance by passing it through range
 * with bounds 0 and 1.
 */
package solviza.view.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

class VignetteAdjuster extends RangeAdjuster<GPUImageVignetteFilter> {

	final GPUImageFilterTools.FilterAdjuster adjuster;
	
	VignetteAdjuster(GPUImageFilterTools.FilterAdjuster adjuster) {
		super(adjuster);
		this.adjuster = adjuster;
	}
	
	@Override
	public void setProgress(int progress) {
		getFilter().setVignetteStart(range(progress, 0.0f, 1.0f));
	}
	
}
