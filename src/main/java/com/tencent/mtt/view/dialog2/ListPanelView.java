/*
 * Shows a scrolling list of UiComponent items inside a popup view. Callers add items and set the
 * mode first, then call initOnce or initWithSize. Both share the initialized flag, so only the
 * first call lays anything out. initOnce sizes the view by mode and, in arrangeItems, stacks the
 * items with dividers, growing the height up to a cap of whole rows. initWithSize instead fits the
 * list above or below an anchor y in layoutItems and scrolls to the selected item. onMeasure
 * reports the resulting viewWidth and viewHeight.
 */
package com.tencent.mtt.view.dialog2;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Window;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.BottomShadowView;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

import java.util.ArrayList;

public class ListPanelView extends MttCtrlNormalView {

    /**
     * Tag value that marks an item for the thick divider in arrangeItems. The tag is compared with
     * equals, so it must be an Integer equal to this value.
     */
    public static final Integer MAX_ITEM_COUNT = 0;
    private Rect padRect;
    /**
     * Set to the list height that layoutItems computes and returned by relayoutIfSizeChanged. It
     * stays 0 when only initOnce has run.
     */
    private int contentWidth;
    private ArrayList items;
    private boolean initialized;
    /**
     * Defaults to 200. setupSize and setBackdropDrawable branch on it, so setMode must be called
     * before them.
     */
    private int mode;
    private TouchScrollContainer contentView;
    private int itemWidthPx;
    private int itemHeightPx;
    private int paddingLeftPx;
    private int paddingRightPx;
    /**
     * Extra width that setupSize adds in mode 200. Only setScrollLimit changes it, and only
     * upward.
     */
    private int scrollOffset;
    private Window ownerWindow;

    public ListPanelView(Context context) {
    	super(context);
    	this.contentWidth = 0;
    	this.initialized = false;
    	this.mode = 200;
    	this.itemWidthPx = ResourceUtils.getDimen(R.dimen.read_btn_width);
        this.itemHeightPx = ResourceUtils.getDimen(R.dimen.read_btn_height);
        this.paddingLeftPx = ResourceUtils.getDimen(R.dimen.read_btn_padding_left);
        this.paddingRightPx = ResourceUtils.getDimen(R.dimen.read_btn_padding_right);
        this.scrollOffset = 0;
    	initView();
    }

    /**
     * Used by initWithSize. viewHeight holds the caller's height on entry and ends as the list
     * height plus 4. Each item slot is 1.2 times that height plus padding: viewHeight 100 gives
     * tmpHeight 120, tmpPad1 20 and tmpPad2 10, so each slot is 140.
     */
    private void layoutItems(int x, int y) {
    	int tmpHeight = this.viewHeight * 12 / 10;
    	int tmpPad1 = tmpHeight - this.viewHeight;
    	int tmpPad2 = (tmpHeight - this.viewHeight) / 2;
    	if (this.items != null) {
    		int displayCount = items.size();
    		boolean opensDown;
    		// The list opens downward when y lies in the upper half of 90% of the screen height
    		// minus 50; on a 2000-pixel screen that means y up to 875.
    		if (y <= (AppEngine.getInstance().getScreenHeight() * 0.90 - 50D) / 2D) {
    			opensDown = true;
    		} else {
    			opensDown = false;
    		}
    		// drops items until the list fits above or below the anchor
    		int listHeight = 0;
			for (boolean remaining = true;;) {
				if (!remaining) {
					break;
				}
				if (opensDown) {
					// The downward limit is 90% of the screen height minus 10. With y 500,
					// viewHeight 100 and ten slots of 140, 2000 > 1790, so the count drops until
					// eight slots fit (600 + 1120 = 1720).
					if (y + viewHeight + (tmpHeight + tmpPad2 * 2) * displayCount >
						(int)(AppEngine.getInstance().getScreenHeight() * 0.90D) - 10) {
						displayCount--;
					} else {
						listHeight = (tmpHeight + (tmpPad2 * 2)) * displayCount;
						remaining = false;
					}
				} else if (y - (tmpHeight + tmpPad2 * 2) * displayCount < 10) {
					displayCount--;
				} else {
					listHeight = (tmpHeight + (tmpPad2 * 2)) * displayCount;
					remaining = false;
				}
			}
    		int count = items.size();
    		contentWidth = listHeight;
    		viewHeight = listHeight + 4;
    		// Every visible item is added, not only displayCount of them; items that do not fit
    		// are reached by scrolling. tmpHeight takes each item's resulting height, and the
    		// scroll step below uses it.
    		for (int i = 0; i < count; i++) {
    			if (((UiComponent)items.get(i)).isVisible()) {
    				((UiComponent)items.get(i)).setHeight(tmpHeight);
    				tmpHeight = ((UiComponent)items.get(i)).getHeight();
    				contentView.addChild((UiComponent)items.get(i));
    			}
    		}
    		// Finds the first selected item, reusing y as the index; when none is selected it
    		// falls back to 0.
    		for (y = 0; y < count; y++) {
    			UiComponent componentTemp = (UiComponent)items.get(y);
    			if (componentTemp.isSelected()) {
    				break;
    			}
    		}
    		if (y >= count) {
    			y = 0;
    		}
    		// Scrolls only when the selected slot would start at or beyond the visible height.
    		// Index 9 at 140 per slot gives 1260 >= 1120, so it scrolls to 139 * 9 = 1251.
    		if (y * (tmpHeight + tmpPad1) >= contentWidth) {
    			contentView.scrollTo((tmpHeight + tmpPad1 - 1) * y);
    		}
    	}
    }

