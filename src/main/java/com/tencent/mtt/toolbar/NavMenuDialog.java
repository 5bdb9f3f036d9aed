/*
 * A single shared dialog that shows an icon and a line of text in a popup below an anchor control.
 * show measures the text to get the width, refuses to open for blank text, suppresses the current
 * tab's toolbar and places the window at the anchor. dismiss lifts the suppression, clears the
 * first-show setting and drops the anchor. The only instance comes from getInstance; later calls
 * ignore their Context.
 */
package com.tencent.mtt.toolbar;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class NavMenuDialog
  extends Dialog
{
  /**
   * Created on the first getInstance call; this class never clears it.
   */
  private static NavMenuDialog instance = null;
  private UiComponent anchor;
  /**
   * View ids looked up by findViewById; buildContent assigns the same literal values to the text
   * and icon views.
   */
  private final int textId = 4097;
  private final int iconId = 4098;
  private View contentLayout;
  /**
   * Window width in pixels from updateMenuWidth; it stays 0 for blank text, which stops show.
   */
  private int menuWidth = 0;
  
  private NavMenuDialog(Context context)
  {
    super(context, R.style.BrowserDialog);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setWindowAnimations(R.style.MenuPopupAnimation);
    this.contentLayout = buildContent(context);
    this.contentLayout.setOnClickListener(new DismissClickListener(this));
    setContentView(this.contentLayout);
  }
  
  /**
   * Builds a horizontal layout: a square icon, then a text view that takes the remaining width
   * with weight 1. The icon is drawn at half alpha in night mode.
   */
  private View buildContent(Context context)
  {
    Drawable background = ResourceUtils.getDrawable(R.drawable.theme_popup_bkg_normal);
    Drawable iconDrawable = ResourceUtils.getDrawable(R.drawable.safe_file_icon_pimsecure);
    int gap = ResourceUtils.getDimen(R.dimen.nav_menu_dialog_gap);
    int sideMargin = ResourceUtils.getDimen(R.dimen.nav_menu_dialog_side_margin);
    int textSize = ResourceUtils.getDimen(R.dimen.theme_color_helper_dimen_id07);
    LinearLayout layout = new LinearLayout(context);
    layout.setBackgroundDrawable(background);
    ImageView iconView = new ImageView(context);
    iconView.setImageDrawable(iconDrawable);
    iconView.setId(4098);
    // Example: a text size of 24 and a gap of 6 give a 30x30 icon.
    LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(textSize + gap, textSize + gap);
    iconParams.leftMargin = sideMargin;
    iconParams.topMargin = gap;
    iconParams.rightMargin = sideMargin;
    if (AppEngine.getInstance().getSettings().isNightMode()) {
      iconView.setAlpha(128);
    } else {
      iconView.setAlpha(255);
    }
    layout.addView(iconView, iconParams);
    TextView textView = new TextView(context);
    textView.setId(4097);
    textView.setTextSize(0, textSize);
    textView.setTextColor(ResourceUtils.getColor(R.color.theme_list_item_main_text_normal));
    textView.setLinkTextColor(-15439187);
    textView.setLineSpacing(gap * 2, 1.0F);
    textView.setBackgroundColor(0);
    LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);
    textParams.rightMargin = sideMargin;
    layout.addView(textView, textParams);
    return layout;
  }
  
  /**
   * The Context is used only for the first creation, so later callers may pass null, as
   * onSkinChanged does.
   */
  public static NavMenuDialog getInstance(Context context)
  {
    if (instance == null) {
      instance = new NavMenuDialog(context);
    }
    return instance;
  }
  
  public static boolean isInstanceCreated()
  {
    return instance != null;
  }
  
  /**
   * Width = sideMargin + fixedWidth + min(half the text width, hint width). Example: gap 6, text
   * size 24, side margin 10, background padding 8+8, half text width 150 and hint width 200 give
   * fixedWidth 66 and a width of 10+66+150=226.
   */
  private void updateMenuWidth()
  {
    CharSequence text = ((TextView)findViewById(4097)).getText();
    if ((text == null) || (TextUtils2.isBlank(text.toString())))
    {
      this.menuWidth = 0;
      return;
    }
    int gap = ResourceUtils.getDimen(R.dimen.nav_menu_dialog_gap);
    int textSize = ResourceUtils.getDimen(R.dimen.theme_color_helper_dimen_id07);
    int sideMargin = ResourceUtils.getDimen(R.dimen.nav_menu_dialog_side_margin);
    Drawable background = ResourceUtils.getDrawable(R.drawable.theme_popup_bkg_normal);
    Rect padding = new Rect();
    background.getPadding(padding);
    Paint paint = new Paint();
    int fixedWidth = gap + textSize + sideMargin * 2 + padding.left + padding.right;
    String hint = ResourceUtils.getString(R.string.nav_menu_hint);
    int hintWidth = CanvasUtils.measureTextWidth(hint, paint, textSize);
    // width of the text plus one extra character, halved
    int halfTextWidth = CanvasUtils.measureTextWidth(text.toString() + "国", paint, textSize) / 2;
    LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams)((ImageView)findViewById(4098)).getLayoutParams();
    int textWidth = Math.min(halfTextWidth, hintWidth);
    iconParams.rightMargin = sideMargin;
    this.menuWidth = sideMargin + (fixedWidth + textWidth);
  }
  
  /**
   * Places the window's top-left at the anchor's bottom-left, shifted left by offsetX+padding+2
   * and up by offsetY-padding. Example: anchor x 600, y 80, height 40, offsets 20 and 10, padding
   * 4 give (574, 114). With no anchor the window keeps its old position.
   */
  public void positionWindow()
  {
    if (this.anchor == null) {
      return;
    }
    int[] anchorPos = { this.anchor.getAbsoluteX(), this.anchor.getAbsoluteY() + this.anchor.getHeight() };
    int offsetX = ResourceUtils.getDimen(R.dimen.nav_menu_dialog_offset_x);
    int offsetY = ResourceUtils.getDimen(R.dimen.nav_menu_dialog_offset_y);
    int padding = ResourceUtils.getDimension(R.dimen.bottom_nav_button_padding);
    int x = anchorPos[0] - (offsetX + (padding + 2));
    int y = anchorPos[1] - (offsetY - padding);
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.menuWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
    this.contentLayout.setLayoutParams(layoutParams);
    WindowManager.LayoutParams attributes = getWindow().getAttributes();
    // With top|left gravity, x and y are absolute screen offsets.
    attributes.gravity = Gravity.TOP | Gravity.LEFT;
    attributes.x = x;
    attributes.y = y;
    getWindow().setAttributes(attributes);
  }
  
  /**
   * Mode 1 closes on outside touches and blocks touches to windows behind. Mode 2 stays open and
   * lets outside touches through. Other values change nothing.
   */
  public void setDismissMode(int mode)
  {
    if (mode == 1)
    {
      setCanceledOnTouchOutside(true);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }
    else if (mode == 2)
    {
      setCanceledOnTouchOutside(false);
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
    }
  }
  
  public void setAnchor(UiComponent control)
  {
    this.anchor = control;
  }
  
  public void refreshTheme()
  {
    // Only the background and icon alpha follow the theme here; the text color is left as built.
    if (this.contentLayout != null)
    {
      this.contentLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_popup_bkg_normal));
      if (AppEngine.getInstance().getSettings().isNightMode()) {
        ((ImageView)this.contentLayout.findViewById(4098)).setAlpha(128);
      } else {
        ((ImageView)this.contentLayout.findViewById(4098)).setAlpha(255);
      }
    }
  }
  
  @Override
  public void dismiss()
  {
    // Clears the first-show setting after the dialog closes. If the tab's toolbar is visible, the
    // tab is told it has focus again, and the toolbar is dismissed once the page reports 100
    // progress.
    super.dismiss();
    SettingsStore settings = AppEngine.getInstance().getSettingsStore();
    if (settings.isFirstShowSafeIcon()) {
      settings.setFirstShowSafeIcon(false);
    }
    if (AppEngine.getInstance().getPageManager().getPageView() != null)
    {
      TabPageView tabPage = (TabPageView)AppEngine.getInstance().getPageManager().getPageView().getCurrentContent();
      if ((tabPage != null) && (tabPage.getToolbar() != null))
      {
        AnimatedToolbarView toolbar = tabPage.getToolbar();
        toolbar.setSuppressed(false);
        if (toolbar.getVisibility() == View.VISIBLE)
        {
          tabPage.onWindowFocusChanged(true);
          if ((tabPage.getWebView() != null) && (tabPage.getWebView().getProgress() == 100)) {
            toolbar.dismiss();
          }
        }
      }
    }
    // With the anchor cleared, positionWindow does nothing until a new anchor is set.
    setAnchor(null);
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean handled = true;
    // The menu key closes the dialog.
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      dismiss();
    } else {
      handled = super.onKeyDown(keyCode, event);
    }
    return handled;
  }
  
  @Override
  public void show()
  {
    // The width is computed from the current text; blank text gives zero width, which blocks showing.
    updateMenuWidth();
    if (this.menuWidth < 1) {
      return;
    }
    // While the dialog is open the tab toolbar is suppressed; if hidden, it is brought to front
    // and scheduled to show.
    if (AppEngine.getInstance().getPageManager().getPageView() != null)
    {
      TabPageView tabPage = (TabPageView)AppEngine.getInstance().getPageManager().getPageView().getCurrentContent();
      if ((tabPage != null) && (tabPage.getToolbar() != null))
      {
        AnimatedToolbarView toolbar = tabPage.getToolbar();
        toolbar.setSuppressed(true);
        if (toolbar.getVisibility() != View.VISIBLE)
        {
          toolbar.bringToFront();
          toolbar.scheduleShow(true, toolbar.getTopOffset(false));
        }
        // The anchor is the bar's drawer button (AddressBar.syncDrawer); its pending auto-hide is cancelled.
        if (this.anchor instanceof BottomNavButton) {
          ((BottomNavButton) this.anchor).cancelMessages();
        }
      }
    }
    // Positioning runs before super.show so the window opens with the new width and coordinates.
    positionWindow();
    super.show();
  }
}
