/*
 * Builds a two-tab strip: a row of two text tabs split by a thin separator, plus a strip holding
 * one indicator image per tab. Clicking a tab moves the selected text state and the indicator line
 * to it. It then reports the tab control to the listener, which decides what to show from its
 * actionId, 110 or 111. The first tab starts selected.
 */
package com.tencent.mtt.ui.addlink;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ImageSize;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TabSelectListener;
import com.tencent.mtt.ui.controls.TextControl;

public class FastLinkTabView extends LinearFlowLayout implements ClickListener {
    /**
     * Must be set before any tab is clicked, because onClick calls it without a null check; the
     * frame sets it right after construction.
     */
    TabSelectListener listener;
    private TextControl historyTab;
    private ImageControl bookmarkIcon;
    private ImageControl tabIcon;
    private TextControl bookmarkTab;

    public FastLinkTabView() {
        this.buildLayout();
    }

    private void buildLayout() {
        // Total strip height: the text row takes height - iconHeight and the indicator strip takes
        // iconHeight; for example, 48 and 6 give 42 and 6.
        int height = ResourceUtils.getDimension(R.dimen.add_fast_link_frame_row_height);
        int padding = ResourceUtils.getDimension(R.dimen.page_footer_insets);
        int iconHeight = ResourceUtils.getDimension(R.dimen.fast_link_tab_view_icon_height);
        int iconPadding = ResourceUtils.getDimension(R.dimen.fast_link_tab_view_icon_padding);
        // The selected and pressed tab text color is chosen by the night-mode setting; unselected
        // tabs use the normal tab color.
        int textColor = ResourceUtils.getColor(AppEngine.getInstance().getSettings().isNightMode()?R.color.theme_add_fast_link_tab_text_focus:R.color.theme_add_fast_link_tab_text_focus_night);
        this.setSize(2147483646, height);
        this.setOrientation((byte)1);
        LinearFlowLayout containerLayout = new LinearFlowLayout();
        int tabIconWidth = ResourceUtils.getDimension(R.dimen.fast_link_tab_view_icon_height);
        containerLayout.setSize(2147483646, tabIconWidth);
        containerLayout.setOrientation((byte)0);
        containerLayout.setImageOffset(0, iconPadding);
        containerLayout.setBackgroundRes(R.drawable.toolbar_icon_line_bkg);
        // tabIcon pairs with the first tab and bookmarkIcon with the second; the selected one
        // carries the selected-line background and the other has none.
        this.tabIcon = new ImageControl();
        this.tabIcon.setSize(2147483646, 2147483646);
        this.tabIcon.setBackgroundRes(R.drawable.bottom_selected_line_web);
        containerLayout.addChild(this.tabIcon);
        this.bookmarkIcon = new ImageControl();
        this.bookmarkIcon.setSize(2147483646, 2147483646);
        containerLayout.addChild(this.bookmarkIcon);
        Bitmap icon = ResourceUtils.getBitmap(R.drawable.toolbar_icon_browsering_normal);
        new ImageSize(padding + icon.getWidth(), height - iconHeight);
        LinearFlowLayout textLayout = new LinearFlowLayout();
        textLayout.setSize(2147483646, height - iconHeight);
        textLayout.setOrientation((byte)0);
        // The text row is added here, and the indicator strip is added only at the end of
        // buildLayout, after both tabs are built.
        this.addChild(textLayout);
        this.historyTab = new TextControl();
        this.historyTab.setMargins(0, iconPadding, 0, 0);
        this.historyTab.setSize(2147483646, 2147483646);
        this.historyTab.setTextResource(R.string.add_link_tab_bookmarks);
        this.historyTab.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
        this.historyTab.setSelectedTextColor(textColor);
        this.historyTab.setTextColor(ResourceUtils.getColor(R.color.theme_add_fast_link_tab_text_normal));
        this.historyTab.setPressedTextColor(textColor);
        // Both this view and the frame switch on actionId, so 110 here and 111 on the second tab
        // must match the frame's onTabSelected.
        this.historyTab.actionId = 110;
        this.historyTab.setClickListener(this);
        textLayout.addChild(this.historyTab);
        int verticalPadding = ResourceUtils.getDimension(R.dimen.fast_link_tab_view_vertical_padding);
        // The separator is 1 wide and inset by verticalPadding at top and bottom.
        ImageControl separator = new ImageControl();
        separator.setBackgroundRes(R.drawable.add_fastlink_tab_sep_line);
        separator.setMargins(0, verticalPadding, 0, verticalPadding);
        separator.setSize(1, 2147483646);
        textLayout.addChild(separator);
        this.bookmarkTab = new TextControl();
        this.bookmarkTab.setMargins(0, iconPadding, 0, 0);
        this.bookmarkTab.setSize(2147483646, 2147483646);
        this.bookmarkTab.setTextResource(R.string.add_link_tab_history);
        this.bookmarkTab.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size));
        this.bookmarkTab.setSelectedTextColor(textColor);
        this.bookmarkTab.setTextColor(ResourceUtils.getColor(R.color.theme_add_fast_link_tab_text_normal));
        this.bookmarkTab.setPressedTextColor(textColor);
        this.bookmarkTab.actionId = 111;
        this.bookmarkTab.setClickListener(this);
        textLayout.addChild(this.bookmarkTab);

        this.addChild(containerLayout);
        // Starts with the first tab selected, matching the frame, which shows the list for action
        // id 110 first.
        this.selectHistoryTab();
    }

    public void setListener(TabSelectListener list) {
        this.listener = list;
    }

    public void selectHistoryTab() {
        this.historyTab.setSelected(true);
        this.bookmarkTab.setSelected(false);
        this.tabIcon.setBackgroundRes(R.drawable.bottom_selected_line_web);
        this.bookmarkIcon.setBackgroundDrawable((Drawable)null);
    }

    public void selectBookmarkTab() {
        this.historyTab.setSelected(false);
        this.bookmarkTab.setSelected(true);
        this.tabIcon.setBackgroundDrawable((Drawable)null);
        this.bookmarkIcon.setBackgroundRes(R.drawable.bottom_selected_line_web);
    }

    /**
     * Updates this view's selection before notifying, so the indicator has already moved when the
     * listener lays the frame out again; ids other than 110 and 111 are ignored.
     */
    @Override
    public void onClick(ClickableControl who) {
        switch(who.actionId) {
            case 110:
                this.selectHistoryTab();
                this.listener.onTabSelected(this.historyTab);
                break;
            case 111:
                this.selectBookmarkTab();
                this.listener.onTabSelected(this.bookmarkTab);
                break;
            default:
                break;
        }

    }
}
