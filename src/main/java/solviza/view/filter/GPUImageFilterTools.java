/*
 * Maps filter kinds to GPUImage filters and keeps the preset list the photo screen shows. The
 * static block fills filters once, pairing each display name with a FilterType in two parallel
 * lists. createFilterForType builds a new, configured filter on every call, and
 * createFilterWrapGroup places that filter alone in a GPUImageFilterGroup. FilterAdjuster wraps an
 * already built filter and routes slider progress to an adjuster chosen by the filter's class.
 */
package solviza.view.filter;

import solviza.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import android.content.Context;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter;

/**
 * Builds the photo screen's filters: the presets offered (filters, with their names) and a filter
 * for each kind, alone or wrapped in a group that the light and blur toggles add to.
 */
public class GPUImageFilterTools {

	/** The presets in the order the photo screen lists them. */
	public static final FilterList filters = new FilterList();

	static {
		// Names and kinds are added in pairs, so index i of names matches index i of filters;
		// GAUSSIAN_SELECTIVE_BLUR gets no preset here.
		filters.addFilter("原图", FilterType.Normal);
		filters.addFilter("暖色", FilterType.WARM);
		filters.addFilter("复古", FilterType.LOOKUP_AMATORKA);
		filters.addFilter("暗角", FilterType.VIGNETTE);
		filters.addFilter("清新", FilterType.WHITE_BALANCE);
	}

	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
		case WARM:
			return new WarmFilter(context.getResources());
		case LOOKUP_AMATORKA:
			GPUImageLookupFilter amatorka = new GPUImageLookupFilter();
			// The lookup image is decoded again on each call, so each filter built gets its own
			// bitmap.
			amatorka.setBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.lookup_amatorka));
			return amatorka;
		case VIGNETTE:
			GPUImageVignetteFilter vignette = new GPUImageVignetteFilter();
			vignette.setVignetteStart(0.3f);
			return vignette;
		case WHITE_BALANCE:
			GPUImageWhiteBalanceFilter balance = new GPUImageWhiteBalanceFilter();
			balance.setTemperature(4000.0f);
			return balance;
		case GAUSSIAN_SELECTIVE_BLUR:
			return new SelectiveBlurFilter();
		default:
			// Normal, and any kind without a case, gets the plain GPUImageFilter.
			return new GPUImageFilter();
		}
	}

	/** The filter of that kind, first in a group of its own. */
	public static GPUImageFilter createFilterWrapGroup(Context context, FilterType type) {
		List<GPUImageFilter> list = new LinkedList<GPUImageFilter>();
		// The group holds a freshly built filter, so two groups never share one filter instance.
		list.add(createFilterForType(context, type));
		return new GPUImageFilterGroup(list);
	}

	public static class FilterList {
		public final List<String> names = new ArrayList<String>();
		public final List<FilterType> filters = new ArrayList<FilterType>();

		public void addFilter(String name, FilterType filter) {
			// Both lists always grow together; adding to only one would misalign every later name
			// and kind.
			names.add(name);
			filters.add(filter);
		}
	}

	/** Moves a filter's parameter by a slider's 0-100 progress, for the filters that have one. */
	public static class FilterAdjuster {
		final GPUImageFilter filter;
		private final RangeAdjuster<? extends GPUImageFilter> adjuster;

		public FilterAdjuster(GPUImageFilter filter) {
			this.filter = filter;
			// The match is on the filter's own class, so a GPUImageFilterGroup, even one made by
			// createFilterWrapGroup around a vignette, gets no adjuster.
			if (filter instanceof GPUImageVignetteFilter)
				adjuster = new VignetteAdjuster(this);
			else if (filter instanceof GPUImageWhiteBalanceFilter)
				adjuster = new WhiteBalanceAdjuster(this);
			else
				adjuster = null;
		}

		public boolean canAdjust() {
			return adjuster != null;
		}

		public void adjust(int percentage) {
			// Does nothing when canAdjust() is false.
			if (adjuster != null)
				adjuster.setProgress(percentage);
		}
	}

	/**
	 * The kinds of filter GPUImageFilterTools builds; the photo screen's presets are a list of them.
	 */
	public enum FilterType {
		Normal, WARM, LOOKUP_AMATORKA, VIGNETTE, WHITE_BALANCE, GAUSSIAN_SELECTIVE_BLUR
	}
}
