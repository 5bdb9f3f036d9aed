/*
 * A collapsible download-list row that lays out a fixed-width padding child on the left and a
 * DownloadItemView filling the rest, and forwards most of its public calls to that content view.
 * expandContent narrows the padding to arrowWidth, switches the content view's right-margin mode
 * and adds an icon control on the right whose clicks go to AppCenterItemClickListener.
 * collapseContent restores the padding and margin mode and removes the icon. The icon control is
 * built from iconBitmap and iconWidth when expandContent runs, so setIconBitmap and setIconWidth
 * must be called before it. animateIn and animateEditOut move the icon and the content rectangle
 * between those two layouts.
 */
package com.tencent.mtt.ui.download;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog.download.CollapsibleItem;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class AppCenterItem extends CollapsibleItem {
	
  DownloadItemView contentView = null;
  private Bitmap iconBitmap = null;
  private int iconWidth = 0;
  private UiComponent paddingView = null;
  /**
   * Read once at construction and reused by collapseContent and both animations as the collapsed
   * left inset of the content view.
   */
  private int paddingWidth = ResourceUtils.getDimension(R.dimen.app_center_item_padding_width);
  private TextControl iconView;
  
  public AppCenterItem() {
    this.paddingView = new UiComponent();
    this.paddingView.setSize(this.paddingWidth, 2147483646);
    this.addChild(this.paddingView);
    
    this.contentView = new DownloadItemView();
    this.contentView.setSize(2147483646, 2147483646);
    // One drawable serves as both the pressed and the focused background; onSkinChanged reloads it
    // so a theme change takes effect.
    Drawable en = ResourceUtils.getDrawable(R.drawable.arrow_pressed);
    this.setPressedBackground(en);
    this.setFocusedBackground(en);
    this.addChild(this.contentView);
  }
  
   public DownloadTask getInfo() {
     return this.contentView.getDownloadTask();
   }
  
  public void setTaskId(long id) {
    this.contentView.setDownloadedBytes(id);
  }
  
  public void setIconBitmap(Bitmap i) {
    this.iconBitmap = i;
  }
  
  public void setInfo(DownloadTask t, boolean loading) {
    this.contentView.setDownloadTask(t, loading);
  }
  
  @Override
  public void animateIn() {
    super.animateIn();
    // iconView is only created by expandContent, and checkBox comes from the superclass, so no
    // animation is added until both exist.
    if(this.iconView != null && this.checkBox != null && this.contentView != null) {
      // The icon goes from x = getWidth(), just past the right edge, to getWidth() minus its own
      // width, with the last two values going from 0 to 255; for a row 480 wide and an icon 60
      // wide that is 480 to 420.
      CanvasUtils.addTranslateAnimation(this.iconView, this.getWidth(), 0, this.getWidth() - this.iconView.getWidth(), 0, 0, 255);
      // The content rectangle moves from left = paddingWidth, right = full width, to left =
      // checkbox width plus arrowWidth, right = width minus icon width, which leaves room for the
      // checkbox on the left and the icon on the right.
      CanvasUtils.addRectAnimation(this.contentView, this.paddingWidth, 0.0F, this.getWidth(), this.getHeight(), this.checkBox.getWidth() + this.arrowWidth, 0.0F, this.getWidth() - this.iconView.getWidth(), this.getHeight(), false);
    }
  }
  
  @Override
  public void animateEditOut() {
    super.animateEditOut();
    if(this.contentView != null && this.iconView != null) {
      // Runs the animateIn motion in reverse: the icon slides back off the right edge and the last
      // two values go from 255 to 0.
      CanvasUtils.addTranslateAnimation(this.iconView, this.getWidth() - this.iconView.getWidth(), 0, this.getWidth(), 0, 255, 0);
      CanvasUtils.addRectAnimation(this.contentView, this.checkBox.getWidth() + this.arrowWidth, 0.0F, this.getWidth() - this.iconView.getWidth(), this.getHeight(), this.paddingWidth, 0.0F, this.getWidth(), this.getHeight(), false);
      // The width is set back to the full row at once and the children are laid out again, so the
      // content fits the collapsed layout without waiting for the animation.
      this.contentView.setWidth(this.getWidth());
      this.contentView.layoutChildren();
    }
  }
  public void setCompactMode(boolean c) {
    this.contentView.setCompactMode(c);
  }

  @Override
  public void onSkinChanged(int newtext) {
    super.onSkinChanged(newtext);
    Drawable en = ResourceUtils.getDrawable(R.drawable.arrow_pressed);
    this.setPressedBackground(en);
    this.setFocusedBackground(en);
    // The icon control exists only after expandContent, so without this check a theme change on a
    // collapsed row would not reach it.
    if(this.iconView != null) {
      this.iconView.setIcon(this.iconBitmap);
      this.iconView.setIconGap(this.iconWidth);
    }
  }
  
  @Override
  public void expandContent() {
    super.expandContent();
    // While expanded, the left padding takes the superclass arrowWidth, matching the left edge
    // used in animateIn.
    this.paddingView.setSize(this.arrowWidth, 2147483646);
    this.contentView.setRightMarginMode(1);
    this.iconView = new TextControl();
    this.iconView.setIcon(this.iconBitmap);
    this.iconView.setIconGap(this.iconWidth);
    // The icon takes the superclass rowMargin as its width and the row's current height.
    this.iconView.setSize(this.rowMargin, this.getHeight());
    this.iconView.setClickListener(new AppCenterItemClickListener(this));
    this.addChild(this.iconView);
  }
  
  @Override
  public void collapseContent() {
    super.collapseContent();
    // Restores the collapsed left inset that was set in the constructor.
    this.paddingView.setSize(this.paddingWidth, 2147483646);
    this.contentView.setRightMarginMode(0);
    this.removeChild(this.iconView);
  }

  public boolean isNormalMode() {
    return this.contentView.isNormalMode();
  }
  
  @Override
  public void onEmptyHook() {
    super.onEmptyHook();
  }
  
  public boolean isLoading() {
    // Loading is reported as the content view's active state.
    return this.contentView.isActive();
  }
  
  @Override
  public void removeContent() {
    super.removeContent();
  }
  
  public void refreshContent() {
    this.contentView.showTaskInfo();
  }
  
  public void setIconWidth(int w) {
    this.iconWidth = w;
  }
  
  public void pauseAnimation() {
    this.contentView.copyUrl();
  }
  
  public void resumeAnimation() {
    this.contentView.onActionClick();
  }
}
