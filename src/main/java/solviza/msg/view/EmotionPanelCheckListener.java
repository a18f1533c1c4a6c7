/*
 * Switches the emotion panel between its two tabs. It saves the flipper position for the tab being
 * left and empties the flipper. It then fills the flipper with the new tab's grids, restyles both
 * tab labels and moves to the position saved for the new tab.
 */
package solviza.msg.view;

import android.graphics.Color;
import android.widget.RadioGroup;

import solviza.R;

class EmotionPanelCheckListener implements RadioGroup.OnCheckedChangeListener {

  EmotionPanelCheckListener(EmotionPanel emotionPanel) {
    panel = emotionPanel;
  }

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    EmotionPanel panel = this.panel;
    // Until the flipper exists, tab changes do nothing and selectedTabId is left as it was.
    if (panel.flipper != null) {
      switch (panel.selectedTabId) {
      case R.id.smile_tab:
        EmotionPanel.setSelectedGroup(panel, panel.flipper.getSelection());
        break;
      case R.id.other_tab:
        EmotionPanel.setSelectedPage(panel, panel.flipper.getSelection());
        break;
      default:
        break;
      }

      panel.flipper.removeAllViews();
      panel.flipper.resetSelection();
      // A checkedId of -1, as sent when EmotionPanelSizeListener clears the group, matches no case
      // and leaves the flipper empty until the next check.
      switch (checkedId) {
      case R.id.other_tab: {
        if (EmotionPanel.getLargeGrids(panel) == null) {
          EmotionPanel.buildLargeGrids(panel);
        }
        // The selected tab gets black_font_color with a #c0c0c0 shadow, and the other gets
        // white_font_color with a black shadow.
        panel.smileTab.setShadowLayer(1F, 1.2F, 1.2F, Color.parseColor("#000000"));
        panel.otherTab.setShadowLayer(1F, 1.2F, 1.2F, Color.parseColor("#c0c0c0"));
        int i = panel.getResources().getColor(R.color.white_font_color);
        panel.smileTab.setTextColor(i);
        int j = panel.getResources().getColor(R.color.black_font_color);
        panel.otherTab.setTextColor(j);
        EmotionPanel.populateFlipper(panel, panel.largeGrids);
        panel.flipper.setSelected(EmotionPanel.getSelectedPage(panel));
        break;
      }
      case R.id.smile_tab: {
        panel.smileTab.setShadowLayer(1F, 1.2F, 1.2F, Color.parseColor("#c0c0c0"));
        int i = panel.getResources().getColor(R.color.black_font_color);
        panel.smileTab.setTextColor(i);
        panel.otherTab.setShadowLayer(1F, 1.2F, 1.2F, Color.parseColor("#000000"));

        int j = panel.getResources().getColor(R.color.white_font_color);
        panel.otherTab.setTextColor(j);

        EmotionPanel.populateFlipper(panel, panel.smallGrids);
        panel.flipper.setSelected(EmotionPanel.getSelectedGroup(panel));
        break;
      }
      }

      // Kept so the next change knows which tab's position to save.
      panel.selectedTabId = checkedId;
      panel.flipper.invalidate();
    }
  }

  final EmotionPanel panel;
}
