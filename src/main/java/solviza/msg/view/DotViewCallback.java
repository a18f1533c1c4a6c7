/*
 * Callback told which dot index the user has selected.
 */
package solviza.msg.view;

public interface DotViewCallback {
	public void selected(int index);
}
