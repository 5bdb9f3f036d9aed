/*
 * Bold text button with two looks: mode 0 shows the cancel text, dark, on the cancel background,
 * and mode 1 the search hint text, light, on the go background, both with the same icon.
 */
package com.tencent.mtt.suggest;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.TextControl;

public class SearchHintItem
  extends TextControl
{
  /**
   * Stays at -1 until the constructor sets mode 0, so that first setMode is not skipped as a
   * repeat.
   */
  private int mode = -1;
  
  private void applyMode(int mode)
  {
    if (mode == 0)
    {
      setTextResource(R.string.button_cancel_text);
      setTextColor(ResourceUtils.getColor(R.color.theme_adrbar_btn_dark_text_normal));
      setBackgroundRes(R.drawable.theme_adrbar_input_btn_cancel_bkg_normal);
      setBold(true);
      setIcon(ResourceUtils.getBitmap(R.drawable.theme_adrbar_input_btn_mask_pressed));
    }
    else
    {
      setTextResource(R.string.search_hint_item_text);
      setTextColor(ResourceUtils.getColor(R.color.theme_adrbar_btn_light_text_normal));
      setBackgroundRes(R.drawable.theme_adrbar_input_btn_go_bkg_normal);
      setBold(true);
      setIcon(ResourceUtils.getBitmap(R.drawable.theme_adrbar_input_btn_mask_pressed));
    }
  }
  
  public SearchHintItem()
  {
    setTextSize(ResourceUtils.getDimension(R.dimen.theme_color_helper_dimen_id07));
    setMode(0);
  }
  
  public void setMode(int mode)
  {
    // Repeats, and any value other than 0 or 1, are ignored.
    if ((this.mode == mode) || ((mode != 0) && (mode != 1))) {
      return;
    }
    this.mode = mode;
    applyMode(mode);
  }
  
  @Override
  public void onSkinChanged(int flag)
  {
    super.onSkinChanged(flag);
    // Fetches the colors and drawables for the current mode again after the skin changes.
    applyMode(this.mode);
  }
}
