package com.tencent.mtt.toolbar;

/**
 * Callbacks for title, visibility and bookmarked-state changes.
 */
public interface NavCallback
{
  public abstract void onTitleChanged(String title);
  
  public abstract void onVisibilityChanged(boolean visible);
  
  public abstract void setBookmarked(boolean bookmarked);
}
