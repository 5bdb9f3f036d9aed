/*
 * Base for about pages that owns the vertical content group and builds the shared pieces: a
 * separator text, a scrollable header list, a bottom tab bar, a footer text and empty spacers.
 * Subclasses must call setContent first, because addSeparator and initActionButton do nothing
 * without a content group and initHeader adds to it without checking. A tap with action 2 shows
 * the overlay of dialog 108 when that dialog is a SettingsPage.
 */
package com.tencent.mtt.engine.about;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.dialog.download.HistoryListView;
import com.tencent.mtt.dialog.download.StatusItem;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsPage;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

/**
 * 关于页面基类
 */
public class BaseAboutPage implements ClickListener {

    /**
     * Set by addSeparator; ContentLayout reads its height when sizing the spacer.
     */
    protected TextControl dividerItem;
    /**
     * ContentLayout reads its top to find where the free space ends.
     */
    protected HistoryListView actionButton;

    protected ControlGroup contentView;

    /**
     * Holds the page body; subclasses add children only after initHeader has created it.
     */
    protected ScrollLoadList header;

    /**
     * Looks up dialog 108 and shows its overlay only if it is a SettingsPage; otherwise nothing
     * happens.
     */
    private void refreshParent() {
        SyncListener syncListener = AppEngine.getInstance().getPageManager().getDialogById(108);
        if (syncListener instanceof SettingsPage) {
            ((SettingsPage) syncListener).showOverlay();
        }
    }

    /**
     * Returns a dimen_33f-high box with an about_footer_padding_bottom bottom margin around one
     * non-clickable TitleItem line showing soft_cr. ContentLayout subtracts the same dimen_33f
     * when sizing the spacer.
     */
    protected UiComponent createFooterBar() {
        TextControl progress = new TextControl();
        progress.setOrientation((byte) 1);
        progress.setMargins(0, 0, 0, ResourceUtils.getDimen(R.dimen.about_footer_padding_bottom));
        progress.setFocusable(false);
        final int height = ResourceUtils.getDimen(R.dimen.dimen_33f);
        progress.setSize(2147483646, height);
        int titleColor = ResourceUtils.getColor(R.color.about_desc_text_color);
        TextControl container = new TitleItem(this);
        container.setSize(2147483646, ResourceUtils.getDimen(R.dimen.about_footer_text_height));
        container.setTextResource(R.string.soft_cr);
        container.setTextColor(titleColor);
        container.setClickableEnabled(false);
        // Footer text size is dimen_3f.
        container.setTextSize(ResourceUtils.getDimen(R.dimen.dimen_3f));
        progress.addChild(container);
        return progress;
    }

    public ControlGroup getContent() {
        return contentView;
    }

    /*
     * 顶部header
     */
    protected void initHeader() {
        header = new HeaderItem(this);
        header.setSize(2147483646, 2147483646);
        header.setGravity((byte) 4);
        header.setBackgroundColor(ResourceUtils.getColor(R.color.ui_setting_back));
        contentView.addChild(header);
    }

    /**
     * Does nothing when contentView is null; a second call appends another StatusItem and
     * dividerItem then points to the newer one.
     */
    protected void addSeparator(int textId) {
        if (contentView != null) {
            this.dividerItem = new StatusItem();
            this.dividerItem.setTextResource(textId);
            contentView.addChild(dividerItem);
        }
    }

    /**
     * Appends an empty component of the given size; a null parent is ignored.
     */
    protected void addSpacer(final UiComponent parent, final int width, final int height) {
        if (parent != null) {
            UiComponent component = new UiComponent();
            component.setSize(width, height);
            parent.addChild(component);
        }
    }

    /**
     * Every other builder here depends on contentView, so this must run before them.
     */
    protected void setContent(final ControlGroup control) {
        contentView = control;
        contentView.setOrientation((byte) 1);
    }

    /**
     * 添加顶部tab按钮
     */
    protected void initActionButton() {
        // Entries load from about_tab_labels; only index 2 (action 2, back) is enabled, as in
        // BaseDialog.addBottomButton.
        if (contentView != null) {
            actionButton = new HistoryListView();
            actionButton.loadEntries(R.array.about_tab_labels);
            actionButton.disableItem(0);
            actionButton.disableItem(1);
            actionButton.enableItem(2);
            // Taps on the bar reach this page's onClick, which subclasses override.
            actionButton.setClickListener(this);
            actionButton.setSize(2147483646, ResourceUtils.getDimen(R.dimen.about_tab_height));
            contentView.addChild(actionButton);
        }
    }

    /**
     * Handles only action 2; null controls and other ids are ignored.
     */
    @Override
    public void onClick(ClickableControl clickableControl) {
        if (clickableControl != null) {
            switch (clickableControl.actionId) {
                case 2:
                    refreshParent();
                    break;
            }
        }
    }
}
