/*
 * Builds the PluginMenuItem variants used by the grid and caches one item per icon uuid.
 * createDefaultItem makes the blank filler that PluginListView.moveItem leaves in shifted slots,
 * and createPlaceholder makes the state 1 item that the list views search for. getItem returns one
 * shared item per plugin uuid, so repeated lookups reuse it.
 */
package com.tencent.mtt.plugin.grid;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.snapshot.IconItem;

import java.util.HashMap;
import java.util.Map;

public class ItemCache
{
  /**
   * Created lazily by getInstance; because the field is public and static, any caller can also
   * replace it.
   */
  public static ItemCache instance = null;
  private Map cache;

  public ItemCache()
  {
    if (this.cache == null)
      this.cache = new HashMap();
  }

  public static PluginMenuItem createDefaultItem()
  {
    PluginMenuItem item = new PluginMenuItem();
    item.setState(2);
    item.setCheckVisible(false);
    item.setSize(2147483646, 2147483646);
    item.setGravity((byte)1);
    item.setTextSize(ResourceUtils.getDimen(R.dimen.sprite_item_label_text_size));
    item.setTextColor(ResourceUtils.getColor(R.color.theme_menu_item_text_normal));
    item.setPressedTextColor(ResourceUtils.getColor(R.color.theme_menu_item_text_pressed));
    return item;
  }

  /**
   * Returns null for a null icon item; otherwise returns a state 0 item labelled with the icon's
   * title and tied to it.
   */
  private static PluginMenuItem createFromPlugin(IconItem iconItem)
  {
    PluginMenuItem item = new PluginMenuItem();
    if (iconItem == null)
    {
      item = null;
    }
    else
    {
      item.setState(0);
      item.setText(iconItem.getTitle());
      item.setItem(iconItem);
      item.setCheckVisible(false);
    }
    return item;
  }

  public static PluginMenuItem createPlaceholder(boolean unused)
  {
    PluginMenuItem item = new PluginMenuItem();
    item.setIcon(ResourceUtils.getScaledBitmap(R.drawable.theme_menu_btn_more_fg_normal, PluginMenuItem.getIconWidth(), PluginMenuItem.getIconHeight()));
    item.setTextSize(ResourceUtils.getDimen(R.dimen.sprite_item_label_text_size));
    // State 1 is the value that indexOfPlaceholder and getPlaceholder in PluginListView match on.
    item.setState(1);
    item.setCheckVisible(false);
    return item;
  }

  public static ItemCache getInstance()
  {
    if (instance == null)
      instance = new ItemCache();
    return instance;
  }

  public PluginMenuItem getItem(IconItem iconItem)
  {
    // The first lookup for a uuid creates and stores the item, and later lookups return that same
    // instance, so every caller shares its state.
    PluginMenuItem item = (PluginMenuItem)this.cache.get(iconItem.uuid);
    if (item == null)
    {
      item = createFromPlugin(iconItem);
      this.cache.put(iconItem.uuid, item);
    }
    return item;
  }
}
