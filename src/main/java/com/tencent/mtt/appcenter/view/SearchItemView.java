/*
 * A list item that switches, by a state value, between a spinning loading indicator with a title
 * and a single action button with two text rows. setState unpacks its argument, with the low byte
 * as the state and the second byte as a display mode, then sets visibility, text, click action and
 * height, and finally starts or stops the spinner. refreshLayout repeats the first half of that
 * for skin changes without touching the spinner. Clicks on the action view are resolved against
 * the nearest ScrollLoadList ancestor.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.CircularProgressView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ZoomListener;

public class SearchItemView extends UiComponent implements ClickListener {

    /**
     * The low byte of the last value given to setState; it decides which branch of setState and
     * refreshLayout applies.
     */
    private int state;

    private String titleText;
    private String labelText;
    private String placeholderText;
    private Drawable icon;
    private CircularProgressView iconView;
    private TextControl titleView;
    private UiComponent iconContainer;
    private int textWidth;
    private int textHeight;
    private int spacing;
    private int innerPadding;
    /**
     * The second byte of the value given to setState; in states 5 and 10, a value of 0 or above 4
     * shows the action view, and 1 to 4 hides it and pads the left button instead.
     */
    private int displayMode = 0;
    /**
     * Measured only in layoutChildren, so state 6 sizes the title with the width from the latest
     * layout, or 0 before any layout.
     */
    private int hintWidth = 0;
    private String hintText;
    private int pageOffset;

    protected TextControl leftButton;
    protected TextControl rightButton;
    protected TextControl actionView;
    protected int horizontalPadding;
    private int verticalPadding;
    protected int itemHeight;
    protected int actionHeight;
    private int contentHeight;
    private int leftButtonHeight;
    private int rightButtonHeight;

    public SearchItemView() {
        this.titleText = ResourceUtils.getString(R.string.search_card_title);
        this.hintText = ResourceUtils.getString(R.string.search_card_hint);
        this.labelText = ResourceUtils.getString(R.string.search_card_label);
        this.placeholderText = ResourceUtils.getString(R.string.search_card_placeholder);
        this.horizontalPadding = ResourceUtils.getDimen(R.dimen.app_item_view_icon_margin2);
        this.innerPadding = ResourceUtils.getDimension(R.dimen.app_item_view_title_text_size);
        this.spacing = ResourceUtils.getDimension(R.dimen.search_item_view_spacing);
        this.itemHeight = ResourceUtils.getDimension(R.dimen.search_item_view_item_height);
        this.actionHeight = ResourceUtils.getDimension(R.dimen.search_item_view_action_height);
        this.verticalPadding = ResourceUtils.getDimension(R.dimen.search_item_view_vertical_padding);
        this.leftButtonHeight = ResourceUtils.getDimension(R.dimen.search_item_view_left_button_height);
        this.rightButtonHeight = ResourceUtils.getDimension(R.dimen.search_item_view_right_button_height);
        this.pageOffset = ResourceUtils.getDimension(R.dimen.search_item_view_page_offset);
        // Order matters here: textWidth is needed for the container width, and reloadIcon must
        // load icon before its intrinsic size is read below; iconView and titleView are still null
        // at this point, which reloadIcon allows for.
        measureTexts();
        reloadIcon();
        int textChunk = this.textWidth;
        // The icon row gets what is left of the item height after both text rows, e.g. 120 - 30 -
        // 30 = 60.
        this.contentHeight = this.itemHeight - this.leftButtonHeight - this.rightButtonHeight;
        this.iconContainer = new UiComponent();
        this.iconContainer.setSize(this.icon.getIntrinsicWidth() + textChunk + this.spacing, this.contentHeight);
        this.iconContainer.setStretchMode((byte) 1);
        addChild(this.iconContainer);
        this.iconView = new CircularProgressView();
        this.iconView.setSize(this.icon.getIntrinsicWidth(), this.icon.getIntrinsicHeight());
        this.iconView.setIcon(this.icon);
        this.iconView.setLayoutMarginRight(this.spacing);
        this.iconContainer.addChild(this.iconView);
        this.titleView = new TextControl();
        this.titleView.setSize(this.textWidth, this.icon.getIntrinsicHeight());
        this.titleView.setTextColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
        this.titleView.setTextSize(this.innerPadding);
        this.titleView.setText(this.titleText);
        this.iconContainer.addChild(this.titleView);
        this.actionView = new TextControl();
        // actionView must exist before resetActionView configures it; it starts hidden until a
        // state shows it.
        resetActionView();
        this.actionView.setVisible(false);
        addChild(this.actionView);
        this.leftButton = new TextControl();
        this.leftButton.setSize(2147483646, this.leftButtonHeight);
        this.leftButton.setTextSize(ResourceUtils.getDimension(R.dimen.search_item_view_left_button_text_size));
        this.leftButton.setTextResource(R.string.search_card_left_button);
        this.leftButton.setTextColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
        this.leftButton.setIconGravity((byte) 4);
        addChild(this.leftButton);
        this.rightButton = new TextControl();
        this.rightButton.setSize(2147483646, this.rightButtonHeight);
        this.rightButton.setTextSize(ResourceUtils.getDimension(R.dimen.search_item_view_right_button_text_size));
        this.rightButton.setTextResource(R.string.search_card_right_button);
        this.rightButton.setTextColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
        this.rightButton.setIconGravity((byte) 4);
        addChild(this.rightButton);
        setOrientation((byte) 1);
        // Starts in state 1 with display mode 0, which hides the buttons and starts the spinner.
        setState(1);
    }

    /**
     * Returns bits 8 to 15 of y, e.g. 0x0305 gives 3; setState reads the display mode this way.
     */
    public static int getGreen(int y) {
        return (0xff00 & y) >> 8 & 0xff;
    }

    /**
     * The inverse of getGreen and getLowByte: packTwoBytes(5, 3) is 0x0305, which setState reads
     * as state 5 with display mode 3. lo is not masked, so it must lie in 0 to 255 or it spills
     * into the high byte.
     */
    public static int packTwoBytes(int lo, int hi) {
        return ((hi & 0xff) << 8) | lo;
    }

    /**
     * e.g. 0x0305 gives 5; setState reads the state this way.
     */
    public static int getLowByte(int x) {
        return x & 0xff;
    }

    /**
     * Called from the constructor before the children exist, hence the null checks, and again on a
     * skin change to pick up the themed drawable and title colour.
     */
    private void reloadIcon() {
        this.icon = ResourceUtils.getDrawable(R.drawable.theme_loading_fg_normal);
        if (this.iconView != null) {
            this.iconView.setIcon(this.icon);
        }
        if (this.titleView != null) {
            this.titleView.setTextColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
        }
    }

    /**
     * Used for state 8: the action becomes a plain row with no button background, the default
     * background colour and actionId -1, which onClick does not act on.
     */
    private void layoutActionButton() {
        this.actionView.setSize(2147483646, this.actionHeight);
        this.actionView.setTextResource(R.string.search_card_action_more);
        this.actionView.setBackgroundDrawable((Drawable) null);
        this.actionView.setPressedBackground((Drawable) null);
        this.actionView.setMargins(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
        this.actionView.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
        this.actionView.actionId = -1;
        this.actionView.setIconGravity((byte) 4);
    }

    private void measureTexts() {
        // innerPadding serves as the title text size here and in the title view, so textWidth is
        // the title's width at that size.
        this.textWidth = TextUtils2.measureLength(this.titleText, this.innerPadding);
        this.textHeight = TextUtils2.asInt(this.innerPadding);
    }

    public int getState() {
        return this.state;
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
        // hintWidth is refreshed after every layout so that a later setState(6) can size the title
        // for the hint text.
        this.hintWidth = TextUtils2.measureLength(this.hintText, this.innerPadding);
    }

    public void setState(int value) {
        // the low byte holds the state, the second byte the display mode
        this.state = getLowByte(value);
        this.displayMode = getGreen(value);
        // Every call starts from the defaults set in resetActionView (search text, white button
        // background, actionId 101), so settings made by a previous state do not carry over.
        resetActionView();
        // States 5 and 10 share the search action and the full item height; they differ only in
        // whether the two text rows show, which are hidden for 10.
        if (this.state == 5 || this.state == 10) {
            if (this.state == 10) {
                this.leftButton.setVisible(false);
                this.rightButton.setVisible(false);
            } else {
                this.leftButton.setVisible(true);
                this.rightButton.setVisible(true);
            }
            this.actionView.actionId = 101;
            this.actionView.setTextResource(R.string.search_card_action_search);
            this.actionView.setTextColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
            this.actionView.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_title_text_size));
            setSize(2147483646, this.itemHeight);
            this.actionView.setSize(2147483646, this.actionHeight);
            // Example: the value 0x0305 gives display mode 3, so the action view is hidden and the
            // left button gets its top padding; the value 5 alone gives mode 0 and shows the
            // action view.
            if (this.displayMode > 4 || this.displayMode == 0) {
                this.leftButton.setMargins(0, 0, 0, 0);
                this.actionView.setVisible(true);
            } else {
                this.leftButton.setMargins(0, ResourceUtils.getDimension(R.dimen.search_item_view_left_button_top_padding), 0, 0);
                this.actionView.setVisible(false);
            }
        } else if (this.state == 8) {
            layoutActionButton();
            this.actionView.setVisible(true);
            this.leftButton.setVisible(false);
            this.rightButton.setVisible(false);
        } else if (this.state == 1) {
            this.actionView.setVisible(false);
            this.leftButton.setVisible(false);
            this.rightButton.setVisible(false);
        } else {
            // States 2, 3, 7 and 9 show a single action with id 102, labelled with the label
            // string for 7, the placeholder for 9 and the cancel resource for 2 and 3. Every state
            // reaching this else, these or others such as 4 and 6, gets the
            // PageStackView.TITLE_RES_ID height.
            if (this.state == 2 || this.state == 3 || this.state == 7 || this.state == 9) {
                this.leftButton.setVisible(false);
                this.rightButton.setVisible(false);
                this.actionView.setVisible(true);
                this.actionView.actionId = 102;
                if (this.state == 7) {
                    this.actionView.setText(this.labelText);
                } else if (this.state == 9) {
                    this.actionView.setText(this.placeholderText);
                } else {
                    this.actionView.setTextResource(R.string.search_card_action_cancel);
                }
                this.actionView.setTextColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
                this.actionView.setTextSize(this.innerPadding);
                this.actionView.setSize(2147483646, this.actionHeight);
            }
            setSize(2147483646, PageStackView.TITLE_RES_ID);
        }
        // This second step sets the spinner and the icon row; state 3 and any state not listed
        // leave them as they were.
        switch (this.state) {
            case 1:
                // Starts only when not already spinning, so repeated setState(1) calls neither
                // restart the animation nor lay out again.
                if (!this.iconView.isSpinning()) {
                    this.iconView.startSpin(0);
                    this.titleView.setText(this.titleText);
                    this.iconContainer.setVisible(true);
                    this.iconContainer.setSize(this.icon.getIntrinsicWidth() + this.textWidth + this.spacing, this.contentHeight);
                    this.actionView.setVisible(false);
                    layoutChildren();
                    break;
                }
                break;
            case 2:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                this.iconView.stopSpin();
                this.iconContainer.setVisible(false);
                this.actionView.setVisible(true);
                layoutChildren();
                break;
            // State 6 stops the spinner but keeps the icon row, replacing the title with the hint
            // text at the measured hint size.
            case 6:
                this.iconView.stopSpin();
                this.titleView.setSize(this.hintWidth, this.textHeight);
                this.titleView.setText(this.hintText);
                this.iconContainer.setVisible(true);
                this.actionView.setVisible(false);
                layoutChildren();
                break;
            default:
                break;
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
    }

    @Override
    public void setPosition(int x, int y) {
        super.setPosition(x, y);
    }

    /**
     * Restores the action view's default look and binds it to this view's onClick; setState and
     * refreshLayout call it first and then override parts of it for each state.
     */
    protected void resetActionView() {
        this.actionView.setSize(2147483646, this.actionHeight);
        this.actionView.setTextResource(R.string.search_card_action_search);
        this.actionView.setMargins(this.horizontalPadding, this.verticalPadding, this.horizontalPadding, this.verticalPadding);
        this.actionView.setBackgroundRes(R.drawable.common_btn_white);
        this.actionView.setClipEnabled(true);
        this.actionView.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
        this.actionView.actionId = 101;
        this.actionView.setClickListener(this);
        this.actionView.setClickableEnabled(true);
        this.actionView.setIconGravity((byte) 4);
    }

    /**
     * Reapplies the current state's visibility, text and size without decoding a new value or
     * touching the spinner; state 1 takes the last branch here, so only the height changes.
     */
    public void refreshLayout() {
        resetActionView();
        if (this.state == 5 || this.state == 10) {
            if (this.state == 10) {
                this.leftButton.setVisible(false);
                this.rightButton.setVisible(false);
                layoutChildren();
            } else {
                this.leftButton.setVisible(true);
                this.rightButton.setVisible(true);
            }
            this.actionView.actionId = 101;
            this.actionView.setTextResource(R.string.search_card_action_search);
            this.actionView.setTextColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
            this.actionView.setTextSize(ResourceUtils.getDimension(R.dimen.app_item_view_title_text_size));
            setSize(2147483646, this.itemHeight);
            this.actionView.setSize(2147483646, Integer.MAX_VALUE);
            this.actionView.setSize(2147483646, this.actionHeight);
            if (this.displayMode > 4 || this.displayMode == 0) {
                this.leftButton.setMargins(0, 0, 0, 0);
                this.actionView.setVisible(true);
            } else {
                this.leftButton.setMargins(0, ResourceUtils.getDimension(R.dimen.search_item_view_left_button_top_padding), 0, 0);
                this.actionView.setVisible(false);
            }
        } else if (this.state == 8) {
            layoutActionButton();
            this.actionView.setVisible(true);
            this.leftButton.setVisible(false);
            this.rightButton.setVisible(false);
        } else {
            if (this.state == 2 || this.state == 3 || this.state == 7 || this.state == 9) {
                this.leftButton.setVisible(false);
                this.rightButton.setVisible(false);
                this.actionView.setVisible(true);
                this.actionView.actionId = 102;
                if (this.state == 7) {
                    this.actionView.setText(this.labelText);
                } else if (this.state == 9) {
                    this.actionView.setText(this.placeholderText);
                } else {
                    this.actionView.setTextResource(R.string.search_card_action_cancel);
                }
                this.actionView.setTextColor(ResourceUtils.getColor(R.color.mttapp_app_item_second_text));
                this.actionView.setTextSize(this.innerPadding);
                this.actionView.setSize(2147483646, this.actionHeight);
            }
            setSize(2147483646, PageStackView.TITLE_RES_ID);
        }
    }

    @Override
    public void onSkinChanged(int refreshType) {
        super.onSkinChanged(refreshType);
        // The icon and colours are reloaded before the layout is reapplied for the current state,
        // then the background is reset.
        reloadIcon();
        refreshLayout();
        setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
    }

    @Override
    public void onClick(ClickableControl c) {
        UiComponent parent = getParent();
        ScrollLoadList scrollLoad = null;
        // Finds the nearest ScrollLoadList ancestor; scrollLoad stays null if there is none, and
        // both actions then do nothing.
        while (true) {
            if (parent == null) {
                break;
            } else if (parent instanceof ScrollLoadList) {
                scrollLoad = (ScrollLoadList) parent;
                break;
            } else {
                parent = parent.getParent();
            }
        }
        // 101 calls smoothScrollTo(0, 300) on the list; 102, if the list is a TouchScrollContainer
        // with an over-scroll listener, calls onPageReset(pageOffset + 1), so an offset of 2
        // passes 3. Other ids, including -1 from state 8, are ignored.
        if (c.actionId == 101) {
            if (scrollLoad != null) {
                scrollLoad.smoothScrollTo(0, 300);
            }
        } else if (102 == c.actionId && scrollLoad != null && (scrollLoad instanceof TouchScrollContainer)) {
            ZoomListener listener = scrollLoad.getOverScrollListener();
            if (listener != null) {
                listener.onPageReset(this.pageOffset + 1);
            }
        }
    }
}
