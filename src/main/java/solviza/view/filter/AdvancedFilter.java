/*
 * Adds up to six extra sampler inputs, inputImageTexture2 to inputImageTexture7, to a GPUImage
 * filter, each fed from a bitmap. setBitmap records the bitmap and queues a loader that uploads it
 * on the GL thread and writes the new texture id back into this filter. onInit looks up the
 * uniform locations after the program is built, onDrawArraysPre binds every loaded texture before
 * each draw, and onDestroy deletes them. A texture id of -1 marks an empty slot throughout.
 */
package solviza.view.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class AdvancedFilter extends GPUImageFilter {
	
	/**
	 * Set in onInit; if the fragment shader does not declare inputImageTexture2, GL returns -1 and
	 * later glUniform1i calls on it have no effect. The other location fields follow the same
	 * rule.
	 */
	int texture2Location;
	/**
	 * Written by Texture2Loader on the GL thread; -1 means nothing uploaded, so onDrawArraysPre
	 * skips the slot and the loader may run. The other id fields work the same way.
	 */
	int texture2Id = -1;
	int texture3Location;
	int texture3Id = -1;
	int texture4Location;
	int texture4Id = -1;
	int texture5Location;
	int texture5Id = -1;
	int texture6Location;
	int texture6Id = -1;
	int texture7Location;
	int texture7Id = -1;
	
	Bitmap bitmap2 = null;
	Bitmap bitmap3 = null;
	Bitmap bitmap4 = null;
	Bitmap bitmap5 = null;
	Bitmap bitmap6 = null;
	Bitmap bitmap7 = null;
	Bitmap spareBitmap = null;
	
	/**
	 * The default fragment shader samples only the base input, so extra textures take effect only
	 * with a shader passed to the two-argument constructor that declares them.
	 */
	public AdvancedFilter() {
		this(
				"attribute vec4 position;\n" +
					    "attribute vec4 inputTextureCoordinate;\n" +
					    " \n" +
					    "varying vec2 textureCoordinate;\n" +
					    " \n" +
					    "void main()\n" +
					    "{\n" +
					    "    gl_Position = position;\n" +
					    "    textureCoordinate = inputTextureCoordinate.xy;\n" +
					    "}",
					
				"varying highp vec2 textureCoordinate;\n" +
					    " \n" +
					    "uniform sampler2D inputImageTexture;\n" +
					    " \n" +
					    "void main()\n" +
					    "{\n" +
					    "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
					    "}"
				);
	}
	
	public AdvancedFilter(String vertexShader, String fragmentShader) {
		super(vertexShader, fragmentShader);
	}
	
	@Override
	public void onDestroy() {
		// Each loaded texture is deleted and its id reset to -1, so after a re-init the slots are
		// skipped until a loader fills them again.
		super.onDestroy();
		if (texture2Id!=-1) {
			GLES20.glDeleteTextures(1, new int[]{texture2Id}, 0);
			texture2Id = -1;
			bitmap2 = null;
		}
		if (texture3Id!=-1) {
			GLES20.glDeleteTextures(1, new int[]{texture3Id}, 0);
			texture3Id = -1;
			bitmap3 = null;
		}
		if (texture4Id!=-1) {
			GLES20.glDeleteTextures(1, new int[]{texture4Id}, 0);
			texture4Id = -1;
			bitmap4 = null;
		}
		if (texture5Id!=-1) {
			GLES20.glDeleteTextures(1, new int[]{texture5Id}, 0);
			texture5Id = -1;
			bitmap5 = null;
		}
		if (texture6Id!=-1) {
			GLES20.glDeleteTextures(1, new int[]{texture6Id}, 0);
			texture6Id = -1;
			bitmap6 = null;
		}
		if (texture7Id!=-1) {
			GLES20.glDeleteTextures(1, new int[]{texture7Id}, 0);
			texture7Id = -1;
			bitmap7 = null;
		}
	}
	
	// Extra textures 2..7 are bound to texture units 3..8.
	@Override
	protected void onDrawArraysPre() {
		// Example: with only slot 4 loaded, just that block runs, binding it on GL_TEXTURE5 and
		// setting inputImageTexture4 to 5.
		if (texture2Id != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2Id);
			GLES20.glUniform1i(texture2Location, 3);
		}
		if (texture3Id != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture3Id);
			GLES20.glUniform1i(texture3Location, 4);
		}
		if (texture4Id != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture4Id);
			GLES20.glUniform1i(texture4Location, 5);
		}
		if (texture5Id != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE6);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture5Id);
			GLES20.glUniform1i(texture5Location, 6);
		}
		if (texture6Id != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE7);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture6Id);
			GLES20.glUniform1i(texture6Location, 7);
		}
		if (texture7Id != -1) {
			GLES20.glActiveTexture(GLES20.GL_TEXTURE8);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture7Id);
			GLES20.glUniform1i(texture7Location, 8);
		}
	}
	
	@Override
	public void onInit() {
		super.onInit();
		// Must follow super.onInit, which builds the program that getProgram returns.
		texture2Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2"); 
		texture3Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture3"); 
		texture4Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture4"); 
		texture5Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture5"); 
		texture6Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture6"); 
		texture7Location = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture7"); 
	}
	
	@Override
	public void onInitialized() {
		super.onInitialized();
		
	}
	
	
	// The texture upload itself is deferred to the GL thread.
	public void setBitmap(int index, Bitmap bitmap) {
		
		// Indexes outside 2 to 7 do nothing. If the slot already has a texture, the queued loader
		// leaves it, so a new bitmap is not uploaded until onDestroy frees the old one.
		if (index == 2) {
			bitmap2 = bitmap;
			runOnDraw(new Texture2Loader(this, bitmap));
		}
		if (index == 3) {
			bitmap3 = bitmap;
			runOnDraw(new Texture3Loader(this, bitmap));
		}
		if (index == 4) {
			bitmap4 = bitmap;
			runOnDraw(new Texture4Loader(this, bitmap));
		}
		if (index == 5) {
			bitmap5 = bitmap;
			runOnDraw(new Texture5Loader(this, bitmap));
		}
		if (index == 6) {
			bitmap6 = bitmap;
			runOnDraw(new Texture6Loader(this, bitmap));
		}
		if (index == 7) {
			bitmap7 = bitmap;
			runOnDraw(new Texture7Loader(this, bitmap));
		}
	}
}
