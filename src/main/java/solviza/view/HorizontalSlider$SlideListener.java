package solviza.view;

/**
 * Receives settled state changes and live scroll direction changes from HorizontalSlider.
 */
public interface HorizontalSlider$SlideListener {
	void onStateChanged(HorizontalSlider$State from,
			HorizontalSlider$State to);

	void onSlidingTo(HorizontalSlider$State slidingTo);
}
