/*
 * Builds the about screen as a control tree in the constructor and routes its taps. refreshParent
 * sets a vertical ContentLayout that holds a separator text (soft_description), the scrollable
 * header list and a tab bar. The header then gets the about icon, a shadowed card of three rows
 * (version, help, share), a spacer and a footer. The help and share rows carry action ids 1000 and
 * 1003 and report to onClick, which opens pages or shares; action 2 goes to BaseAboutPage.
 * ContentLayout later reads contentGroup, spacer and the base fields to size the spacer.
 */
package com.tencent.mtt.engine.about;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

/**
 * 关于
 */
public class AboutPage extends BaseAboutPage {

    /**
     * Only its intrinsic height is read, in initBottomSection, to size the card; each divider row
     * loads its own copy of the drawable.
     */
    private Drawable dividerDrawable;
    /**
     * Used as the text size of row titles and as the size argument to measureLength, not as a
     * padding.
     */
    private final int horizontalPadding;
    /**
     * Height of every card row and part of the card's top margin; pageHeight counts three of it.
     */
    private int topPadding;
    private int titleColor;
    private int subtitleColor;
    /**
     * Right margin after the arrow and after the version text.
     */
    private final int itemPadding;
    /**
     * Gap above the about icon.
     */
    private final int iconPadding;
    /**
     * Added to topPadding to form the card's top margin.
     */
    private final int arrowPadding;
    /**
     * Height of the title text controls inside the rows.
     */
    private final int rowHeight;
    /**
     * The card holding the rows; it is null until initBottomSection runs, and ContentLayout skips
     * its extra pass while it is null.
     */
    UiComponent contentGroup;
    /**
     * Card height of three rows plus two dividers, set in initBottomSection.
     */
    private int pageHeight;

    /**
     * Shared with AlphaIconItem, which resets its alpha on each state change.
     */
    Drawable aboutIcon;

    /**
     * Empty filler between the card and the footer; ContentLayout sets its height on every layout.
     */
    UiComponent spacer;

    /**
     * The dimensions and colors are read first because refreshParent's builders use these fields;
     * calling it earlier would build rows with zero sizes and colors.
     */
    public AboutPage() {
        this.dividerDrawable = ResourceUtils.getDrawable(R.drawable.ic_i_line_long);
        this.horizontalPadding = ResourceUtils.getDimen(R.dimen.dimen_10f);
        this.topPadding = ResourceUtils.getDimen(R.dimen.dimen_50f);
        this.titleColor = ResourceUtils.getColor(R.color.about_title_text_color);
        this.subtitleColor = ResourceUtils.getColor(R.color.about_subtitle_text_color);
        this.itemPadding = ResourceUtils.getDimen(R.dimen.dimen_6f);
        this.iconPadding = ResourceUtils.getDimen(R.dimen.dimen_16f);
        this.arrowPadding = ResourceUtils.getDimen(R.dimen.dimen_8f);
        this.rowHeight = ResourceUtils.getDimen(R.dimen.dimen_25f);
        refreshParent();
    }

    /*
     * 创建divider
     */
    private TextControl createDividerItem() {
        // Each divider loads a fresh drawable and takes its intrinsic height; dimen_15f insets it
        // on both sides.
        TextControl textControl = new DividerItem(this);
        final Drawable drawable = ResourceUtils.getDrawable(R.drawable.ic_i_line_long);
        textControl.setBackgroundDrawable(drawable);
        textControl.setSize(2147483646, drawable.getIntrinsicHeight());
        final int padding = ResourceUtils.getDimen(R.dimen.dimen_15f);
        textControl.setLayoutMarginLeft(padding);
        textControl.setLayoutMarginRight(padding);
        return textControl;
    }

    /*
     * 创建右侧icon
     */
    private TextControl createIconItem(final int actionId) {

        // The arrow takes its size from the bitmap and switches to ic_i_arrow_pressed when
        // pressed.
        TextControl parent = new IconItem(this);
        final Bitmap arrow = ResourceUtils.getBitmap(R.drawable.ic_i_arrow);
        parent.setBackgroundBitmap(arrow);
        parent.setPressedBackgroundResource(R.drawable.ic_i_arrow_pressed);
        parent.setSize(arrow.getWidth(), arrow.getHeight());
        // The arrow carries the row's action id too; it has no listener of its own and passes a
        // tap through to its row.
        parent.actionId = actionId;
        parent.setClickableEnabled(false);
        parent.setLayoutMarginRight(itemPadding);
        return parent;
    }

