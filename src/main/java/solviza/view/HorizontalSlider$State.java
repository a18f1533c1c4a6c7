package solviza.view;

public enum HorizontalSlider$State {
	/**
	 * direction is the sign used to scale scroll offsets; normal gives 0.
	 */
	right(1), normal(0), left(-1);

	int direction;

	private HorizontalSlider$State(int value) {
		direction = value;
	}

	// the neighbouring state one step to the right
	static HorizontalSlider$State rightOf(HorizontalSlider$State s) {
		// Stepping right from right stays right, and stepping left from left stays left, so both
		// clamp at the ends.
		return s == left ? normal : right;
	}

	// the neighbouring state one step to the left
	static HorizontalSlider$State leftOf(HorizontalSlider$State s) {
		return s == right ? normal : left;
	}
}
