/*
 * A Path that also keeps an index and the DoodleView it was built for.
 */
package solviza.msg.view;

import android.graphics.Path;

class DoodlePath extends Path {
  public int index;

  public DoodlePath(DoodleView doodleView, int pathIndex) {
    view = doodleView;
    index = pathIndex;
  }

  final DoodleView view;
}
