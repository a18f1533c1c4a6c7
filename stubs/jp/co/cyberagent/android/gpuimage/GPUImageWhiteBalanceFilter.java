/*
 * Stand-in for GPUImage 1.x's jp.co.cyberagent.android.gpuimage.GPUImageWhiteBalanceFilter: keeps
 * its colour temperature.
 */
package jp.co.cyberagent.android.gpuimage;

public class GPUImageWhiteBalanceFilter extends GPUImageFilter {
	/**
	 * Starts at 0; GPUImage's no-argument constructor sets 5000.
	 */
	float temperature;

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}
}
