/*
 * Shows a dialog with a message, which its button copies as the image link, and an optional page
 * link with its own copy button, under a title bar whose button dismisses the dialog. The
 * constructor creates the root group contentView3 and registers refreshListener. buildContent then
 * fills the dialog through buildHeader, addMessage, addUrlSection and buildFooter, in that order.
 * Row heights are summed into contentHeight and urlContentHeight as rows are added. hideOverlay,
 * called by ContentScrollView after each updateChildren pass, replaces those sums with measured
 * text heights. dismiss also closes the page and unregisters the listener.
 */
package com.tencent.mtt.view.dialog2;

import android.content.Context;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.image.model.text.TextMeasurer;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.MttFuncTitleBar;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;

import java.util.Iterator;
import java.util.Vector;

public class ActionSheetDialog extends BaseDialog {
    private TextControl toggleItem;
    private TextControl secondaryItem;
    private LinearFlowLayout headerLayout;
    private LinearFlowLayout urlLayout;
    private LinearFlowLayout contentLayout;
    private TouchScrollContainer scrollView;
    /**
     * Package-private so RefreshListener can call layoutChildren on it. It is a ContentScrollView,
     * whose updateChildren triggers hideOverlay.
     */
    ControlGroup contentView3;
    private MttFuncTitleBar titleBar;
    private TextPanel messageView;
    private TextControl copyLinkItem;
    private TextPanel urlMessageView;
    private TextControl urlActionItem;
    /**
     * padding and margin read the same dimension. hideOverlay subtracts (padding + margin) * 2
     * from the screen width to get a panel's text width.
     */
    private int padding;
    private int margin;
    /**
     * Sum of the row heights in contentLayout. It grows by rowHeight in buildHeader and by
     * bigItemHeight in addMessage, and hideOverlay resets and remeasures it.
     */
    private int contentHeight;
    /**
     * Same sum for urlLayout, fed by buildHeader and addUrlSection and recomputed by hideOverlay
     * only when the link section exists.
     */
    private int urlContentHeight;
    /**
     * Only buildHeader adds to it, one rowHeight for the copy row. The footer text goes into
     * headerLayout without changing it.
     */
    private int headerHeight;
    private int itemHeight;
    private int itemGap;
    private int rowHeight;
    private TextControl copyItem;
    private int bigItemHeight;
    private int itemWidth;
    /**
     * Held in a field so the same instance can be removed from the registry in onKeyboardShown.
     * When notified, it lays out contentView3 again.
     */
    private Completable refreshListener;
    private TextControl footerItem;

    public ActionSheetDialog(Context context) {
    	super(context);

        this.padding = ResourceUtils.getDimension(R.dimen.common_content_padding);
        this.margin = ResourceUtils.getDimension(R.dimen.common_content_padding);
        this.contentHeight = 0;
        this.urlContentHeight = 0;
        this.headerHeight = 0;
        this.itemHeight = ResourceUtils.getDimension(R.dimen.safebase_common_item_height);
        this.itemGap = ResourceUtils.getDimension(R.dimen.safebase_common_item_gap);
        this.rowHeight = ResourceUtils.getDimension(R.dimen.bmz_common_button_normal_height);
        this.bigItemHeight = ResourceUtils.getDimension(R.dimen.bmz_dialog_item_height);
        this.itemWidth = ResourceUtils.getDimension(R.dimen.bmz_dialog_item_width);
        this.refreshListener = new RefreshListener(this);
    	// Same value that onKeyboardShown passes to closePageById.
    	this.dialogId = 127;
    	applyDefaultAnimation();
    	setContentView(contentView);
    	this.contentView3 = new ContentScrollView(this);
    	this.contentView3.setSize(2147483646, 2147483646);
        // contentView3 is the group that buildHeader later fills with the title bar, the scroll
        // container and the bottom button.
        contentView.addControl(this.contentView3);
        this.contentView3.layoutChildren();
        this.contentView3.setFadingEdge(true);
        // This registration is undone only in onKeyboardShown, which dismiss calls. Until then the
        // registry holds refreshListener, and through it this dialog.
        AppEngine.getInstance().getListenerRegistry().addListener(this.refreshListener);
    }

