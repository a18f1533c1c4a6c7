package solviza.view;

/**
 * Told which choice of a FloatingChoice was tapped: 0 country, 1 city, 2 nearby (the regions), 3
 * the introduction, 4 earning coins.
 */
public interface FloatingChoice$FloatingChoiceListener {
	/**
	 * choice is always one of 0 to 4, as listed above.
	 */
	void onChoiceClick(int choice);
}
