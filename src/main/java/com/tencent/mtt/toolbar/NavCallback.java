package com.tencent.mtt.toolbar;

/**
 * Callbacks for title, visibility and bookmarked-state changes.
 */
public interface NavCallback
{
  public abstract void onTitleChanged(String paramString);
  
  public abstract void onVisibilityChanged(boolean paramBoolean);
  
  public abstract void setBookmarked(boolean paramBoolean);
}
