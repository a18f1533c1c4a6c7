package solviza.view.filter;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Turns a slider's 0-100 progress into a value of one parameter of the FilterAdjuster's filter.
 */
abstract class RangeAdjuster<T extends GPUImageFilter> {
	private final GPUImageFilterTools.FilterAdjuster owner;

	RangeAdjuster(GPUImageFilterTools.FilterAdjuster owner) {
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	T getFilter() {
		// The cast is unchecked; it holds because FilterAdjuster builds each subclass only for a
		// filter of the matching type.
		return (T) owner.filter;
	}

	public abstract void setProgress(int progress);

	/** progress 0 gives start, 100 gives end. */
	protected float range(int progress, float start, float end) {
		// Example: progress 50 between 0.2 and 0.8 gives 0.5; progress outside 0-100 goes past the
		// ends.
		return (end - start) * progress / 100.0f + start;
	}
}
