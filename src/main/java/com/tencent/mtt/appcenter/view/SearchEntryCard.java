/*
 * A card holding an image area and two image buttons; tapping the action button builds an app
 * search page and pushes it onto the nearest page stack above the card. The card's height comes
 * from a dimension resource unless a bitmap width is known, in which case it follows the bitmap's
 * aspect ratio scaled to the page view width. updateChildren recomputes that height and then asks
 * the parent to lay out again. The mode given at construction picks the report path used for the
 * search page url and is also passed to the page itself.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Bitmap;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.startpage.AppSearchPage;
import com.tencent.mtt.startpage.AppTaskPage;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

public class SearchEntryCard extends UiComponent implements ClickListener {

    private static final String TITLE_TEXT = ResourceUtils.getString(R.string.search_entry_card_title);
    private boolean expanded = false;
    private int contentHeight;
    private Bitmap bitmap;
    private int bitmapWidth;
    private int bitmapHeight;
    private UiComponent imageContainer;
    private ImageControl searchButton;
    private ImageControl actionButton;
    private int mode;
    private AppSearchPage searchPage;
    private TextControl titleView;
    private PageStackView owner;


    /**
     * owner is the page stack given to every search page built in onClick; contentHeight must be
     * read before initViews, which may replace it.
     */
    public SearchEntryCard(PageStackView pageHost, int modeType) {
        this.contentHeight = ResourceUtils.getDimension(R.dimen.search_entry_card_content_height);
        this.mode = modeType;
        this.owner = pageHost;
        initViews(modeType);
    }

    /**
     * Deactivates and notifies the current page before a new one is pushed over it; the instanceof
     * test also covers a null current page, which is left alone.
     */
    private void resetSearchPage(PageStackView pageStackView) {
        AppTaskPage page = pageStackView.getCurrentPage();
        if (page instanceof AppTaskPage) {
            page.deactivate();
            page.notifyDone();
        }
    }

    private void initViews(int modeType) {
        // The bitmap dimensions are cached here because the height formula below and in
        // updateChildren divides by bitmapWidth.
        if (this.bitmap != null) {
            this.bitmapWidth = this.bitmap.getWidth();
            this.bitmapHeight = this.bitmap.getHeight();
        }
        this.titleView = new TextControl();
        int textSize = ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size);
        this.titleView.setTextSize(textSize);
        this.titleView.setSize(TextUtils2.measureLength(TITLE_TEXT, textSize), 40);
        this.titleView.setTextResource(R.string.search_entry_card_title);
        this.titleView.setClickableEnabled(false);
        this.imageContainer = new UiComponent();
        // The zero check prevents division by zero. Example: a page view width of 720 with a 360 x
        // 100 bitmap gives 720 * 100 / 360 = 200; integer division drops any remainder.
        if (this.bitmapWidth != 0) {
            this.contentHeight = (AppEngine.getInstance().getPageViewWidth() * this.bitmapHeight) / this.bitmapWidth;
            this.imageContainer.setSize(2147483646, this.contentHeight);
        }
        addChild(this.imageContainer);
        setSize(2147483646, this.contentHeight);
        this.searchButton = new ImageControl();
        this.searchButton.setClickableEnabled(true);
        this.searchButton.setMargins(ResourceUtils.getDimen(R.dimen.search_entry_card_search_button_left_padding), 0, ResourceUtils.getDimen(R.dimen.search_entry_card_search_button_right_padding), 0);
        // actionId values tell the two buttons apart in onClick, since both buttons use this card
        // as their click listener.
        this.searchButton.actionId = 1003;
        this.searchButton.setClickListener(this);
        addChild(this.searchButton);
        this.actionButton = new ImageControl();
        updateMode(this.mode);
        this.actionButton.setClickableEnabled(true);
        this.actionButton.setClickListener(this);
        this.actionButton.setMargins(ResourceUtils.getDimen(R.dimen.search_entry_card_action_button_left_padding), 0, ResourceUtils.getDimen(R.dimen.search_entry_card_action_button_right_padding), 0);
        this.actionButton.actionId = 1001;
        // The button spans the card's height; a card bitmap also gives it the bitmap's width.
        this.actionButton.setHeight(2147483646);
        if (this.bitmap != null) {
            this.actionButton.setSize(this.bitmap.getWidth(), 2147483646);
        }
        addChild(this.actionButton);
    }

    private void updateMode(int modeType) {
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
    }

    public void setExpanded(boolean expand) {
        this.expanded = expand;
    }

    @Override
    public void updateChildren() {
        super.updateChildren();
        // Uses the same aspect-ratio height as initViews; the parent is laid out again afterwards
        // so its other children shift to the new card height.
        if (this.imageContainer != null && this.bitmapWidth != 0) {
            this.contentHeight = (AppEngine.getInstance().getPageViewWidth() * this.bitmapHeight) / this.bitmapWidth;
            this.imageContainer.setSize(2147483646, this.contentHeight);
            setSize(2147483646, this.contentHeight);
        }
        UiComponent parent = getParent();
        if (parent != null) {
            parent.layoutChildren();
        }
    }

    @Override
    public void onSkinChanged(int refreshType) {
        super.onSkinChanged(refreshType);
        // Reapplies the mode and the expanded flag after the base class refreshes its skin
        // resources.
        updateMode(this.mode);
        setExpanded(this.expanded);
    }

    @Override
    public void onClick(ClickableControl c) {
        if ((c instanceof ImageControl)) {
            UiComponent parent = getParent();
            PageStackView pageStack = null;
            // Walks up the ancestors to the first PageStackView; pageStack stays null if none is
            // found.
            while (true) {
                if (parent == null) {
                    break;
                } else if ((parent instanceof PageStackView)) {
                    pageStack = (PageStackView) parent;
                    break;
                } else {
                    parent = parent.getParent();
                }
            }
            // Only the action button (actionId 1001) goes on; the search button and any other id
            // return here.
            if (c.actionId == 1003 || 1001 != c.actionId) {
                return;
            }
            this.searchPage = new AppSearchPage(getControlHost(), this.owner, this.mode);
            this.searchPage.setSize(2147483646, 2147483646);
            this.searchPage.setUrl(AppDataManager.getReportPath(this.mode) + "search");
            // Without a page stack the page is built but never shown, though the behaviour count
            // below is still recorded.
            if (pageStack != null) {
                resetSearchPage(pageStack);
                pageStack.pushPage(this.searchPage);
                pageStack.layoutChildren();
                pageStack.invalidateFull();
            }
            EngineManager.getInstance().getStatCollector().countBehavior(267);
        }
    }
}
