/*
 * Overshoot curve f(x) = t²(2.3t + 1.3) + 1 with t = x - 1, so f(0) = 0, f(0.8) ≈ 1.03 and f(1) =
 * 1.
 */
package solviza.msg.view;

import android.view.animation.Interpolator;

final class FlipInterpolator implements Interpolator {
  private float tension = 0.0F;

  public FlipInterpolator() {
    tension = 1.3F;
  }

  @Override
  public final float getInterpolation(float time) {
    time -= 1.0F;
    return (time * ((tension + 1.0F) * time + tension) * time + 1.0F);
  }
}
