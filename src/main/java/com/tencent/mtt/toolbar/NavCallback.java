package com.tencent.mtt.toolbar;

/**
 * Callbacks for title, visibility and desktop mode changes.
 */
public interface NavCallback
{
  public abstract void onTitleChanged(String paramString);
  
  public abstract void onVisibilityChanged(boolean paramBoolean);
  
  public abstract void setDesktopMode(boolean paramBoolean);
}
