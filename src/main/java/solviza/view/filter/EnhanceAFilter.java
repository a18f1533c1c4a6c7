/*
 * A colour lookup-table filter whose table image is decoded from a drawable resource each time the
 * filter initialises, using the Resources given to the constructor.
 */
package solviza.view.filter;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;

public class EnhanceAFilter extends GPUImageLookupFilter {
	
	Resources resources;
	
	public EnhanceAFilter(Resources resources) {
		this.resources = resources;
	}
	
	@Override
	public void onInit() {
		super.onInit();
		
		// lookup table image from the app's drawables
		super.setBitmap(BitmapFactory.decodeResource(resources, 2130838899));
	}
	
}
