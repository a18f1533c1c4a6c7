package solviza.view.filter;

import android.opengl.GLES20;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Blurs the photo but for a sharp circle round a point the user touched: the centre is given in
 * 0-1 of the image, the radius as a fraction of its width.
 */
public class SelectiveBlurFilter extends GPUImageFilter {

	static final String VERTEX_SHADER = "attribute vec4 position;\n"
			+ "attribute vec4 inputTextureCoordinate;\n"
			+ "varying vec2 textureCoordinate;\n"
			+ "void main()\n"
			+ "{\n"
			+ "    gl_Position = position;\n"
			+ "    textureCoordinate = inputTextureCoordinate.xy;\n"
			+ "}";

	static final String FRAGMENT_SHADER = "varying highp vec2 textureCoordinate;\n"
			+ "uniform sampler2D inputImageTexture;\n"
			+ "uniform highp vec2 blurCenter;\n"
			+ "uniform highp float blurRadius;\n"
			+ "void main()\n"
			+ "{\n"
			+ "    lowp vec4 sharp = texture2D(inputImageTexture, textureCoordinate);\n"
			+ "    highp vec2 d = vec2(0.004, 0.004);\n"
			+ "    lowp vec4 blurred = (texture2D(inputImageTexture, textureCoordinate + d)\n"
			+ "        + texture2D(inputImageTexture, textureCoordinate - d)\n"
			+ "        + texture2D(inputImageTexture, textureCoordinate + vec2(d.x, -d.y))\n"
			+ "        + texture2D(inputImageTexture, textureCoordinate + vec2(-d.x, d.y))) * 0.25;\n"
			+ "    highp float distance = distance(textureCoordinate, blurCenter);\n"
			+ "    gl_FragColor = mix(sharp, blurred, smoothstep(blurRadius * 0.8, blurRadius, distance));\n"
			+ "}";

	float centerX = 0.5f;
	float centerY = 0.5f;
	float radius = 0.4f;
	int blurCenterLocation;
	int blurRadiusLocation;

	public SelectiveBlurFilter() {
		super(VERTEX_SHADER, FRAGMENT_SHADER);
	}

	@Override
	public void onInit() {
		super.onInit();
		blurCenterLocation = GLES20.glGetUniformLocation(getProgram(), "blurCenter");
		blurRadiusLocation = GLES20.glGetUniformLocation(getProgram(), "blurRadius");
	}

	// The centre and radius are handed to the shader at each draw, so a later setter shows.
	@Override
	protected void onDrawArraysPre() {
		GLES20.glUniform2f(blurCenterLocation, centerX, centerY);
		GLES20.glUniform1f(blurRadiusLocation, radius);
	}

	public void setBlurCenter(float x, float y) {
		centerX = x;
		centerY = y;
	}

	public void setBlurRadius(float radius) {
		this.radius = radius;
	}
}
