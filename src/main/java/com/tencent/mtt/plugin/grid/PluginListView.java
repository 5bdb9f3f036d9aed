package com.tencent.mtt.plugin.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.image.model.Point2;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog2.MenuDialog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Grid of plugin menu items. items holds the model order; rects holds positions taken from the
 * last layout and is used as animation endpoints.
 */
public class PluginListView extends ControlGroup
{
  static int animDuration = 300;
  private static int cellSize = 100;
  private static int stepDelay = 30;
  ArrayList items;
  private Handler handler = new AnimHandler(this);
  private boolean locked;
  private int gap;
  private int paddingLeft;
  private int paddingTop;
  ArrayList rects;
  float scale = 3.0F;

  public PluginListView()
  {
    this.rects = new ArrayList();
    this.items = new ArrayList();
    this.locked = false;
    this.paddingLeft = ResourceUtils.getDimension(2131362217);
    this.paddingTop = ResourceUtils.getDimension(2131362218);
    this.gap = ResourceUtils.getDimen(2131362212);
  }

  /**
   * Posts message 3 to AnimHandler: arg1 is the step direction, arg2 is the destination index and
   * the last argument is the delay in ms.
   */
  private void scheduleMove(int paramInt1, int paramInt2, int paramInt3)
  {
    Message localMessage = new Message();
    localMessage.what = 3;
    localMessage.arg1 = paramInt1;
    localMessage.arg2 = paramInt2;
    this.handler.sendMessageDelayed(localMessage, paramInt3);
  }

  public ArrayList getRects()
  {
    return this.rects;
  }

  public void addItem(PluginMenuItem paramPluginMenuItem)
  {
    this.items.add(paramPluginMenuItem);
    paramPluginMenuItem.loadIconImage();
  }

  public void addItemAt(PluginMenuItem paramPluginMenuItem, int paramInt)
  {
    this.items.add(paramInt, paramPluginMenuItem);
    paramPluginMenuItem.loadIconImage();
  }

  /**
   * Rebuilds the child rows from items. The state code i is the row width; a value of 0 would
   * throw on the modulo.
   */
  public void canGoBack2()
  {
    int i = MenuDialog.getInstance().getStateCode();
    removeAllChildren();
    if (this.items != null)
    {
      LinearFlowLayout localLinearFlowLayout = null;
      for (int j = 0; j < this.items.size(); j++)
      {
        UiComponent localUiComponent = (UiComponent)this.items.get(j);
        if (localUiComponent != null)
        {
          localUiComponent.setVisible(!(false));
          localUiComponent.setSize(2147483646, 2147483646);
          // start a new row every i items
          if (j % i == 0)
          {
            localLinearFlowLayout = new LinearFlowLayout();
            localLinearFlowLayout.setSize(2147483646, 2147483646);
            addChild(localLinearFlowLayout);
          }
          // A null item at index 0 skips creating the first row, so the next item would be added
          // to a null layout.
          localLinearFlowLayout.addChild(localUiComponent);
        }
      }
    }
  }

  /**
   * Takes a snapshot of item positions in absolute terms (parent top plus item top), shifted down
   * by gap when requested. It must run while the items still sit in their rows.
   */
  public void computeRects(boolean paramBoolean)
  {
    int i = paramBoolean ? this.gap : 0;
    this.rects.clear();
    Iterator localIterator = this.items.iterator();
    while (localIterator.hasNext())
    {
      PluginMenuItem localPluginMenuItem = (PluginMenuItem)localIterator.next();
      this.rects.add(new Point2(localPluginMenuItem.getLeft(), localPluginMenuItem.getParent().getTop() + localPluginMenuItem.getTop() + i));
    }
  }

  @Override
  protected boolean drawChildren(Canvas paramCanvas, Rect paramRect, boolean paramBoolean)
  {
    return super.drawChildren(paramCanvas, paramRect, paramBoolean);
  }

