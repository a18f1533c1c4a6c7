/*
 * Stand-in for GPUImage 1.x's jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup: keeps the
 * list it is given; getFilters() is that list, changes included.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.List;

public class GPUImageFilterGroup extends GPUImageFilter {
	final List<GPUImageFilter> filters;

	public GPUImageFilterGroup(List<GPUImageFilter> filters) {
		// A null list stays null here, where GPUImage substitutes an empty one.
		this.filters = filters;
	}

	public List<GPUImageFilter> getFilters() {
		return filters;
	}
}
