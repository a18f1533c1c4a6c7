/*
 * Stand-in for GPUImage 1.x's jp.co.cyberagent.android.gpuimage.GPUImageFilter. GPUImage is an
 * OpenGL renderer and nothing here can draw under Robolectric, so a filter only keeps its shaders
 * and parameters: the GL life cycle (onInit, onDrawArraysPre, ...) is never driven, the program is
 * 0, and the work handed to runOnDraw is kept, never run.
 */
package jp.co.cyberagent.android.gpuimage;

import java.util.LinkedList;

public class GPUImageFilter {
	final String vertexShader;
	final String fragmentShader;
	final LinkedList<Runnable> runOnDraw = new LinkedList<Runnable>();

	/**
	 * A pass-through filter; its shaders would be GL's default ones, so none are kept.
	 */
	public GPUImageFilter() {
		this(null, null);
	}

	public GPUImageFilter(String vertexShader, String fragmentShader) {
		this.vertexShader = vertexShader;
		this.fragmentShader = fragmentShader;
	}

	public void onInit() {
	}

	public void onInitialized() {
	}

	public void onDestroy() {
	}

	protected void onDrawArraysPre() {
	}

	public int getProgram() {
		return 0;
	}

	protected void runOnDraw(Runnable runnable) {
		synchronized (runOnDraw) {
			runOnDraw.addLast(runnable);
		}
	}
}
