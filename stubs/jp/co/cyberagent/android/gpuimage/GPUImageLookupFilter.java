/*
 * Stand-in for GPUImage 1.x's jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter: its lookup
 * table is the second input image.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageLookupFilter extends GPUImageTwoInputFilter {
	/**
	 * Keeps no shaders, unlike GPUImage, which passes its lookup fragment shader up.
	 */
	public GPUImageLookupFilter() {
	}
}
