/*
 * Draws a page-load progress strip whose width and opacity come from a ProgressTracker. The bar is
 * as tall as the themed indicator drawable, and each layout hands the bar's width to the tracker
 * as its maximum, so progress values are pixels. The tracker invalidates this view on every tick,
 * and setController keeps the two linked in both directions.
 */
package com.tencent.mtt.engine.x5webview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.UiComponent;

public class ProgressBarView extends UiComponent {
  private ProgressTracker controller;
  private int indicatorHeight = 0;
  private int indicatorWidth = 0;
  private Drawable indicator = ResourceUtils.getDrawable(R.drawable.theme_progress_green_fg_normal);

  public ProgressBarView(Drawable d) {
    this.setBackgroundColor(0);
    if(this.indicator != null) {
      this.indicatorHeight = this.indicator.getIntrinsicHeight();
      this.indicatorWidth = this.indicator.getIntrinsicWidth();
    }

    this.setSize(2147483646, this.indicatorHeight);
  }

  public int getIndicatorHeight() {
    return this.indicatorHeight;
  }

  @Override
  public void layoutChildren() {
    super.layoutChildren();
    if(this.controller != null) {
      this.controller.setMaxValue(this.width);
    }

  }

  @Override
  protected void drawContent(Canvas canvas) {
    super.drawContent(canvas);
    // Phase 4 is the tracker's idle state, when nothing is drawn; otherwise the indicator
    // stretches from the left edge to the current progress in pixels.
    if(this.controller != null && this.controller.getPhase() != 4 && this.indicator != null) {
      int alpha = this.controller.getAlpha();
      this.indicator.setAlpha(alpha);
      this.indicator.setBounds(0, 0, (int)this.controller.getProgress(), this.height);
      this.indicator.draw(canvas);
    }

  }

  public void setController(ProgressTracker controller) {
    // Detaches the old tracker first so it stops invalidating this view; with no new tracker, a
    // full redraw removes the bar.
    if(this.controller != controller) {
      if(this.controller != null) {
        this.controller.setIndicator((ProgressBarView)null);
      }

      this.controller = controller;
      if(this.controller != null) {
        this.controller.setIndicator(this);
        this.controller.setMaxValue(this.width);
      } else {
        this.invalidateFull();
      }

    }
  }

  @Override
  public void onSkinChanged(int flag) {
    super.onSkinChanged(flag);
    this.indicator = ResourceUtils.getDrawable(R.drawable.theme_progress_green_fg_normal);
    if(this.indicator != null) {
      this.indicatorHeight = this.indicator.getIntrinsicHeight();
      this.indicatorWidth = this.indicator.getIntrinsicWidth();
    }

  }
}