  public int getTitleBar()
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      // Returns the first item whose canGoBack2 gives 1, or -1 when none does.
      if ((this.items.get(i) != null) && (((PluginMenuItem)this.items.get(i)).getState() == 1))
        return i;
    }
    return -1;
  }

  public PluginMenuItem getSelected()
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      if ((this.items.get(i) != null) && (((PluginMenuItem)this.items.get(i)).getState() == 1))
        return (PluginMenuItem)this.items.get(i);
    }
    return null;
  }

  public void isBookmarked()
  {
    Iterator localIterator = this.items.iterator();
    while (localIterator.hasNext())
    {
      PluginMenuItem localPluginMenuItem = (PluginMenuItem)localIterator.next();
      if ((localPluginMenuItem instanceof PluginMenuItem))
        localPluginMenuItem.applyTheme();
    }
  }

  public int indexOf(PluginMenuItem paramPluginMenuItem)
  {
    int i = this.items.size();
    for (int j = 0; j < i; j++)
    {
      if (this.items.get(j) == paramPluginMenuItem)
        return j;
    }
    return -1;
  }

  public boolean isLocked()
  {
    return this.locked;
  }

  public void lock()
  {
    this.locked = true;
  }

  /**
   * Shifts the items between from and to by one slot toward the vacated position, fills each slot
   * left behind with a default item, and staggers the animations by stepDelay. For example,
   * moveItem(2, 5) moves slots 3..5 to 2..4, and the move into slot 2 is sent last, after 60 ms.
   */
  public void moveItem(int paramInt1, int paramInt2)
  {
    // -1 stands for the last slot
    if (paramInt2 == -1)
      paramInt2 = 7;
    if (paramInt1 == -1)
      paramInt1 = 7;
    if (paramInt1 != paramInt2)
    {
      int i;
      if (paramInt2 > paramInt1)
        i = -1;
      else
        i = 1;
      int j;
      if (i == -1)
      {
        j = paramInt1 + 1;
      }
      else
      {
        j = paramInt2;
        // For a backward move the range becomes to..from-1 and each item steps up by one.
        paramInt2 = paramInt1 - 1;
      }
      // shift the items between both positions by one slot and animate them one after another
      if (i == -1)
      {
        for (int k = j; k <= paramInt2; k++)
        {
          PluginMenuItem localPluginMenuItem = (PluginMenuItem)this.items.get(k);
          this.items.set(k, ItemCache.createDefaultItem());
          this.items.set(k + i, localPluginMenuItem);
        }
        for (int k = paramInt2; k >= j; k--)
          scheduleMove(i, k + i, (paramInt2 - k) * stepDelay);
      }
      else
      {
        for (int k = paramInt2; k >= j; k--)
        {
          PluginMenuItem localPluginMenuItem = (PluginMenuItem)this.items.get(k);
          this.items.set(k, ItemCache.createDefaultItem());
          this.items.set(k + i, localPluginMenuItem);
        }
        for (int k = j; k <= paramInt2; k++)
          scheduleMove(i, k + i, (k - j) * stepDelay);
      }
    }
  }

  /**
   * Moves every item out of its row onto this group at the same absolute spot, hidden, so it can
   * be animated.
   */
  public void reflowItems()
  {
    removeAllChildren();
    Iterator localIterator = this.items.iterator();
    while (localIterator.hasNext())
    {
      PluginMenuItem localPluginMenuItem = (PluginMenuItem)localIterator.next();
      localPluginMenuItem.setPosition(localPluginMenuItem.getLeft(), localPluginMenuItem.getTop() + localPluginMenuItem.getParent().getTop());
      addChild(localPluginMenuItem);
      localPluginMenuItem.setHidden(true);
      localPluginMenuItem.setSize(2147483647, 2147483647);
    }
  }

  public void removeAll()
  {
    this.items.clear();
  }

  public void removeAt(int paramInt)
  {
    this.items.remove(paramInt);
  }

  /**
   * If the old item is not present, indexOf returns -1 and remove throws.
   */
  public void replaceItem(PluginMenuItem paramPluginMenuItem1, PluginMenuItem paramPluginMenuItem2)
  {
    int i = this.items.indexOf(paramPluginMenuItem1);
    this.items.remove(i);
    this.items.add(i, paramPluginMenuItem2);
  }

  public void resetItems()
  {
    Iterator localIterator = this.items.iterator();
    while (localIterator.hasNext())
      ((PluginMenuItem)localIterator.next()).isBookmarked();
  }

  public void savePluginOrder()
  {
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < this.items.size(); i++)
    {
      IconItem localIconItem = ((PluginMenuItem)this.items.get(i)).getItem();
      if (localIconItem != null)
      {
        localIconItem.setIndex(i);
        localArrayList.add(localIconItem);
      }
    }
    // The size check always passes, so an empty order is still saved.
    if ((localArrayList != null) && (localArrayList.size() >= 0))
      AppEngine.getInstance().getPluginEngine().getPluginManager().saveOrder(localArrayList);
  }

  public void setAllStatus(int paramInt)
  {
    if (this.items != null)
      for (int i = 0; i < this.items.size(); i++)
        ((PluginMenuItem)this.items.get(i)).setMode(paramInt);
  }

  public void setDesktopMode(boolean paramBoolean)
  {
  }

  public void setItemSize(int paramInt)
  {
    if (this.items != null)
      for (int i = 0; i < this.items.size(); i++)
        ((PluginMenuItem)this.items.get(i)).setSize(paramInt, paramInt);
  }

  public void unlock()
  {
    this.locked = false;
  }
}
