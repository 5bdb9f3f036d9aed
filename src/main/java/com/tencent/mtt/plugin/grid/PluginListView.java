/*
 * Holds an ordered list of plugin menu items and lays them out as a grid of rows, with the row
 * width taken from the menu dialog's state code. For a reorder, computeRects records each item's
 * point, then moveItem shifts items in the list and posts delayed messages that AnimHandler turns
 * into animations on the main thread. Other methods find the placeholder, which has state 1, apply
 * a theme, mode or size to every item, and save the order as indices on the icon items.
 */
package com.tencent.mtt.plugin.grid;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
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

public class PluginListView extends ControlGroup
{
  /**
   * AnimHandler reads this as the duration of every move animation.
   */
  static int animDuration = 300;
  private static int cellSize = 100;
  /**
   * Gap in milliseconds between successive moves, because sendMessageDelayed takes a delay in ms.
   */
  private static int stepDelay = 30;
  /**
   * The list order is the grid order; AnimHandler reads this list directly by index.
   */
  ArrayList items;
  private Handler handler = new AnimHandler(this);
  private boolean locked;
  private int gap;
  private int paddingLeft;
  private int paddingTop;
  /**
   * Points indexed in the same way as items, so rects.get(i) is where item i was when computeRects
   * last ran.
   */
  ArrayList rects;
  /**
   * AnimHandler uses this as the curve factor of the move path.
   */
  float scale = 3.0F;

  public PluginListView()
  {
    this.rects = new ArrayList();
    this.items = new ArrayList();
    this.locked = false;
    this.paddingLeft = ResourceUtils.getDimension(R.dimen.plugin_list_view_padding_left);
    this.paddingTop = ResourceUtils.getDimension(R.dimen.plugin_list_view_padding_top);
    this.gap = ResourceUtils.getDimen(R.dimen.plugin_list_view_gap);
  }

  private void scheduleMove(int step, int target, int delay)
  {
    Message msg = new Message();
    // The value 3 matches the only case that AnimHandler handles.
    msg.what = 3;
    msg.arg1 = step;
    msg.arg2 = target;
    this.handler.sendMessageDelayed(msg, delay);
  }

  public ArrayList getRects()
  {
    return this.rects;
  }

  public void addItem(PluginMenuItem item)
  {
    this.items.add(item);
    item.loadIconImage();
  }

  public void addItemAt(PluginMenuItem item, int index)
  {
    this.items.add(index, item);
    item.loadIconImage();
  }

  /**
   * Rebuilds the child rows from items. The state code, columns, is the row width; a value of 0 would
   * throw on the modulo.
   */
  public void rebuildRows()
  {
    int columns = MenuDialog.getInstance().getStateCode();
    removeAllChildren();
    if (this.items != null)
    {
      LinearFlowLayout row = null;
      for (int j = 0; j < this.items.size(); j++)
      {
        UiComponent item = (UiComponent)this.items.get(j);
        if (item != null)
        {
          item.setVisible(!(false));
          item.setSize(2147483646, 2147483646);
          // start a new row every `columns` items
          if (j % columns == 0)
          {
            row = new LinearFlowLayout();
            row.setSize(2147483646, 2147483646);
            addChild(row);
          }
          row.addChild(item);
        }
      }
    }
  }

  public void computeRects(boolean withGap)
  {
    int offset = withGap ? this.gap : 0;
    this.rects.clear();
    Iterator it = this.items.iterator();
    while (it.hasNext())
    {
      PluginMenuItem item = (PluginMenuItem)it.next();
      // Items sit inside row layouts after rebuildRows, so y adds the parent row's top to the
      // item's own top; withGap also adds the gap. Every item needs a parent at this point.
      this.rects.add(new Point2(item.getLeft(), item.getParent().getTop() + item.getTop() + offset));
    }
  }

  @Override
  protected boolean drawChildren(Canvas canvas, Rect clipRect, boolean isTop)
  {
    return super.drawChildren(canvas, clipRect, isTop);
  }

