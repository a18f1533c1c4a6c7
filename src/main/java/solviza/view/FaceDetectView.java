package solviza.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The photo of the face screen with its crop box; the face in the cropped image is then looked
 * for by RectangleFaceActivty's FaceDetectTask.
 */
public class FaceDetectView extends RectangleImageView {

	/**
	 * Only constructors: cropping and drawing are all RectangleImageView's.
	 */
	public FaceDetectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
