/*
 * Fills the emotion panel the first time a size arrives: it stores the size, builds the small
 * grids into the flipper, gives the dot view one dot per grid and makes the tab listener run
 * again.
 */
package solviza.msg.view;

import android.widget.LinearLayout;

import java.util.Iterator;

class EmotionPanelSizeListener implements SizeChangedListener {

  EmotionPanelSizeListener(EmotionPanel emotionPanel) {
    panel = emotionPanel;
    scrollToLast = false;
  }

  @Override
  public void onSizeChanged(int newWidth, int newHeight) {
    if (!panel.needsRefresh) {
      panel.needsRefresh = true;
      panel.height = newHeight;
      panel.width = newWidth;
      EmotionPanel.buildSmallGrids(panel);
      Iterator<EmotionGrid> iterator = panel.smallGrids.iterator();
      while (iterator.hasNext()) {
        EmotionGrid grid = iterator.next();
        panel.flipper.addView(grid, new LinearLayout.LayoutParams(-1, -1));
      }

      panel.dotView.init(panel.smallGrids.size());
      panel.dotView.setSelected(0);
      final int id = panel.tabGroup.getCheckedRadioButtonId();
      // Checking -1 and then the old id makes RadioGroup fire the listener even though the checked
      // tab stays the same.
      panel.tabGroup.check(-1);
      panel.tabGroup.check(id);
      if (scrollToLast) {
        panel.flipper.setSelected(panel.flipper.getChildCount() - 1);
      }
    }
  }

  private boolean scrollToLast = false;
  final EmotionPanel panel;
}
