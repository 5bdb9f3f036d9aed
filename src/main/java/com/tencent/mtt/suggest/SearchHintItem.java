package com.tencent.mtt.suggest;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;

public class SearchHintItem
  extends TextControl
{
  private int mode = -1;
  
  /**
   * Mode 0 uses the first text, color and background set; any other value gets the second set.
   * Bold and icon are the same for both.
   */
  private void applyMode(int mode)
  {
    if (mode == 0)
    {
      setTextResource(2131165233);
      setTextColor(ResourceUtils.getColor(2131492866));
      setBackgroundRes(2130837777);
      setBold(true);
      setIcon(ResourceUtils.getBitmap(2130837780));
    }
    else
    {
      setTextResource(2131165204);
      setTextColor(ResourceUtils.getColor(2131492867));
      setBackgroundRes(2130837779);
      setBold(true);
      setIcon(ResourceUtils.getBitmap(2130837780));
    }
  }
  
  public SearchHintItem()
  {
    setTextSize(ResourceUtils.getDimension(2131362045));
    setMode(0);
  }
  
  /**
   * Only 0 and 1 are accepted, and a repeated value is ignored. The starting value -1 makes sure
   * the constructor's setMode(0) is applied.
   */
  public void setMode(int mode)
  {
    if ((this.mode == mode) || ((mode != 0) && (mode != 1))) {
      return;
    }
    this.mode = mode;
    applyMode(mode);
  }
  
  @Override
  public void onSkinChanged(int flag)
  {
    // Re-applies resources after a refresh, for example after a theme change.
    super.onSkinChanged(flag);
    applyMode(this.mode);
  }
}