  public int indexOfPlaceholder()
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      if ((this.items.get(i) != null) && (((PluginMenuItem)this.items.get(i)).getState() == 1))
        return i;
    }
    return -1;
  }

  public PluginMenuItem getPlaceholder()
  {
    for (int i = 0; i < this.items.size(); i++)
    {
      if ((this.items.get(i) != null) && (((PluginMenuItem)this.items.get(i)).getState() == 1))
        return (PluginMenuItem)this.items.get(i);
    }
    return null;
  }

  public void applyTheme()
  {
    Iterator it = this.items.iterator();
    while (it.hasNext())
    {
      PluginMenuItem item = (PluginMenuItem)it.next();
      if ((item instanceof PluginMenuItem))
        item.applyTheme();
    }
  }

  /**
   * Compares by identity, not equals, so an equal but distinct item is not found.
   */
  public int indexOf(PluginMenuItem item)
  {
    int count = this.items.size();
    for (int j = 0; j < count; j++)
    {
      if (this.items.get(j) == item)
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

  public void moveItem(int from, int to)
  {
    // -1 stands for the last slot
    if (to == -1)
      to = 7;
    if (from == -1)
      from = 7;
    if (from != to)
    {
      int step;
      if (to > from)
        step = -1;
      else
        step = 1;
      int start;
      if (step == -1)
      {
        start = from + 1;
      }
      else
      {
        start = to;
        to = from - 1;
      }
      // shift the items between both positions by one slot and animate them one after another
      if (step == -1)
      {
        // Example with from 2 and to 5: start is 3, and k = 3, 4, 5 copy items 3 to 5 into slots 2
        // to 4. Each vacated slot gets a default item, so slot 5 ends as filler.
        for (int k = start; k <= to; k++)
        {
          PluginMenuItem item = (PluginMenuItem)this.items.get(k);
          this.items.set(k, ItemCache.createDefaultItem());
          this.items.set(k + step, item);
        }
        // From the same example, the messages go to targets 4, 3 and 2 with delays 0, 30 and 60
        // ms, so the item nearest the destination moves first.
        for (int k = to; k >= start; k--)
          scheduleMove(step, k + step, (to - k) * stepDelay);
      }
      else
      {
        // Example with from 5 and to 2: start is 2 and to becomes 4, and k = 4, 3, 2 copy items
        // into slots 5, 4 and 3. Slot 2 is left holding a default item.
        for (int k = to; k >= start; k--)
        {
          PluginMenuItem item = (PluginMenuItem)this.items.get(k);
          this.items.set(k, ItemCache.createDefaultItem());
          this.items.set(k + step, item);
        }
        // The messages go to targets 3, 4 and 5 with delays 0, 30 and 60 ms, and each one animates
        // from rects[target - 1] to rects[target].
        for (int k = start; k <= to; k++)
          scheduleMove(step, k + step, (k - start) * stepDelay);
      }
    }
  }

  public void reflowItems()
  {
    removeAllChildren();
    Iterator it = this.items.iterator();
    while (it.hasNext())
    {
      PluginMenuItem item = (PluginMenuItem)it.next();
      // The position is computed from the parent row before addChild reparents the item; reversing
      // these steps would lose the row's top offset.
      item.setPosition(item.getLeft(), item.getTop() + item.getParent().getTop());
      addChild(item);
      item.setOutOfFlow(true);
      item.setSize(2147483647, 2147483647);
    }
  }

  public void removeAll()
  {
    this.items.clear();
  }

  public void removeAt(int index)
  {
    this.items.remove(index);
  }

  public void replaceItem(PluginMenuItem oldItem, PluginMenuItem newItem)
  {
    // Uses equals through ArrayList.indexOf, and the new item takes the old item's position.
    int index = this.items.indexOf(oldItem);
    this.items.remove(index);
    this.items.add(index, newItem);
  }

  public void resetItems()
  {
    Iterator it = this.items.iterator();
    while (it.hasNext())
      ((PluginMenuItem)it.next()).applyState();
  }

  public void savePluginOrder()
  {
    ArrayList order = new ArrayList();
    for (int i = 0; i < this.items.size(); i++)
    {
      // Items without an icon item, such as placeholders, still use up an index. With a
      // placeholder at 1, the icons get 0, 2, 3 and so on, so saved indices can have gaps.
      IconItem iconItem = ((PluginMenuItem)this.items.get(i)).getItem();
      if (iconItem != null)
      {
        iconItem.setIndex(i);
        order.add(iconItem);
      }
    }
    if ((order != null) && (order.size() >= 0))
      AppEngine.getInstance().getPluginEngine().getPluginManager().saveOrder(order);
  }

  public void setAllStatus(int mode)
  {
    if (this.items != null)
      for (int i = 0; i < this.items.size(); i++)
        ((PluginMenuItem)this.items.get(i)).setMode(mode);
  }

  public void setDesktopMode(boolean enabled)
  {
  }

  public void setItemSize(int itemSize)
  {
    if (this.items != null)
      for (int i = 0; i < this.items.size(); i++)
        ((PluginMenuItem)this.items.get(i)).setSize(itemSize, itemSize);
  }

  public void unlock()
  {
    this.locked = false;
  }
}
