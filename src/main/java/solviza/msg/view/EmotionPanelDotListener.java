package solviza.msg.view;

/**
 * Implement DotViewCallback for dotView changing.
 * 
 * @see DotViewCallback
 * @see EmotionPanel
 */
class EmotionPanelDotListener implements DotViewCallback {

  EmotionPanelDotListener(EmotionPanel parent) {
    panel = parent;
  }

  /**
   * Keeps the page dots in step with the flipper.
   */
  @Override
  public void selected(int i) {
    panel.dotView.setSelected(i);
  }

  final EmotionPanel panel;

}
