/*
 * List row that shows a folder path through an embedded TitledIconItem and draws a thin separator
 * line along its bottom edge. Setters for file, title, score and icon resources pass straight to
 * that item, and onSkinChanged reloads the pressed background and the line drawable.
 */
package com.tencent.mtt.ui.download;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickableControl;

import java.io.File;

/**
 * 用于显示一个文件路径的控件
 */
public class FilePathView extends ClickableControl
{
  public int getScore() {
  	return pathView.getScore();
  }
  
  private TitledIconItem pathView = null;
  // 底部分隔线
  protected Drawable bottomLine;
  
  protected RectF bounds = null;
  
  public FilePathView()
  {
    pathView = new TitledIconItem();
    pathView.setSize(Integer.MAX_VALUE - 1, Integer.MAX_VALUE - 1);
    // The icon padding uses the same dimension that DownloadPanelView uses for its spacer width.
    pathView.setIconPadding(ResourceUtils.getDimen(R.dimen.hot_word_dialog_separator_indent_2));
    
    Drawable pressBackground = ResourceUtils.getDrawable(R.drawable.theme_list_item_bkg_pressed);
    setPressedBackground(pressBackground);
    setFocusedBackground(pressBackground);
    
    bounds = new RectF();
    bottomLine = ResourceUtils.getDrawable(R.drawable.theme_setting_item_line_fg_normal);
    
    addChild(pathView);
  }
  
  @Override
  protected void drawContent(Canvas canvas)
  {
    // Night mode draws the line at alpha 85 instead of 255.
    final int alpha = AppEngine.getInstance().getSettings().isNightMode() ? 85 : 255;
    super.drawContent(canvas);
    // The line is 2 pixels tall at the bottom, inset 15 pixels from each side; bounds holds the
    // same rectangle.
    bottomLine.setBounds(15,height - 2, width - 15, height);
    bounds.set(15, height -2,width - 15,height);
    bottomLine.setAlpha(alpha);
    bottomLine.draw(canvas);
    // Alpha is reset after drawing so the drawable is left opaque for its next use.
    bottomLine.setAlpha(255);
  }
  
  // 外部设置当前显示文件夹信息
  public void setFile(File file)
  {
    pathView.setFile(file);
  }

  public void setPath(String path)
  {
    pathView.setTitle(path);
  }

  public void setScore(int score)
  {
    pathView.setScore(score);
  }
  
  public void setIconResources(int tip, int margin)
  {
    pathView.setIconResources(tip, margin);
  }
  
  @Override
  public void onSkinChanged(int flag)
  {
    super.onSkinChanged(flag);
    Drawable pressed = ResourceUtils.getDrawable(R.drawable.theme_list_item_bkg_pressed);
    setPressedBackground(pressed);
    setFocusedBackground(pressed);
    bottomLine = ResourceUtils.getDrawable(R.drawable.theme_setting_item_line_fg_normal);
  }
}
