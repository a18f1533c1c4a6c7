/*
 * Receives the size MyFlipper gets on each measure pass.
 */
package solviza.msg.view;

public interface SizeChangedListener {
  void onSizeChanged(int newWidth, int newHeight);
}