    /*
     * 创建表项
     */
    private TextControl createSwitchItem(final int actionId, final int titleRes, int indicatorRes) {
        // Builds one clickable row. The row itself holds the action id and sends taps to onClick,
        // while its title and arrow are non-clickable children added in the order title, spacer,
        // arrow. indicatorRes is the row's pressed background and is applied again by ActionItem
        // on each state change.
        final int paddingHorizontal = ResourceUtils.getDimen(R.dimen.dimen_12f);
        final int marginLeft = ResourceUtils.getDimen(R.dimen.dimen_2f);
        final int titleWidth = ResourceUtils.getDimen(R.dimen.dimen_54f);
        int width = TextUtils2.measureLength(ResourceUtils.getString(titleRes), horizontalPadding);
        TextControl container = new ActionItem(this, indicatorRes);
        container.setFocusable(false);
        container.setMargins(paddingHorizontal, 0, paddingHorizontal, 0);
        container.setSize(2147483646, topPadding);
        container.setClickListener(this);
        container.actionId = actionId;
        container.setPressedBackgroundResource(indicatorRes);

        final TextControl indicator = createIconItem(actionId);
        indicator.getPreviousSibling(container);

        TextControl titleView = new SubtitleItem(this);
        titleView.setIconGravity((byte) 2);
        titleView.getPreviousSibling(container);
        titleView.setTextResource(titleRes);
        titleView.setTextSize(horizontalPadding);
        titleView.setTextColor(titleColor);
        titleView.setPressedTextColor(subtitleColor);
        titleView.setLayoutMarginLeft(marginLeft);
        // The title is as wide as its measured text but at least dimen_54f: with a minimum of 54,
        // a 40-pixel text gets 54 and a 70-pixel text keeps 70.
        titleView.setSize(width >= titleWidth ? width : titleWidth, rowHeight);
        titleView.setClickableEnabled(false);
        container.addChild(titleView);
        addSpacer(container, 2147483646, 1);
        container.addChild(indicator);
        return container;
    }

    /*
     * 创建版本
     */
    private TextControl createVersionItem(String versionString) {
        // A failed version lookup arrives as null; empty text keeps setText and measureLength
        // working on a string.
        if (versionString == null) {
            versionString = "";
        }
        final int height = ResourceUtils.getDimen(R.dimen.dimen_17f);
        TextControl progress = new TextControl();
        progress.setTextColor(titleColor);
        progress.setPressedTextColor(subtitleColor);
        progress.setText(versionString);
        // dimen_17f serves both as the size given to measureLength and as the control height.
        progress.setSize(TextUtils2.measureLength(versionString, height), height);
        progress.setLayoutMarginRight(itemPadding);
        return progress;
    }

    /**
     * Order matters. setContent must run first because addSeparator and initActionButton do
     * nothing without contentView and initHeader adds to it. initHeader must come before every
     * header.addChild. The content group ends up as separator, header, tab bar, and the header as
     * icon, card, spacer, footer.
     */
    private void refreshParent() {
        setContent(new ContentLayout(this));
        addSeparator(R.string.soft_description);
        initHeader();
        initActionButton();
        TextControl imageView = new AlphaIconItem(this);
        aboutIcon = ResourceUtils.getDrawable(R.drawable.ic_about);
        // Half alpha (0x7f) in night mode and full (0xff) otherwise; AlphaIconItem repeats this on
        // later state changes.
        aboutIcon.setAlpha(AppEngine.getInstance().getSettings().isNightMode()?0x7f:0xff);
        imageView.setLayoutMarginTop(iconPadding);
        imageView.setSize(aboutIcon.getIntrinsicWidth(), aboutIcon.getIntrinsicHeight());
        imageView.setBackgroundDrawable(aboutIcon);
        header.addChild(imageView);
        initBottomSection();
        // The spacer is added with no size; ContentLayout.layoutChildren gives it one.
        spacer = new UiComponent();
        header.addChild(spacer);
        header.addChild(createFooterBar());
    }

