/*
 * Shows a small toolbar icon whose image and visibility follow a byte of state bits, and opens the
 * shared NavMenuDialog beside it. Callers change the bits through addState and removeState. Each
 * change runs refreshState, which picks the icon, shows or hides the button and may call
 * schedulePopup. Timed work goes through one PopupHandler queue: message 1 opens the dialog after
 * a delay and message 2 dismisses it. schedulePopup, scheduleHide, cancelMessages and getStatus
 * all read or clear that queue. The dialog reference is static, so every button shares the same
 * popup.
 */
package com.tencent.mtt.toolbar;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.view.dialog2.MenuDialog;

public class BottomNavButton
  extends TextControl
  implements DialogInterface.OnDismissListener, ClickListener
{
  /**
   * Edge length in pixels, read once at class load and used as both width and height of every icon
   * bitmap.
   */
  private static final int ICON_SIZE = ResourceUtils.getDimen(R.dimen.bottom_nav_button_icon_size);
  /**
   * Shared by all buttons and null until scheduleLongPress or onClick first fetches it from
   * NavMenuDialog.getInstance.
   */
  private static NavMenuDialog menuDialog = null;
  /**
   * Bits 0x1 and 0x2 count as active, 0x4 as pinned and 0x8 as locked. addState clears 0x4 when
   * adding 0x1, 0x2 or 0x8, and clears those three when adding 0x4.
   */
  private byte stateFlags = 0;
  /**
   * Created on the first schedulePopup or scheduleHide call; while null, no timed message can be
   * pending.
   */
  private Handler handler = null;
  /**
   * Holds the safe-state bitmap; it is replaced whenever setIcon(byte) takes case 1 or 2.
   */
  Bitmap icon5 = null;
  
  /**
   * Starts hidden with the safe icon and handles its own clicks. refreshState makes it visible
   * once a state bit is set.
   */
  public BottomNavButton()
  {
    this.icon5 = ResourceUtils.getScaledBitmap(R.drawable.safe_url_icon_safe, ICON_SIZE, ICON_SIZE);
    setIcon(this.icon5);
    setVisible(false);
    setClickListener((ClickListener)this);
  }
  
  private boolean hasActiveState()
  {
    // True if either 0x1 or 0x2 is set; the pinned bit 0x4 and the locked bit 0x8 do not count
    // here.
    return ((this.stateFlags & 0x2) != 0) || ((this.stateFlags & 0x1) != 0);
  }
  
  private boolean isPinned()
  {
    return (this.stateFlags & 0x4) != 0;
  }
  
  /**
   * Returns at once when the current tab shows a native page, and does nothing while the host
   * animates. If the dialog is already open, it is only repositioned. Mode 1 (from clicks) closes
   * on outside touches; mode 2 (from the timed popup) lets touches pass through, per
   * NavMenuDialog.setDismissMode.
   */
  void scheduleLongPress(int dismissMode)
  {
    if (((TabPageView)AppEngine.getInstance().getPageManager().getPageView().getCurrentContent()).hasNativePage()) {
      return;
    }
    if (menuDialog == null) {
      menuDialog = NavMenuDialog.getInstance(AppEngine.getInstance().getContext());
    }
    if (!getControlHost().isAnimating())
    {
      if (menuDialog.isShowing())
      {
        menuDialog.positionWindow();
        return;
      }
      menuDialog.setOnDismissListener(this);
      menuDialog.setDismissMode(dismissMode);
      menuDialog.show();
    }
  }
  
  private boolean isLocked()
  {
    return (this.stateFlags & 0x8) != 0;
  }
  
  /**
   * Resets the whole appearance first, so each call starts with no icon, text or background. 1 and
   * 2 give the safe icon, 4 the danger icon, 8 the pay icon, and any other value leaves the button
   * blank.
   */
  private void setIcon(byte state)
  {
    resetAppearance();
    switch (state)
    {
    case 1: 
    case 2: 
      this.icon5 = ResourceUtils.getScaledBitmap(R.drawable.safe_url_icon_safe, ICON_SIZE, ICON_SIZE);
      setIcon(this.icon5);
      break;
    case 4: 
      setIcon(ResourceUtils.getScaledBitmap(R.drawable.safe_url_icon_danger, ICON_SIZE, ICON_SIZE));
      break;
    case 8: 
      setIcon(ResourceUtils.getScaledBitmap(R.drawable.safe_url_icon_pay, ICON_SIZE, ICON_SIZE));
      break;
    default: 
      break;
    }
  }
  
  private void scheduleIfNeeded()
  {
    SettingsStore settings = AppEngine.getInstance().getSettingsStore();
    // Example: with 0x1 set, 0x8 clear and the first-show setting still on, shouldShow is true.
    // Once 0x8 is set, only the pay-popup setting decides.
    boolean shouldShow = ((hasActiveState()) && (!isLocked()) && (settings.isFirstShowSafeIcon())) || ((isLocked()) && (settings.isSitesafePayPopwindow()));
    if (shouldShow && (isVisible())) {
      schedulePopup();
    }
  }
  
  final void dismissMenu()
  {
    if ((menuDialog != null) && (menuDialog.isShowing())) {
      menuDialog.dismiss();
    }
  }
  
  /**
   * Returns 1 while a popup is queued but not yet shown, 2 while the dialog is showing, otherwise
   * 0. A pending popup is reported before a showing dialog.
   */
  public int getStatus()
  {
    int i = 0;
    if ((this.handler != null) && (this.handler.hasMessages(1))) {
      return 1;
    }
    if ((menuDialog != null) && (menuDialog.isShowing())) {
      i = 2;
    }
    return i;
  }
  
  public void addState(byte state)
  {
    // The mask 0xFFFFFFFB clears only 0x4, so adding 0x1, 0x2 or 0x8 removes the pinned bit.
    if ((state == 2) || (state == 1) || (state == 8))
    {
      this.stateFlags = ((byte)(this.stateFlags & 0xFFFFFFFB));
    }
    else if (state == 4)
    {
      // These masks clear 0x2, 0x1 and 0x8 in turn. After the OR below, 0x4 is the only one of the
      // four known bits left.
      this.stateFlags = ((byte)(this.stateFlags & 0xFFFFFFFD));
      this.stateFlags = ((byte)(this.stateFlags & 0xFFFFFFFE));
      this.stateFlags = ((byte)(this.stateFlags & 0xFFFFFFF7));
    }
    // Example: flags 0x4 plus addState(2) gives 0x2, and flags 0x3 plus addState(4) gives 0x4.
    // Values outside these branches are ORed in without clearing anything.
    this.stateFlags = ((byte)(state | this.stateFlags));
    refreshState(true);
  }
  
  public void copyStateFrom(BottomNavButton other)
  {
    if (this != other)
    {
      other.stateFlags = this.stateFlags;
      refreshState(false);
    }
  }
  
  /**
   * Pinned takes priority over active: pinned shows the danger icon, active and locked shows the
   * pay icon, active alone shows the safe icon. With neither set, the icon is left as it was and
   * the button is hidden.
   */
  protected void refreshState(boolean animate)
  {
    if (isPinned()) {
      setIcon((byte)4);
    } else if (hasActiveState()) {
      if (isLocked()) {
        setIcon((byte)8);
      } else {
        setIcon((byte)1);
      }
    }
    if ((isPinned()) || (hasActiveState()))
    {
      if (!isVisible()) {
        setVisible(true);
      }
      // Can run on every refresh, but schedulePopup returns early while a popup is already
      // pending.
      scheduleIfNeeded();
    }
    else if (isVisible())
    {
      // Goes through the overridden setVisible, so hiding also removes a pending popup and queues
      // an immediate dismiss.
      setVisible(false);
    }
    if ((animate) && (isPinned())) {}
  }
  
  /**
   * Queues dismiss message 2 after delay ms, but only when the first-show setting is off or
   * ignoreTutorial is true. A delay of 0 also removes a pending popup and always queues. A
   * positive delay is skipped if a dismiss is already queued, so an earlier dismiss time is never
   * pushed back.
   */
  public void scheduleHide(boolean ignoreTutorial, int delay)
  {
    if (this.handler == null) {
      this.handler = new PopupHandler(this);
    }
    SettingsStore settings = AppEngine.getInstance().getSettingsStore();
    if ((!settings.isFirstShowSafeIcon()) || (ignoreTutorial))
    {
      if (delay == 0) {
        this.handler.removeMessages(1);
      }
      if ((!this.handler.hasMessages(2)) || (delay <= 0)) {
        this.handler.sendEmptyMessageDelayed(2, delay);
      }
    }
  }
  
  public void removeState(byte state)
  {
    // XOR with 0xFFFFFFFF is a bitwise NOT, so every bit set in state is cleared. Example: flags
    // 0x9 with removeState(8) leave 0x1.
    this.stateFlags = ((byte)(this.stateFlags & (state ^ 0xFFFFFFFF)));
    refreshState(false);
  }
  
  @Override
  public void setVisible(boolean visible)
  {
    super.setVisible(visible);
    // Hiding removes any pending popup and queues a dismiss with no delay.
    if (!visible) {
      scheduleHide(true, 0);
    }
  }
  
  /**
   * Opens the dialog after 1000 ms and dismisses it at 4000 ms, so it stays about 3 s. Does
   * nothing while a popup is already pending or the dialog is showing.
   */
  public void schedulePopup()
  {
    if (this.handler == null) {
      this.handler = new PopupHandler(this);
    } else if (this.handler.hasMessages(1)) {
      return;
    }
    if ((menuDialog == null) || (!menuDialog.isShowing()))
    {
      this.handler.sendEmptyMessageDelayed(1, 1000L);
      scheduleHide(true, 4000);
    }
  }
  
  /**
   * Requests dismissal after 1000 ms, but only once the first-show setting is off, because
   * ignoreTutorial is false.
   */
  public void scheduleHideDelayed()
  {
    scheduleHide(false, 1000);
  }
  
  @Override
  public void onSkinChanged(int flag)
  {
    super.onSkinChanged(flag);
    // Reloads the icon for the new skin. The dialog is rethemed only if it already exists, so a
    // skin change never creates it; getInstance(null) is safe here for the same reason.
    refreshState(false);
    if (NavMenuDialog.isInstanceCreated()) {
      NavMenuDialog.getInstance(null).refreshTheme();
    }
  }
  
  /**
   * Only repositions a dialog that is already showing.
   */
  public void isBookmarked()
  {
    if ((menuDialog != null) && (menuDialog.isShowing())) {
      menuDialog.positionWindow();
    }
  }
  
  public void resetAppearance()
  {
    setSize(ICON_SIZE, Integer.MAX_VALUE - 1);
    int padding = ResourceUtils.getDimension(R.dimen.bottom_nav_button_padding);
    setMargins(padding + 1, padding, padding - 2, padding);
    setTextColor(ResourceUtils.getColor(R.color.theme_input_btn_bkg_pressed));
    setIconGap(ResourceUtils.getDimension(R.dimen.bottom_nav_button_icon_gap));
    setIconGravity((byte)2);
    setContentPadding(1, 0, 0, 0);
    // Clears icon, text and background, so a caller must set the icon afterwards, as setIcon(byte)
    // does.
    setIcon(null);
    setText((String)null);
    setBackgroundDrawable((Drawable)null);
    setTouchPadding(padding + 1, padding, padding - 2, padding);
  }
  
  /**
   * NavMenuDialog.show calls this on an anchor that is a BottomNavButton, so an earlier timed
   * dismiss cannot close a dialog that is just opening.
   */
  public void cancelMessages()
  {
    if (this.handler != null)
    {
      this.handler.removeMessages(1);
      this.handler.removeMessages(2);
    }
  }
  
  @Override
  public void onClick(ClickableControl control)
  {
    // Clicks are ignored while no state bit is set. Otherwise any open MenuDialog is closed first,
    // and then this dialog is toggled.
    if (this.stateFlags != 0)
    {
      MenuDialog.getInstance().dismissWithCleanup();
      if (menuDialog == null) {
        menuDialog = NavMenuDialog.getInstance(AppEngine.getInstance().getContext());
      }
      if (!menuDialog.isShowing()) {
        scheduleLongPress(1);
      } else {
        dismissMenu();
      }
      EngineManager.getInstance().getStatCollector().countBehavior(341);
    }
  }
  
  @Override
  public void onDismiss(DialogInterface dialog)
  {
    // The host is null-checked before redrawing. The listener is dropped here and set again by
    // scheduleLongPress before each show.
    if (getControlHost() != null) {
      getControlHost().scheduleDraw();
    }
    if (menuDialog != null) {
      menuDialog.setOnDismissListener(null);
    }
  }
}
