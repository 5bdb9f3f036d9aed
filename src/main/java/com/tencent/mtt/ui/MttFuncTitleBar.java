/*
 * Builds a title bar from one TextControl container that shows the title and holds three children
 * in order: the back button at slot 0, a spacer at slot 1 and the menu button at slot 2.
 * setDefaultMode and setDesktopMode swap a button with a placeholder control at its slot, so the
 * spacer and the other slot keep their places. The constructor ends with the back button replaced
 * by its placeholder. Both buttons take one shared ClickListener and are told apart by actionId 0
 * and 1, and onSkinChanged reapplies the resource colors and drawables.
 */
package com.tencent.mtt.ui;

import android.graphics.drawable.Drawable;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

/**
 * MTT 的普通标题栏
 * 
 */
public class MttFuncTitleBar extends UiComponent {
    // 返回按钮
    private TextControl backButton;

    // 菜单按钮
    private TextControl menuButton;
    /**
     * Sits between the two button slots at index 1, so it must stay in place when buttons are
     * swapped.
     */
    private UiComponent spacer;
    
    //返回按钮隐藏时的占位控件
    private UiComponent hiddenPrimaryBar;
    //菜单按钮隐藏时的占位控件
    private UiComponent hiddenSecondaryBar;
    private TextControl container;
    
    // 按钮阴影的颜色
    private static int borderWidth = ResourceUtils.getColor(R.color.func_text_shadow);

    public MttFuncTitleBar() {
        super();
        container = new TextControl();
        container.setSize(2147483646, 2147483646);     
        container.setTextColor(ResourceUtils.getColor(R.color.theme_func_tab_text_normal));
        container.setIconGravity((byte) 4);
        container.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
        container.setShadowEnabled(true);
        AppEngine.getInstance().getSkinManager().applyToControl(container);
        Drawable bkg = null;
        // In skin mode 1 the container gets no background drawable; any other mode uses the title
        // bar background.
        if(AppEngine.getInstance().getSkinManager().getMode() != 1)
            bkg =  ResourceUtils.getDrawable(R.drawable.theme_titlebar_bkg_normal);
        container.setBackgroundDrawable(bkg);
        addChild(container);
        
        backButton = new TextControl();
        backButton.setSize(ResourceUtils.getDimen(R.dimen.mtt_func_title_bar_back_button_width),
                ResourceUtils.getDimen(R.dimen.mtt_func_title_bar_back_button_height));
        backButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_titlebar_btn_white_bkg_normal));
        backButton.setClipEnabled(true);
        backButton.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
        backButton.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_small_text_size));
        backButton.setTextColor(ResourceUtils.getColor(R.color.func_btn_titlebar_text));
        backButton.setLayoutMarginLeft(ResourceUtils.getDimension(R.dimen.bookmark_dialog_item_padding));
        backButton.setShadowEnabled(true);
        backButton.setShadow(1, 0, 1, borderWidth);
        // The shared click listener tells the back button (0) from the menu button (1) by this id.
        backButton.actionId = 0;
        container.addChild(backButton);
                
        spacer = new UiComponent();
        spacer.setSize(2147483646, 2147483646);
        container.addChild(spacer);
        
        menuButton = new TextControl();
        menuButton.setSize(ResourceUtils.getDimen(R.dimen.mtt_func_title_bar_back_button_width),
                ResourceUtils.getDimen(R.dimen.mtt_func_title_bar_back_button_height));
        menuButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_titlebar_btn_blue_bkg_normal));
        menuButton.setClipEnabled(true);
        menuButton.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
        menuButton.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_small_text_size));
        menuButton.setTextColor(ResourceUtils.getColor(R.color.func_btn_titlebar_text));
        menuButton.setLayoutMarginRight(ResourceUtils.getDimension(R.dimen.bookmark_dialog_item_padding));
        menuButton.setShadowEnabled(true);
        // 0x4d is 77 of 255, about 30 percent opacity when disabled.
        menuButton.setDisabledAlpha(0x4d);
        menuButton.setShadow(1, 0, 1, borderWidth);
        menuButton.actionId = 1;
        container.addChild(menuButton);
        // Starts with the back button hidden; callers pass true to show it.
        setDefaultMode(false);
    }
    
    public void setButtonStyle(ClickListener listener)
    {
        // Both buttons are built in the constructor, so checking menuButton alone covers both.
        if(menuButton != null)
        {
            menuButton.setClickListener(listener);
            backButton.setClickListener(listener);
        }
    }
    
    public void setTitle(String title)
    {
        container.setText(title);
    }

    public void setDefaultMode(boolean isDefaultMode)
    {
        if (isDefaultMode)
        {
            // Showing the back button: the placeholder leaves slot 0 and the button takes it back.
            container.removeChild(hiddenPrimaryBar);
            container.addChild(backButton, 0);
        } else
        {
            if (hiddenPrimaryBar == null)
            {
                hiddenPrimaryBar = new UiComponent();
                hiddenPrimaryBar.setSize(2147483646, 2147483646);
            }
            container.removeChild(backButton);
            // The placeholder takes slot 0 so the spacer stays at 1 and the menu slot at 2.
            container.addChild(hiddenPrimaryBar, 0);
        }
    }

    public void setMenuText(String text)
    {
        menuButton.setText(text);
    }
    
    public void setDesktopMode(boolean enable)
    {
        if (enable)
        {
            container.removeChild(hiddenSecondaryBar);
            // Index 2 assumes the back slot and the spacer already fill indexes 0 and 1.
            container.addChild(menuButton, 2);
        } else
        {
            if (hiddenSecondaryBar == null)
            {
                hiddenSecondaryBar = new UiComponent();
                hiddenSecondaryBar.setSize(2147483646, 2147483646);
            }
            container.removeChild(menuButton);
            container.addChild(hiddenSecondaryBar, 2);
        }
    }
    
    public void setBackText(String text)
    {
        backButton.setText(text);
    }
    
    public void setMenuEnabled(boolean enable)
    {
        if(menuButton != null)
        {
            menuButton.setClickableEnabled(enable);
            // The background alpha goes to 255 when enabled and 0x4d (77) when disabled, matching
            // the disabled alpha set in the constructor.
            if(enable)
            {
                menuButton.getBackgroundDrawable().setAlpha(255);
            }
            else
            {
                menuButton.getBackgroundDrawable().setAlpha(0x4d);
            }
            // Requests a redraw so the alpha change shows.
            postInvalidate();
        }
    }
    
    @Override
    public void onSkinChanged(int flag)
    {
        super.onSkinChanged(flag);
        // Skin mode 1 again leaves the container without a background, as in the constructor.
        container.setTextColor(ResourceUtils.getColor(R.color.theme_func_tab_text_normal));
        AppEngine.getInstance().getSkinManager().applyToControl(container);
        Drawable bkg = null;
        if(AppEngine.getInstance().getSkinManager().getMode() != 1)
            bkg =  ResourceUtils.getDrawable(R.drawable.theme_titlebar_bkg_normal);
        container.setBackgroundDrawable(bkg);
        backButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_titlebar_btn_white_bkg_normal));
        backButton.setTextColor(ResourceUtils.getColor(R.color.func_btn_titlebar_text));
        menuButton.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.theme_titlebar_btn_blue_bkg_normal));
        menuButton.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
        menuButton.setTextColor(ResourceUtils.getColor(R.color.func_btn_titlebar_text));
    }
}