    private void initBottomSection() {
        // Three rows plus two dividers: with topPadding 50 and a divider 2 high, 50·3 + 2·2 = 154.
        pageHeight = topPadding * 3 + dividerDrawable.getIntrinsicHeight() * 2;
        final int paddingHorizontal = ResourceUtils.getDimen(R.dimen.dimen_12f);
        final int marginLeft = ResourceUtils.getDimen(R.dimen.dimen_2f);
        final int titleWidth = ResourceUtils.getDimen(R.dimen.dimen_54f);
        final int paddingTop = ResourceUtils.getDimen(R.dimen.about_item_padding_top);
        final int shadowHeight = ResourceUtils.getDimen(R.dimen.dimen_7f);
        final int horizontalMargin = ResourceUtils.getDimen(R.dimen.about_margin_horizontal);
        contentGroup = new ShadowItem(this);
        contentGroup.setSize(2147483646, pageHeight);
        contentGroup.setLayoutMarginLeft(horizontalMargin);
        contentGroup.setLayoutMarginRight(horizontalMargin);
        contentGroup.setBackgroundRes(R.drawable.ic_shadow_container);
        ((ShadowItem) contentGroup).setFocusable(false);
        // Pads the card's children by dimen_7f above and below.
        contentGroup.setMargins(0, shadowHeight, 0, shadowHeight);
        contentGroup.setOrientation((byte) 1);
        // The card's top margin is arrowPadding + topPadding, for example 8 + 50 = 58.
        contentGroup.setLayoutMarginTop(arrowPadding + topPadding);
        header.addChild(contentGroup);
        // The version row gets no click listener or action id, only a pressed highlight.
        TextControl container = new ArrowItem(this);
        container.setFocusable(false);
        container.setMargins(paddingHorizontal, paddingTop, paddingHorizontal, 0);
        container.setGravity((byte) 2);
        container.setSize(2147483646, topPadding);
        container.setPressedBackgroundResource(R.drawable.ic_i_button_action_highlight);

        final TextControl progress = new VersionTextItem(this);
        final String packageName = AppEngine.getInstance().getContext().getPackageName();
        String currentVersion = null;
        try {
            // If the package lookup throws NameNotFoundException, currentVersion stays null and
            // the row shows empty text.
            currentVersion = AppEngine.getInstance().getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextControl versionView = createVersionItem(currentVersion);
        versionView.getPreviousSibling(container);
        progress.setTextResource(R.string.soft_version);
        progress.setIconGravity((byte) 2);
        progress.getPreviousSibling(container);
        progress.setTextSize(horizontalPadding);
        progress.setPressedTextColor(subtitleColor);
        progress.setTextColor(titleColor);
        progress.setLayoutMarginLeft(marginLeft);
        // Unlike the help and share titles, this title keeps the fixed dimen_54f width instead of
        // growing to fit its text.
        progress.setSize(titleWidth, rowHeight);
        progress.setClickableEnabled(false);
        container.addChild(progress);
        addSpacer(container, 2147483646, 1);
        container.addChild(versionView);
        contentGroup.addChild(container);
        contentGroup.addChild(createDividerItem());
        // Rows after the version row alternate with dividers; the help row uses action 1000 and
        // the middle highlight.
        contentGroup.addChild(createSwitchItem(1000, R.string.help, R.drawable.ic_i_button_action_highlight_middle));
        contentGroup.addChild(createDividerItem());
        TextControl item = createSwitchItem(1003, R.string.soft_share_to_friends_control, R.drawable.ic_i_button_action_highlight_bottom);
        // The last row gets a bottom margin of about_item_padding_top to match the version row's
        // top margin, and it uses the bottom highlight.
        item.setMargins(paddingHorizontal, 0, paddingHorizontal, paddingTop);
        contentGroup.addChild(item);
    }

    /**
     * Ignores null and unknown ids. Action 2 goes to BaseAboutPage, 1000 and 1002 open URLs, 1003
     * shares the home page's share params and counts behavior 489, and 1004 opens page 152 with
     * home_beginner false. The rows built here use 1000 and 1003.
     */
    @Override
    public void onClick(ClickableControl clickableControl) {
        if (clickableControl != null) {
            switch (clickableControl.actionId) {
                case 2:
                    super.onClick(clickableControl);
                    break;
                case 1000:
                    // The URL is the market string followed by plat=android&lang=en&lcid= and the
                    // current lcid.
                    AppEngine.getInstance().getPageManager().openUrlWithType(ResourceUtils.getString(R.string.market_download_url_market) + "plat=android" + "&lang=en" + "&lcid=" + EngineManager.getInstance().getWupManager().getLcid(), (byte) 13);
                    break;
                case 1002:
                    AppEngine.getInstance().getPageManager().openUrlWithType(ResourceUtils.getString(R.string.tencent_mobile_url), (byte) 13);
                    break;
                case 1003:
                    AppEngine.getInstance().share(HomePage.getInstance().getShareParams());
                    EngineManager.getInstance().getStatCollector().countBehavior(485 + 4);
                    break;
                case 1004:
                    Bundle b = new Bundle();
                    b.putBoolean("home_beginner", false);
                    AppEngine.getInstance().getPageManager().createPageWithBundle(152, b);
                    break;
            }
        }
    }
}
