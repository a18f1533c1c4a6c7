/*
 * Runs two plain GPUImage filters, each compiled from its own vertex and fragment shader pair, as
 * a filter group so the first pass's rendered output becomes the second pass's input.
 */
package solviza.view.filter;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;

public class GPUImageTwoPassFilter extends GPUImageFilterGroup {

	public GPUImageTwoPassFilter(
			String firstVertexShader, String firstFragmentShader, 
			String secondVertexShader, String secondFragmentShader) 
	{
		super(a(firstVertexShader, firstFragmentShader, 
				secondVertexShader, secondFragmentShader));
	}
	
	// Builds the two filters that run one after the other.
	static ArrayList<GPUImageFilter> a(
			String firstVertexShader, String firstFragmentShader, 
			String secondVertexShader, String secondFragmentShader) 
	{
		// List order is render order: index 0 is the first pass, index 1 the second.
		ArrayList<GPUImageFilter> filters = new ArrayList<GPUImageFilter>();
		filters.add(new GPUImageFilter(firstVertexShader, firstFragmentShader));
		filters.add(new GPUImageFilter(secondVertexShader, secondFragmentShader));
		return filters;
	}
}
