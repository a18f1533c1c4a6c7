package solviza.view.filter;

/**
 * The kinds of filter GPUImageFilterTools builds; the photo screen's presets are a list of them.
 */
public enum GPUImageFilterTools$FilterType {
	/**
	 * GAUSSIAN_SELECTIVE_BLUR is a kind that is not among the listed presets.
	 */
	Normal, WARM, LOOKUP_AMATORKA, VIGNETTE, WHITE_BALANCE, GAUSSIAN_SELECTIVE_BLUR
}
