/*
 * Collapsible row that shows a file path through a TitledIconItem, with a fixed-width spacer in
 * front of it. Expanding hides the spacer, sets the chooser's state to 1 and adds a new
 * TextControl whose clicks go to PanelClickListener; collapsing reverses this and removes that
 * control. animateIn and animateEditOut slide that control and move the chooser's left edge
 * between the spacer width and the checkbox width. Path, file, score and icon resources are
 * forwarded to the chooser.
 */
package com.tencent.mtt.ui.download;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog.download.CollapsibleItem;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.io.File;

public class DownloadPanelView extends CollapsibleItem
{
  private Bitmap icon = null;
  private int fontSize = 0;

  /**
   * Width of the spacer in front of the chooser, and the chooser's left edge in the collapsed
   * state of the animations.
   */
  private int chooserWidth = ResourceUtils.getDimen(R.dimen.hot_word_dialog_separator_indent_2);
  
  private TextControl listView;
  /**
   * Set through setListener and called by PanelClickListener on click, so it must be set before
   * the expanded control is tapped.
   */
  Refreshable panelListener;
  
  private TitledIconItem chooser = null;
  private UiComponent labelView = null;
  
  public DownloadPanelView()
  {
    labelView = new UiComponent();
    labelView.setSize(chooserWidth, Integer.MAX_VALUE - 1);
    addChild(labelView);

    chooser = new TitledIconItem();
    chooser.setSize(Integer.MAX_VALUE - 1, Integer.MAX_VALUE - 1);
    Drawable pressed = ResourceUtils.getDrawable(R.drawable.theme_list_item_bkg_pressed);
    setPressedBackground(pressed);
    setFocusedBackground(pressed);
    addChild(chooser);
  }
  
  public int getPanelHeight()
  {
    return chooser.getScore();
  }
  
  public File getSelectedFile()
  {
    return chooser.getFile();
  }
  
  /**
   * Icon and font size are only stored here; they reach the expanded control when expandContent
   * creates it or onSkinChanged refreshes it.
   */
  public void setIcon(Bitmap btp)
  {
    icon = btp;
  }
  
  public void setListener(Refreshable listener)
  {
    panelListener = listener;
  }

  /**
   * The spacer's width was fixed in the constructor, so a new value here affects only the
   * animations.
   */
  public void setChooserWidth(int width)
  {
    chooserWidth = width;
  }

  public void setFile(File file)
  {
    chooser.setFile(file);
  }
  
  public void setPath(String path)
  {
    chooser.setTitle(path);
  }

  @Override
  public void animateIn()
  {
    super.animateIn();
    // Runs only when the control, checkbox and chooser all exist, i.e. after expandContent; the
    // control fades in from alpha 0 to 255 while sliding to the right edge, and the chooser's left
    // edge moves from the spacer width to the checkbox width.
    if ((listView != null) && (checkBox != null) && (chooser != null))
    {
      CanvasUtils.addTranslateAnimation(listView, getWidth() - leftOffset, 0, getWidth() - listView.getWidth(), 0,
          0, 255);

      CanvasUtils.addRectAnimation(chooser, chooserWidth, 0, getWidth(), getHeight(),
        checkBox.getWidth(), 0, getWidth() - listView.getWidth(), getHeight(), false);
    }
  }
  
  public void setOrigin(int radius, int margin)
  {
    chooser.setIconResources(radius, margin);
  }
  
  @Override
  public void animateEditOut()
  {
    super.animateEditOut();
    // Mirror of animateIn: the control fades out toward getWidth() - leftOffset and the chooser's
    // rectangle grows back; the chooser is then set to full width and laid out at once.
    if ((chooser != null) && (checkBox != null) && (listView != null))
    {
      CanvasUtils.addTranslateAnimation(listView, getWidth() - listView.getWidth(), 0, getWidth() - leftOffset, 0,
        255, 0);

      CanvasUtils.addRectAnimation(chooser, checkBox.getWidth(), 0, getWidth() - listView.getWidth(),
          getHeight(), chooserWidth, 0, getWidth(), getHeight(), false);
      chooser.setWidth(getWidth());
      chooser.layoutChildren();
    }
  }
  
  @Override
  public void onSkinChanged(int flag)
  {
    super.onSkinChanged(flag);
    
    Drawable pressed = ResourceUtils.getDrawable(R.drawable.theme_list_item_bkg_pressed);
    setPressedBackground(pressed);
    setFocusedBackground(pressed);
    
    // listView exists only after an expand, so its icon and font are refreshed only then.
    if (listView != null)
    {
      listView.setIcon(icon);
      listView.setTextSize(fontSize);
    }
  }

  @Override
  public void expandContent()
  {
    super.expandContent();
    labelView.setVisible(false);
    chooser.setState(1);
    
    // A new TextControl is built on every expand, rowMargin wide and as tall as the row.
    listView = new TextControl();
    listView.setIcon(icon);
    listView.setTextSize(fontSize);
    listView.setSize(rowMargin, getHeight());
    listView.setClickListener(new PanelClickListener(this));
    addChild(listView);
  }

  @Override
  public void collapseContent()
  {
    super.collapseContent();
    labelView.setVisible(true);
    chooser.setState(0);
    // Removes the control created by the last expand; the field keeps pointing to it until the
    // next expand replaces it.
    removeChild(listView);
  }
  
  public void setScore(int score)
  {
    chooser.setScore(score);
  }
    
  @Override
  public void onEmptyHook()
  {
    super.onEmptyHook();
  }
  
  @Override
  public void removeContent()
  {
      super.removeContent();
  }
  
  public void setFontSize(int size)
  {
    fontSize = size;
  }
}
