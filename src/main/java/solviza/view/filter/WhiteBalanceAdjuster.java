/*
 * Turns a progress value into the white-balance filter's colour temperature by passing it through
 * range with bounds 2000 and 8000.
 */
package solviza.view.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

class WhiteBalanceAdjuster extends RangeAdjuster<GPUImageWhiteBalanceFilter> {

	final GPUImageFilterTools.FilterAdjuster adjuster;
	
	WhiteBalanceAdjuster(GPUImageFilterTools.FilterAdjuster adjuster) {
		super(adjuster);
		this.adjuster = adjuster;
	}
	
	@Override
	public void setProgress(int progress) {
		getFilter().setTemperature(range(progress, 2000.0f, 8000.0f));
	}
	
}