    /**
     * Builds the title bar and the header and content sections. It also builds the link section,
     * but only when pageUrl is not blank, and addUrlSection depends on that section existing.
     */
    private void buildHeader(String pageUrl) {
    	int i = ResourceUtils.getDimension(R.dimen.common_title_bar_height);
    	this.titleBar = new MttFuncTitleBar();
    	this.titleBar.setSize(2147483646, i);
    	this.titleBar.setTitle(ResourceUtils.getString(R.string.action_sheet_dialog_title));
    	this.titleBar.setDesktopMode(false);
    	// The title bar's button dismisses the dialog through DismissClickListener.
    	this.titleBar.setButtonStyle(new DismissClickListener(this));
    	this.contentView3.addChild(this.titleBar);
    	// scrollView is added to contentView3 after titleBar. The header, content and link layouts
    	// all go inside it, in the order they are added.
    	this.scrollView = new TouchScrollContainer(this.contentView);
    	this.scrollView.setSize(2147483646, 2147483646);
    	this.scrollView.setBackgroundColor(ResourceUtils.getColor(R.color.common_background));
    	this.contentView3.addChild(this.scrollView);
    	this.headerLayout = new LinearFlowLayout();
    	this.headerLayout.setMargins(this.padding, this.itemGap, this.padding, 0);
    	this.headerLayout.setOrientation((byte) 0);
    	this.headerLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_backgroun_edge));
    	this.scrollView.addChild(this.headerLayout);
    	this.copyItem = new TextControl();
    	this.copyItem.setText(ResourceUtils.getString(R.string.action_sheet_dialog_copy));
    	this.copyItem.setTextColor(ResourceUtils.getColor(R.color.read_common_text_color));
    	this.copyItem.setMargins(this.margin, 0, 0, 0);
    	this.copyItem.setTextSize(ResourceUtils.getDimen(R.dimen.common_text_size_m));
    	this.copyItem.setIconGravity((byte) 2);
    	this.copyItem.setMargins(0, 0, 0, ResourceUtils.getDimen(R.dimen.safebase_common_text_margin_left_icon));
    	// headerHeight counts this single row, and headerLayout is sized from it below.
    	this.headerHeight += this.rowHeight;
    	this.headerLayout.addChild(this.copyItem);

    	// The copy item is sized to its measured text. For example, a text width of 60 and a
    	// margin of 16 give a width of 76 and a height of rowHeight.
    	TextMeasurer textMeasurer = new PaintTextMeasurer();
    	Size size = new Size();
    	textMeasurer.setTextSize(ResourceUtils.getDimen(R.dimen.common_text_size_m));
    	textMeasurer.measure(ResourceUtils.getString(R.string.action_sheet_dialog_copy), size);
    	this.copyItem.setSize(size.width + this.margin, this.rowHeight);
    	this.headerLayout.setSize(2147483646, this.headerHeight);

    	this.contentLayout = new LinearFlowLayout();
    	this.contentLayout.setMargins(this.padding, this.itemHeight, this.padding, 0);
    	this.contentLayout.setOrientation((byte) 1);
    	this.contentLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_backgroun_edge));
    	this.scrollView.addChild(this.contentLayout);
    	this.toggleItem = new TextControl();
    	this.toggleItem.setText(ResourceUtils.getString(R.string.imagemode_quit));
    	this.toggleItem.setTextColor(ResourceUtils.getColor(R.color.read_common_text_color));
    	this.toggleItem.setMargins(this.margin, 0, 0, 0);
    	this.toggleItem.setTextSize(ResourceUtils.getDimen(R.dimen.common_text_size_m));
    	this.toggleItem.setSize(2147483646, this.rowHeight);
    	this.toggleItem.setIconGravity((byte) 2);
    	this.toggleItem.setMargins(0, 0, 0, ResourceUtils.getDimen(R.dimen.safebase_common_text_margin_left_icon));
    	this.toggleItem.setBottomLine(true);
    	// contentHeight now holds one rowHeight. addMessage adds bigItemHeight, and hideOverlay
    	// later starts from the same two terms.
    	this.contentHeight += this.rowHeight;
    	this.contentLayout.addChild(this.toggleItem);
    	this.contentLayout.setSize(2147483646, this.contentHeight);
    	// urlLayout is left null for a blank pageUrl; clearRefocus null-checks it for that reason.
    	if (!TextUtils2.isBlank(pageUrl)) {
    		this.urlLayout = new LinearFlowLayout();
        	this.urlLayout.setMargins(this.padding, this.itemGap, this.padding, 0);
        	this.urlLayout.setOrientation((byte) 1);
        	this.urlLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_backgroun_edge));
        	this.scrollView.addChild(this.urlLayout);
        	this.secondaryItem = new TextControl();
        	this.secondaryItem.setText(ResourceUtils.getString(R.string.fullScreen_toast));
        	this.secondaryItem.setTextColor(ResourceUtils.getColor(R.color.read_common_text_color));
        	this.secondaryItem.setMargins(this.margin, 0, 0, 0);
        	this.secondaryItem.setTextSize(ResourceUtils.getDimen(R.dimen.common_text_size_m));
        	this.secondaryItem.setSize(2147483646, this.rowHeight);
        	this.secondaryItem.setIconGravity((byte) 2);
        	this.secondaryItem.setMargins(0, 0, 0, ResourceUtils.getDimen(R.dimen.safebase_common_text_margin_left_icon));
        	this.secondaryItem.setBottomLine(true);
        	// urlContentHeight likewise starts with this one row, and addUrlSection adds the
        	// button row.
        	this.urlContentHeight += this.rowHeight;
        	this.urlLayout.addChild(this.secondaryItem);
        	this.urlLayout.setSize(2147483646, this.urlContentHeight);
        }
    	// addBottomButton is inherited. It adds to contentView3 after scrollView.
    	addBottomButton(this.contentView3);
    	return;
    }

    /**
     * Puts the footer text into headerLayout after copyItem rather than into a section of its own.
     * The text is content followed by a fixed string resource. It needs headerLayout, so it must
     * run after buildHeader.
     */
    private void buildFooter(String content) {
        this.footerItem = new TextControl();
        this.footerItem.setOrientation((byte) 0);
        this.footerItem.setIconGravity((byte) 2);
        this.footerItem.setSize(2147483646, 2147483646);
        this.footerItem.setText(content + ResourceUtils.getString(R.string.action_sheet_dialog_number));
        this.footerItem.setMargins(margin, 0, margin, 0);
        this.footerItem.setTextSize(ResourceUtils.getDimen(R.dimen.common_text_size_m));
        this.footerItem.setTextColor(ResourceUtils.getColor(R.color.common_secondary_text_color));
        this.headerLayout.addChild(this.footerItem);
    }

    /**
     * Adds the message panel directly to contentLayout, then a row holding copyLinkItem, whose
     * click copies the message string itself to the clipboard. Only bigItemHeight is added to
     * contentHeight here; hideOverlay measures the panel's own height later. It needs
     * contentLayout, so buildHeader must run first.
     */
    public void addMessage(String message) {
    	this.messageView = new TextPanel();
    	this.messageView.setSize(2147483646, 2147483646);
    	this.messageView.setText(message);
    	this.messageView.setMargins(this.margin, 0, this.margin, 0);
    	this.messageView.setTextSize(ResourceUtils.getDimen(R.dimen.common_text_size_m));
    	this.messageView.setLineSpacing(ResourceUtils.getDimen(R.dimen.common_line_spacing));
    	this.messageView.setTextColor(ResourceUtils.getColor(R.color.common_secondary_text_color));
    	this.contentLayout.addChild(this.messageView);
    	this.copyLinkItem = new TextControl();
    	this.copyLinkItem.setText(ResourceUtils.getString(R.string.action_sheet_action_copy_image_link));
    	this.copyLinkItem.setTextColor(ResourceUtils.getColor(R.color.dialog_title_color));
    	this.copyLinkItem.setTextSize(ResourceUtils.getDimen(R.dimen.common_text_size_m));
    	this.copyLinkItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.action_sheet_dialog_item_bg));
    	this.copyLinkItem.setIconGravity((byte) 3);
    	this.copyLinkItem.setIcon(ResourceUtils.getBitmap(
    			R.drawable.action_sheet_dialog_arrow_icon));
    	this.copyLinkItem.setSize(this.itemWidth, ResourceUtils.getDimen(
    			R.dimen.bmz_dialog_bottom_button_height));
    	this.copyLinkItem.setClickListener(new CopyImageLinkListener(this, message));
    	LinearFlowLayout layout = new LinearFlowLayout();
    	layout.setSize(2147483646, this.bigItemHeight);
    	layout.setMargins(this.padding, 0, this.padding, 0);
    	layout.setGravity((byte) 4);
    	layout.addChild(this.copyLinkItem);
    	layout.setMargins(0, 0, 0, 0);
    	layout.setDividersVisible(true);
    	this.contentHeight += this.bigItemHeight;
    	this.contentLayout.addChild(layout);
    	this.contentLayout.setSize(2147483646, this.contentHeight);
    	return;
    }

    /**
     * message is the message and image link, pageUrl the page link (optional), and footer the footer
     * prefix. buildHeader must run first, because it creates the layouts the later calls add into.
     */
    public void buildContent(String message, String pageUrl, String footer) {
    	buildHeader(pageUrl);
    	addMessage(message);
    	// This repeats the blank check that buildHeader used, so addUrlSection runs only when
    	// urlLayout exists.
    	if (!TextUtils2.isBlank(pageUrl)) {
    		addUrlSection(pageUrl);
    	}
    	buildFooter(footer);
    	return;
    }

    /**
     * Closes the page registered under 127, the same value as dialogId, and removes
     * refreshListener from the registry. dismiss calls it after the base dismiss. Always returns
     * true.
     */
    public boolean onKeyboardShown() {
    	AppEngine.getInstance().getPageManager().closePageById(127);
    	AppEngine.getInstance().getListenerRegistry().removeListener(this.refreshListener);
    	return true;
    }

    /**
     * After the base class handles the new size, the window layout is adjusted for the full-screen
     * state and the root view is redrawn.
     */
    @Override
    public void updateDisplaySize(int w, int h) {
    	super.updateDisplaySize(w, h);
    	FullScreenController.getInstance().adjustWindowLayout(getWindow());
    	this.contentView.invalidate();
    	return;
    }

    /**
     * Mirrors addMessage for the page link: a panel showing pageUrl and a row whose button copies
     * pageUrl through CopyUrlListener, both added to urlLayout. urlLayout exists only if
     * buildHeader received a non-blank pageUrl; without it, the first addChild throws
     * NullPointerException.
     */
    public void addUrlSection(String pageUrl) {
    	this.urlMessageView = new TextPanel();
    	this.urlMessageView.setSize(2147483646, 2147483646);
    	this.urlMessageView.setText(pageUrl);
    	this.urlMessageView.setMargins(this.margin, 0, this.margin, 0);
    	this.urlMessageView.setTextSize(ResourceUtils.getDimen(R.dimen.common_text_size_m));
    	this.urlMessageView.setLineSpacing(ResourceUtils.getDimen(R.dimen.common_line_spacing));
    	this.urlMessageView.setTextColor(ResourceUtils.getColor(R.color.common_secondary_text_color));
    	this.urlLayout.addChild(this.urlMessageView);
    	this.urlActionItem = new TextControl();
    	this.urlActionItem.setText(ResourceUtils.getString(R.string.action_sheet_action_copy_link));
    	this.urlActionItem.setTextColor(ResourceUtils.getColor(R.color.dialog_title_color));
    	this.urlActionItem.setTextSize(ResourceUtils.getDimen(R.dimen.common_text_size_m));
    	this.urlActionItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.action_sheet_dialog_item_bg));
    	this.urlActionItem.setIconGravity((byte) 3);
    	this.urlActionItem.setIcon(ResourceUtils.getBitmap(
    			R.drawable.action_sheet_dialog_arrow_icon));
    	this.urlActionItem.setSize(this.itemWidth, ResourceUtils.getDimen(
    			R.dimen.bmz_dialog_bottom_button_height));
    	this.urlActionItem.setClickListener(new CopyUrlListener(this, pageUrl));
    	LinearFlowLayout layout = new LinearFlowLayout();
    	layout.setSize(2147483646, this.bigItemHeight);
    	layout.setMargins(this.padding, 0, this.padding, 0);
    	layout.setGravity((byte) 4);
    	layout.addChild(this.urlActionItem);
    	layout.setMargins(0, 0, 0, 0);
    	layout.setDividersVisible(true);
    	this.urlContentHeight += this.bigItemHeight;
    	this.urlLayout.addChild(layout);
    	this.urlLayout.setSize(2147483646, this.urlContentHeight);
    	return;
    }

    /**
     * Reapplies every skin-dependent drawable and color after the base class handles the change.
     * Each control is null-checked because only buildContent creates them, and the link views stay
     * null when no page link was given.
     */
    @Override
    public void onSkinChanged(int flag) {
        super.onSkinChanged(flag);
        if (this.headerLayout != null) {
            this.headerLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_backgroun_edge));
        }
        if (this.contentLayout != null) {
            this.contentLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_backgroun_edge));
        }
        if (this.urlLayout != null) {
            this.urlLayout.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.common_backgroun_edge));
        }
        if (this.copyLinkItem != null) {
            this.copyLinkItem.setBackgroundDrawable(
            		ResourceUtils.getDrawable(R.drawable.action_sheet_dialog_item_bg));
            this.copyLinkItem.setIcon(ResourceUtils.getBitmap(
            		R.drawable.action_sheet_dialog_arrow_icon));
            this.copyLinkItem.setTextColor(ResourceUtils.getColor(R.color.dialog_title_color));
        }
        if (this.urlActionItem != null) {
            this.urlActionItem.setBackgroundDrawable(
            		ResourceUtils.getDrawable(R.drawable.action_sheet_dialog_item_bg));
            this.urlActionItem.setIcon(ResourceUtils.getBitmap(
            		R.drawable.action_sheet_dialog_arrow_icon));
            this.urlActionItem.setTextColor(ResourceUtils.getColor(R.color.dialog_title_color));
        }
        if (this.scrollView != null) {
            this.scrollView.setBackgroundColor(ResourceUtils.getColor(R.color.common_background));
        }
        if (this.copyItem != null) {
            this.copyItem.setTextColor(ResourceUtils.getColor(R.color.read_common_text_color));
        }
        if (this.toggleItem != null) {
            this.toggleItem.setTextColor(ResourceUtils.getColor(R.color.read_common_text_color));
        }
        if (this.secondaryItem != null) {
            this.secondaryItem.setTextColor(ResourceUtils.getColor(R.color.read_common_text_color));
        }
        if (this.messageView != null) {
            this.messageView.setTextColor(ResourceUtils.getColor(R.color.common_secondary_text_color));
        }
        if (this.urlMessageView != null) {
            this.urlMessageView.setTextColor(ResourceUtils.getColor(R.color.common_secondary_text_color));
        }
        if (this.footerItem != null) {
            this.footerItem.setTextColor(ResourceUtils.getColor(R.color.common_secondary_text_color));
        }
    }

    /**
     * Recomputes the content height from scratch: one header row plus one big item, plus the
     * measured height of each row whose first child is a TextPanel and of each TextPanel placed
     * directly in the content layout; the link section's height likewise takes its message panel's
     * measured height. It runs on every updateChildren pass, so it must not accumulate.
     */
    public void hideOverlay() {
    	// The start value covers the toggle row and the copy-link row. For example, rowHeight 48
    	// and bigItemHeight 72 give 120 before any text is measured.
    	this.contentHeight = this.bigItemHeight + this.rowHeight;
    	Vector vector = contentLayout.getChildren();
    	Iterator iter = vector.iterator();
    	for (;iter.hasNext();) {
    		UiComponent uicomp = (UiComponent)iter.next();
    		if (uicomp instanceof TextPanel) {
    			TextPanel panel = (TextPanel)uicomp;
    			// The text width is the screen width less padding and margin on both sides, for
    			// example 1080 - (32 + 32) * 2 = 952.
    			int h = panel.measureHeight(AppEngine.getInstance().getScreenWidth() -
    					(this.padding + this.margin) * 2);
    			panel.setSize(2147483646, h);
    			this.contentHeight += h;
    		} else if (uicomp instanceof LinearFlowLayout) {
    			LinearFlowLayout layout = (LinearFlowLayout)uicomp;
    			// In a row whose first child is a TextPanel, the child at index 1 is cast to
    			// TextPanel without a check, so such rows must hold a TextPanel there too.
    			if (layout.getChildAt(0) instanceof TextPanel) {
	    			TextPanel panel1 = (TextPanel)layout.getChildAt(0);
	    			TextPanel panel2 = (TextPanel)layout.getChildAt(1);
	    			if (panel1 != null && panel2 != null) {
	    				// The second panel gets the width left after the first panel's text, for
	    				// example 1080 - 200 - 128 = 752. A text margin is added to its measured
	    				// height.
	    				int k = panel2.measureHeight(AppEngine.getInstance().
	    						getScreenWidth() - panel1.getTextWidth() - (this.padding + this.margin) * 2) +
	    						ResourceUtils.getDimen(R.dimen.safebase_common_text_margin_left_icon);
	    				// panel2 gets that width but only a single line height, while the row
	    				// takes the full measured height k.
	    				panel2.setSize(AppEngine.getInstance().getScreenWidth() -
	    						panel1.getTextWidth() - (this.padding + this.margin) * 2,
	    						ResourceUtils.getDimension(R.dimen.common_line_height));
	    				layout.setSize(2147483646, k);
	    				this.contentHeight += k;
	    			}
	    		}
    		}
    	}
    	this.contentLayout.setSize(2147483646, this.contentHeight);
    	// Only addUrlSection sets urlMessageView, so the link section is remeasured only when it
    	// exists. Its height is the two fixed rows plus the measured panel.
    	if (this.urlMessageView != null) {
    		int h = this.urlMessageView.measureHeight(AppEngine.getInstance().getScreenWidth() -
    				(this.padding + this.margin) * 2);
    		this.urlMessageView.setSize(2147483646, h);
    		this.urlContentHeight = this.bigItemHeight + this.rowHeight + h;
    		this.urlLayout.setSize(2147483646, this.urlContentHeight);
    	}
    	// Lays out and fully redraws contentView3 with the new heights.
    	this.contentView3.layoutChildren();
    	this.contentView3.invalidateFull();
    	return;
    }

    /**
     * Calling onKeyboardShown here means every dismissal, including those from the three click
     * listeners, also closes the page and unregisters refreshListener.
     */
    @Override
    public void dismiss() {
    	super.dismiss();
    	onKeyboardShown();
    }
}
