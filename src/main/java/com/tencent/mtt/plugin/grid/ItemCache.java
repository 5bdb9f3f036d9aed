package com.tencent.mtt.plugin.grid;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.snapshot.IconItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Lazily created singleton that keeps one PluginMenuItem per plugin uuid.
 */
public class ItemCache
{
  /**
   * getInstance does no locking, so it must be called from a single thread.
   */
  public static ItemCache instance = null;
  private Map cache;

  public ItemCache()
  {
    if (this.cache == null)
      this.cache = new HashMap();
  }

  /**
   * Builds a fresh item that cannot be dragged; moveItem puts one in each slot it vacates.
   */
  public static PluginMenuItem createDefaultItem()
  {
    PluginMenuItem localPluginMenuItem = new PluginMenuItem();
    localPluginMenuItem.setState(2);
    localPluginMenuItem.setDesktopMode(false);
    localPluginMenuItem.setSize(2147483646, 2147483646);
    localPluginMenuItem.setGravity((byte)1);
    localPluginMenuItem.setTextSize(ResourceUtils.getDimen(2131362041));
    localPluginMenuItem.setTextColor(ResourceUtils.getColor(2131492895));
    localPluginMenuItem.setPressedTextColor(ResourceUtils.getColor(2131492896));
    return localPluginMenuItem;
  }

  private static PluginMenuItem createFromPlugin(IconItem paramIconItem)
  {
    PluginMenuItem localPluginMenuItem = new PluginMenuItem();
    // A null plugin produces a null item, which getItem then stores under its key.
    if (paramIconItem == null)
    {
      localPluginMenuItem = null;
    }
    else
    {
      localPluginMenuItem.setState(0);
      localPluginMenuItem.setText(paramIconItem.getTitle());
      localPluginMenuItem.setItem(paramIconItem);
      localPluginMenuItem.setDesktopMode(false);
    }
    return localPluginMenuItem;
  }

  public static PluginMenuItem createPlaceholder(boolean paramBoolean)
  {
    PluginMenuItem localPluginMenuItem = new PluginMenuItem();
    localPluginMenuItem.setIcon(ResourceUtils.getScaledBitmap(2130837839, PluginMenuItem.getTitleBar(), PluginMenuItem.getIconHeight()));
    localPluginMenuItem.setTextSize(ResourceUtils.getDimen(2131362041));
    localPluginMenuItem.setState(1);
    localPluginMenuItem.setDesktopMode(false);
    return localPluginMenuItem;
  }

  public static ItemCache getInstance()
  {
    if (instance == null)
      instance = new ItemCache();
    return instance;
  }

  public PluginMenuItem getItem(IconItem paramIconItem)
  {
    // A null argument throws here, because the uuid is read before any check. Cached items are
    // never evicted, so a uuid keeps returning its first item.
    PluginMenuItem localPluginMenuItem = (PluginMenuItem)this.cache.get(paramIconItem.uuid);
    if (localPluginMenuItem == null)
    {
      localPluginMenuItem = createFromPlugin(paramIconItem);
      this.cache.put(paramIconItem.uuid, localPluginMenuItem);
    }
    return localPluginMenuItem;
  }
}