    /**
     * Creates the item list and the scroll container that fills the view, picks the inset by night
     * mode and turns off bouncing at both ends.
     */
    private void initView() {
    	padRect = new Rect();
    	items = new ArrayList();
    	contentView = new TouchScrollContainer(this);
    	contentView.setOrientation((byte) 1);
    	contentView.setSize(2147483646, 2147483646);
    	addControl(contentView);
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            setControlInset(255);
        } else {
            setControlInset(200);
        }
        contentView.setTopBounceEnabled(false);
        contentView.setBottomBounceEnabled(false);
	}

    /**
     * Used by initOnce to set the starting size before arrangeItems adds item heights. In mode 200
     * the height starts as itemWidthPx + itemHeightPx, the same values setBackdropDrawable uses as
     * the container's top and bottom margins.
     */
    private void setupSize()
    {
        contentView.clear();
        if (mode == 200)
        {
            viewWidth = ResourceUtils.getDimen(R.dimen.safe_home_header_height) + scrollOffset;
            viewHeight = itemWidthPx + itemHeightPx;
        } else
        {
            viewWidth = ResourceUtils.getDimen(R.dimen.dialog_width);
            viewHeight = ResourceUtils.getDimen(R.dimen.dialog_top_height) + ResourceUtils.getDimen(R.dimen.dialog_bottom_height);
        }
        arrangeItems();
    }

    /**
     * Adds every visible item to the container, with a divider after each one except at the last
     * index, and grows viewHeight by each item's height plus its divider's height.
     */
    private void arrangeItems()
    {
        boolean nightMode = AppEngine.getInstance().getSettings().isNightMode();
        int maxHeight = 0;
        int thickLineMargin = ResourceUtils.getDimen(R.dimen.dialog_item_text_margin_left);
        int lineMargin = ResourceUtils.getDimen(R.dimen.read_txt_line_margin_left);
        Drawable lineDrawable = ResourceUtils.getDrawable(R.drawable.menu_tool_dot_line);
        Drawable thickLineDrawable = ResourceUtils.getDrawable(R.drawable.menu_tool_dot_line_max);
        lineDrawable.getIntrinsicHeight();
        if (items != null)
        {
            int count = items.size();
            // the view grows with each item until the maximum height is reached
            boolean growing = true;
            for (int index = 0; index < count; index++)
            {
                if (((UiComponent)items.get(index)).isVisible())
                {
                    int itemHeight = ((UiComponent)items.get(index)).getHeight();
                    boolean thick = false;
                    int dividerHeight;
                    // An item gets the thick divider only when its tag equals MAX_ITEM_COUNT; a
                    // null tag or any other tag gets the thin one.
                    if (((UiComponent)items.get(index)).getTag() != null)
                    {
                        if (((UiComponent)items.get(index)).getTag().equals(MAX_ITEM_COUNT))
                        {
                            dividerHeight = thickLineDrawable.getIntrinsicHeight();
                            thick = true;
                        } else
                        {
                            dividerHeight = lineDrawable.getIntrinsicHeight();
                        }
                    } else
                    {
                        dividerHeight = lineDrawable.getIntrinsicHeight();
                    }
                    // The cap is computed once, from the first visible item: 90% of the screen
                    // height rounded down to whole rows, plus mode-specific extras. For example,
                    // 1800 / (100 + 2) = 17 rows, and 17 * 102 = 1734.
                    if (maxHeight == 0)
                    {
                        if (mode == 200)
                        {
                            if (nightMode)
                            {
                                int listHeight = (int)(AppEngine.getInstance().getScreenHeight() * 0.90D) / (itemHeight + dividerHeight) * (itemHeight + dividerHeight) + itemWidthPx;
                                maxHeight = itemHeightPx + listHeight;
                            } else
                            {
                                int listHeight = (int)(AppEngine.getInstance().getScreenHeight() * 0.90D) / (itemHeight + dividerHeight) * (itemHeight + dividerHeight)
                                        + ResourceUtils.getDimen(R.dimen.safe_title_text_size);
                                maxHeight = ResourceUtils.getDimen(R.dimen.read_menu_def_height) + listHeight;
                            }
                        } else
                        {
                            int listHeight = (int)(AppEngine.getInstance().getScreenHeight() * 0.90D) / (itemHeight + dividerHeight) * (itemHeight + dividerHeight)
                                    + ResourceUtils.getDimen(R.dimen.dialog_top_height);
                            maxHeight = ResourceUtils.getDimen(R.dimen.dialog_bottom_height) + listHeight;
                        }
                    }
                    // At the first item that would pass the cap, that item's divider height is
                    // subtracted once and growth stops. Later items are still added and reached by
                    // scrolling.
                    if (growing)
                    {
                        if (viewHeight + itemHeight + dividerHeight <= maxHeight)
                        {
                            viewHeight += itemHeight + dividerHeight;
                        } else
                        {
                            viewHeight -= dividerHeight;
                            growing = false;
                        }
                    }
                    contentView.addChild((UiComponent)items.get(index));
                    if (index < count - 1)
                    {
                        // Thick dividers are 3 pixels tall and span the width less thickLineMargin
                        // on each side. Thin ones are sized to viewWidth less lineMargin on each
                        // side.
                        if (thick)
                        {
                            UiComponent thickLine = new UiComponent();
                            thickLine.setBackgroundDrawable(thickLineDrawable);
                            thickLine.setSize(2147483646, 3);
                            thickLine.setLayoutMarginLeft(thickLineMargin);
                            thickLine.setLayoutMarginRight(thickLineMargin);
                            contentView.addChild(thickLine);
                        } else
                        {
                            BottomShadowView line = new BottomShadowView();
                            line.setSize(viewWidth - lineMargin * 2, dividerHeight);
                            line.setLayoutMarginLeft(lineMargin);
                            line.setLayoutMarginRight(lineMargin);
                            line.setDrawable(lineDrawable);
                            contentView.addChild(line);
                        }
                    }
                }
            }
        }
    }


	/**
	 * Returns the list height set by layoutItems, or 0 if initWithSize has not run.
	 */
	public int relayoutIfSizeChanged() {
		return contentWidth;
	}

	public ArrayList getItems() {
		return items;
	}

	/**
	 * Lays the items out once with resource-based sizing. Later calls, and any initWithSize after
	 * it, do nothing.
	 */
	public void initOnce() {
		if (!initialized) {
			initialized = true;
			setupSize();
			layoutControls();
		}
	}

	/**
	 * Accepts only a larger value below a third of the header height; with a header of 150, limits
	 * under 50 are taken. It affects the width only through setupSize, so it must be called before
	 * initOnce.
	 */
	public void setScrollLimit(int limit) {
		if (this.scrollOffset < limit && limit < ResourceUtils.getDimen(
				R.dimen.safe_home_header_height) / 3) {
			scrollOffset = limit;
		}
	}

	public void setContentPadding(int left, int top, int right, int bottom) {
		contentView.setLayoutMarginLeft(left);
		contentView.setLayoutMarginTop(top);
		contentView.setLayoutMarginRight(right);
		contentView.setLayoutMarginBottom(bottom);
	}

	/**
	 * Items are placed only during the first initOnce or initWithSize, so they must be added
	 * before that call.
	 */
	public void addItemAt(int index, UiComponent item) {
		items.add(index, item);
	}

	/**
	 * Copies the drawable's padding into padRect. In mode 202 the container's margins come from
	 * the read_menu_item dimensions; other modes use the item size fields for top and bottom and
	 * the padding fields for the sides.
	 */
	@Override
	public void setBackdropDrawable(Drawable drawable) {
		if (drawable != null) {
			drawable.getPadding(padRect);
		}
        if (this.mode == 202) {
            this.contentView.setLayoutMarginTop(ResourceUtils.getDimen(
            		R.dimen.read_menu_item_margin_right));
            this.contentView.setLayoutMarginBottom(ResourceUtils.getDimen(
            		R.dimen.read_menu_item_margin_left));
            this.contentView.setLayoutMarginLeft(ResourceUtils.getDimen(
            		R.dimen.read_menu_item_margin_right));
            this.contentView.setLayoutMarginRight(ResourceUtils.getDimen(
            		R.dimen.read_menu_item_margin_top));
        } else {
            this.contentView.setLayoutMarginTop(this.itemWidthPx);
            this.contentView.setLayoutMarginBottom(this.itemHeightPx);
            this.contentView.setLayoutMarginLeft(this.paddingLeftPx);
            this.contentView.setLayoutMarginRight(this.paddingRightPx);
        }
        super.setBackdropDrawable(drawable);
	}

	public void setOwnerWindow(Window window) {
		ownerWindow = window;
	}
	
	public void addItem(UiComponent item) {
		items.add(item);
	}

	public void setMode(int value) {
		mode = value;
	}

	/**
	 * Lays the items out once from the given bounds, with y as the anchor for layoutItems. It
	 * shares the initialized flag with initOnce.
	 */
	public void initWithSize(int x, int y, int width, int height) {
		if (!initialized) {
			initialized = true;
			applySize(x,y,width,height);
			layoutControls();
		}
	}
	
	/**
	 * Clears the container so each item is added only once, then layoutItems replaces viewHeight.
	 */
	private void applySize(int x, int y, int width, int height) {
        contentView.clear();
        viewWidth = width;
        viewHeight = height;
        layoutItems(x, y);
	}

	/**
	 * Passes the computed viewWidth and viewHeight on as the measure specs, so the parent's specs
	 * are not used.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(viewWidth, viewHeight);
	}

}
