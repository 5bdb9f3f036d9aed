/*
 * Shows a dimmed-background folder picker that lists the default folder followed by the bookmark
 * manager's folders, with each row indented by its nesting level. In normal mode a row click makes
 * that folder the default in settings and saves the current page there as a bookmark. In compact
 * mode it moves the bookmarks passed to the constructor into the clicked folder and reports the
 * move to the BookmarkDialog. The constructor loads sizes, builds a header, a scrolling list, a
 * divider and a footer with a cancel control, and registers with the page manager. show() reloads
 * the folders and rebuilds and lays out the rows each time.
 */
package com.tencent.mtt.view.dialog2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.bookmark2.BookmarkDialog;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

import java.util.ArrayList;
import java.util.HashMap;

public class MenuDialog2 extends ManagedDialog implements ClickListener {

	private ControlGroup rootGroup;

	private MttCtrlNormalView contentView;

	private TextControl headerItem;
	private TextControl subtitleItem;

	private int iconWidth;
	private int horizontalPadding;

	private TextControl titleIcon;

	private TouchScrollContainer itemList;

	private UiComponent dividerItem;
	private TextControl footerItem;
	private TextControl cancelItem;

	private int contentHeight;
	private int itemHeight;

	private int headerHeight;
	private int headerPaddingTop;
	private int outerPadding;

	private int footerHeight;
	private int footerPadding;

	private int startPadding;
	private int innerPadding;
	private int itemMargin;

	private int bitmapWidth;
	private int bitmapHeight;

	private int screenWidth;

	private ArrayList bookmarks = new ArrayList();
	/**
	 * Maps each folder uuid to its nesting level, which positionItem multiplies into a left
	 * indent.
	 */
	private HashMap countByGroup = new HashMap();
	/**
	 * Maps each folder uuid to its parent uuid.
	 */
	private HashMap groupNames = new HashMap();
	/**
	 * The folder whose row shows the secondary marker when rows are built.
	 */
	private int selectedId;
	private MenuItem selectedItem;

	private BookmarkDialog bookmarkDialog;

	private boolean compactMode = false;
	/**
	 * The largest nesting level found by loadBookmarks, at least 1; at maxColumns or more,
	 * positionItem switches to an even indent.
	 */
	private int columnCount = 1;

	private final int maxColumns = 6;

	private final int minColumns = 1;

	/**
	 * Set by the first row click; every later click, cancel included, then returns at once.
	 */
	private boolean clickHandled = false;
	/**
	 * The list passed in by the caller; it is cleared after a successful move, so the caller sees
	 * it empty.
	 */
	private ArrayList selectedBookmarks;
	
	private Bitmap bitmap;

	private void positionItem(int i, MenuItem item) {
	    int padding = 0;
	    int posScale = 0;
	    padding = ResourceUtils.getDimen(R.dimen.menu_item_end_padding);
	   
		// Example: level 2, iconWidth 30 and startPadding 10 give a left margin of 70. The row's
		// uuid must be a key in countByGroup, and loadBookmarks puts every row's uuid there.
		if (columnCount < maxColumns) {
			posScale = (Integer)countByGroup.get(((Bookmark)bookmarks.get(i)).getUuid());
			int scale = iconWidth;
			posScale *= scale;
			int left = startPadding + posScale;
			item.getTitleItem().setMargins(left, 0, padding, 0);
		} else {
			// Every row gets the same indent here: with screenWidth 720 and columnCount 6, left is
			// startPadding plus 120.
			int width = (screenWidth / columnCount);
			int left = startPadding + width;
			item.getTitleItem().setMargins(left, 0, padding, 0);
		}
	}

	private void initViews(Context context) {
		contentView = new MttCtrlNormalView(context);
		
		contentView.setDefaultBackground();
		contentView.setBackdropDrawable(ResourceUtils.getDrawable(R.drawable.menu_bg));
		// The order of the addItem calls at the end sets the order of the children in rootGroup.
		setContentView(contentView);


		SettingsStore settings = AppEngine.getInstance().getSettingsStore();
		
		rootGroup = new ControlGroup();
		rootGroup.setOrientation((byte) 1);
		contentView.addControl(rootGroup);

		headerItem = new TextControl();
		headerItem.setSize(2147483646, headerHeight);
		headerItem.setIconGravity((byte) 2);
		headerItem.setMargins(ResourceUtils.getDimen(R.dimen.menu_header_padding_left), headerPaddingTop, ResourceUtils.getDimen(R.dimen.menu_header_padding_right), 0);

		titleIcon = new TextControl();
		titleIcon.setBackgroundRes(R.drawable.browser_menu_icon);
		titleIcon.setSize(ResourceUtils.getDimen(R.dimen.menu_header_icon_width), ResourceUtils.getDimen(R.dimen.menu_header_icon_height));
		titleIcon.setMargins(ResourceUtils.getDimen(R.dimen.menu_header_icon_padding_left), 0, ResourceUtils.getDimen(R.dimen.menu_header_icon_padding_right), 0);
		// With the light setting off, the header icon is drawn at alpha 128.
		if (!settings.isLightOpened()) {
			titleIcon.setAlpha(128);
		}

		subtitleItem = new TextControl();
		subtitleItem.setSize(2147483646, 2147483646);
		subtitleItem.setTextSize(ResourceUtils.getDimen(R.dimen.text_size_header));
		subtitleItem.setIconGravity((byte) 2);
		subtitleItem.setTextColor(ResourceUtils.getColor(R.color.menu_header_text_normal));
		if(compactMode){
			subtitleItem.setTextResource(R.string.menu_folder_choose);
		} else {
			subtitleItem.setTextResource(R.string.menu_folder_add);
		}
		subtitleItem.setEllipsize(true);

		headerItem.addChild(titleIcon);
		headerItem.addChild(subtitleItem);


		itemList = new TouchScrollContainer(contentView);
		itemList.setSize(2147483646, 2147483646);
		int horizontalPaddingDp = ResourceUtils.getDimen(R.dimen.menu_scrollview_padding);
		itemList.setMargins(horizontalPaddingDp, 0, horizontalPaddingDp, 0);

		if (settings.isLightOpened()) {
			contentView.setControlInset(255);
		} else {
			contentView.setControlInset(200);
		}
		
		dividerItem = new UiComponent();
		Drawable dd = ResourceUtils.getDrawable(R.drawable.menu_divider);
		dividerItem.setBackgroundDrawable(dd);
		if (settings.isLightOpened()) {
			int horizontalPadding = ResourceUtils.getDimen(R.dimen.action_dialog_top_padding);
			dividerItem.setMargins(horizontalPadding, 0, horizontalPadding, 0);
		}
		dividerItem.setSize(2147483646, dd.getIntrinsicHeight());

		footerItem = new TextControl();
		footerItem.setSize(2147483646, footerHeight);
		footerItem.setGravity((byte) 4);
		footerItem.setMargins(0, 0, 0, footerPadding);

		cancelItem = new TextControl();
		cancelItem.setClickableEnabled(true);
		cancelItem.setSize(ResourceUtils.getDimen(R.dimen.menu_header_width), ResourceUtils.getDimen(R.dimen.bookmark_footer_height));
		cancelItem.setTextResource(R.string.dialog_cancel);
		cancelItem.setTextColor(ResourceUtils.getColor(R.color.dialog_cancel_text_normal));
		cancelItem.setTextSize(ResourceUtils.getDimen(R.dimen.text_size_footer));
		cancelItem.setBackgroundRes(R.drawable.menu_header_bg_normal);
		cancelItem.setClipEnabled(true);
		cancelItem.setClipDrawable(ResourceUtils.getDrawable(R.drawable.mask_menu_2));
		cancelItem.setClickListener(this);
		// onClick dismisses the dialog when a control that is not a row carries this action id.
		cancelItem.actionId = 1;

		footerItem.addChild(cancelItem);

		addItem(headerItem);
		addItem(itemList);
		addItem(dividerItem);
		addItem(footerItem);
	}

	/**
	 * compactMode must be set before loadDimensions and initViews, since both branch on it.
	 * loadDimensions must run before initViews, which reads the header and footer sizes it loads.
	 */
	public MenuDialog2(Context context, ArrayList selected, int selectedId, boolean compactMode) {
	    super(context, R.style.Dialog_Menu);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.WindowMenuAnimation);
		this.compactMode = compactMode;
		this.selectedBookmarks = selected;
		this.selectedId = selectedId;
		
		setCanceledOnTouchOutside(false);
		loadDimensions();
		initViews(context);
		setupWindow();
		// dismiss() removes the dialog from the page manager again.
		AppEngine.getInstance().getPageManager().addDialog(this);
	}

    private void loadDimensions() {
        startPadding = ResourceUtils.getDimen(R.dimen.menu_item_start_padding);
		innerPadding = ResourceUtils.getDimen(R.dimen.menu_item_inner_padding);
		itemMargin = ResourceUtils.getDimen(R.dimen.menu_item_margin);
		headerHeight = ResourceUtils.getDimen(R.dimen.menu_header_height);
		headerPaddingTop = ResourceUtils.getDimen(R.dimen.menu_header_padding_top);
		footerPadding = ResourceUtils.getDimen(R.dimen.menu_footer_padding);
		outerPadding = ResourceUtils.getDimen(R.dimen.menu_item_outer_padding);
		footerHeight = ResourceUtils.getDimen(R.dimen.menu_footer_height);
		itemHeight = ResourceUtils.getDimen(R.dimen.menu_item_height);
		iconWidth = ResourceUtils.getDrawable(R.drawable.bookmark_list_item_on_bg).getIntrinsicWidth();
		horizontalPadding = ResourceUtils.getDimen(R.dimen.btn_padding);

		// In compact mode the secondary column takes the tick bitmap's size; otherwise it takes
		// the measured width of the default label at the secondary text size. show() subtracts
		// bitmapWidth when it truncates titles.
		if(compactMode){
			bitmap = ResourceUtils.getBitmap(R.drawable.menu_item_tick);
			bitmapWidth = bitmap.getWidth();
			bitmapHeight = bitmap.getHeight();
		} else {
		    bitmapWidth = TextUtils2.measureLength(ResourceUtils.getString(R.string.menu_default), ResourceUtils.getDimen(R.dimen.text_size_list_secondary));
		    bitmapHeight = TextUtils2.asInt(ResourceUtils.getDimen(R.dimen.text_size_list_secondary));
		}
    }

    private void populateItems() {
		// The list is rebuilt from scratch on each show, so rows from an earlier show are dropped.
		itemList.clear();

		if(bookmarks != null) {
			int size = bookmarks.size();
			MenuItem item;
			UiComponent divider;
			for(int i = 0; i < size; i++){
				Bookmark bookmark = (Bookmark)bookmarks.get(i);

				item = new MenuItem(compactMode);
				item.setBookmark(bookmark);
				item.setMargins(itemMargin, 0, itemMargin, 0);
				item.setClickListener(this);
				item.setText(ResourceUtils.getString(R.string.bookmark_folder) + bookmark.getTitle());
				item.setSecondarySize(bitmapWidth, bitmapHeight);
				// The matching row becomes selectedItem, which a compact-mode click unmarks.
				if(bookmark.getUuid() == selectedId){
					selectedItem = item;
					item.setSecondaryVisible(true);
				} else {
					item.setSecondaryVisible(false);
				}

				// default folder
				if (bookmark.getUuid() == 819087957) {
					item.getTitleItem().setText(ResourceUtils.getString(R.string.bookmark_folder) + ResourceUtils.getText(R.string.app_default_folder_name));
				}

				positionItem(i, item);

				itemList.addChild(item);

				if(i < size) {
					// Each row is followed by two 1-pixel-high dividers, the top colour first and
					// then the bottom colour.
					divider = new UiComponent();
					divider.setBackgroundColor(ResourceUtils.getColor(R.color.menu_item_divider_top));
					divider.setSize(2147483646, 1);
					divider.setMargins(itemMargin, 0, itemMargin, 0);
					itemList.addChild(divider);

					divider = new UiComponent();
					divider.setBackgroundColor(ResourceUtils.getColor(R.color.menu_item_divider_bottom));
					divider.setSize(2147483646, 1);
					divider.setMargins(itemMargin, 0, itemMargin, 0);
					itemList.addChild(divider);
				}
			}
		}
	}

	private void updateTitleWidth() {
		// Example: screenWidth 720 gives 720*0.97=698.4, times 0.93 is 649.5, cast to 649, and
		// minus twice a horizontal padding of 10 that leaves 629.
		cancelItem.setWidth((int) ((screenWidth * 0.97F) * 0.93F) - horizontalPadding * 2);
		rootGroup.layoutChildren();
	}

	private void loadBookmarks() {
		bookmarks.clear();
		countByGroup.clear();
		groupNames.clear();

		// The default folder is always added first, so it takes row 0, followed by the manager's
		// folders in the order they are returned.
		Bookmark bookmark = AppEngine.getInstance().getBookmarkManager().getBookmark(819087957);
		bookmarks.add(bookmark);
		bookmarks.addAll(AppEngine.getInstance().getBookmarkManager().getFolders());

		int size = 0;

		if(bookmarks.size() > 0){
			size = bookmarks.size();
			
			for(int i = 0; i < size; i++){
				// The default folder sits at level 0 whatever its parent is.
				if(((Bookmark)bookmarks.get(i)).getUuid() == 819087957){
					countByGroup.put(819087957, 0);
					groupNames.put(819087957, ((Bookmark)bookmarks.get(i)).getParentUuid());
				} else {
					// Counts are keyed by group name here but stored and read by id; a folder
					// whose group name is not yet a key starts at level 0.
					if(countByGroup.containsKey(((Bookmark)bookmarks.get(i)).getParentUuid())){
						int value = (Integer)countByGroup.get(((Bookmark)bookmarks.get(i)).getParentUuid());
						value += 1;
						// columnCount keeps the deepest level seen, and it is not reset between
						// loads.
						columnCount = Math.max(value, columnCount);
						countByGroup.put(((Bookmark)bookmarks.get(i)).getUuid(), value);
						groupNames.put(((Bookmark)bookmarks.get(i)).getUuid(), ((Bookmark)bookmarks.get(i)).getParentUuid());
					} else {
						countByGroup.put(((Bookmark)bookmarks.get(i)).getUuid(), 0);
						groupNames.put(((Bookmark)bookmarks.get(i)).getUuid(), ((Bookmark)bookmarks.get(i)).getParentUuid());
					}
				}
			}

		}
	}

	private void dismissSelf() {
		dismiss();
	}

	@Override
	public void onPrepare() {
		updateLayout();
		updateTitleWidth();
	}

	public int updateLayout() {
		// Portrait uses the shorter screen side as the width and landscape uses the longer,
		// whichever one the device reports as width or height.
		if(!AppEngine.getInstance().isLandscape()) {
			screenWidth = Math.min(AppEngine.getInstance().getScreenWidth(), AppEngine.getInstance().getScreenHeight());
		} else {
			screenWidth = Math.max(AppEngine.getInstance().getScreenWidth(), AppEngine.getInstance().getScreenHeight());
		}

		if(!AppEngine.getInstance().isLandscape()) {
			// Example: header padding 10, footer padding 10, footer 60, header 60 and item 50 give
			// 10+10+60+60+250+8=398, which holds five rows.
			contentHeight = headerPaddingTop + footerPadding + footerHeight + headerHeight + (itemHeight * 5) + 8;
		} else {
			contentHeight = ResourceUtils.getDimen(R.dimen.menu_dialog2_content_height);
		}

		// The content is 97% of screenWidth wide, and updateTitleWidth sizes the cancel control
		// from the same fraction.
		contentView.setLayoutParams(new FrameLayout.LayoutParams((int)(screenWidth*0.97F), contentHeight));
		contentView.layoutControls();

		return contentHeight;
	}

	public void setupWindow() {
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// Dims the screen behind at half strength; the flag added below turns dimming on.
		lp.dimAmount = 0.5F;
		window.setAttributes(lp);
		window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	public void setBookmarkDialog(BookmarkDialog dialog){
		bookmarkDialog = dialog;
	}

	public void addItem(UiComponent c) {
		rootGroup.addChild(c);
	}

	public boolean isOutsideTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		View decorView = getWindow().getDecorView();

		// Coordinates are relative to the window, so a point past any edge is outside, while a
		// point exactly on the right or bottom edge counts as inside.
		return x < 0 || y < 0 || x > decorView.getWidth() || y > decorView.getHeight();
	}

	@Override
	public void dismiss() {
		if (contentView!=null){
			contentView.dismissControls();	
		}
		
		// The dialog is removed from the page manager first, then ManagedDialog.dismiss drops it
		// from the shared open list.
		AppEngine.getInstance().getPageManager().removeDialog(this);
		super.dismiss();
	}

	@Override
	public void onClick(ClickableControl c) {
		if (clickHandled) {
			return;
		}

		if(c instanceof MenuItem){
			clickHandled = true;
			MenuItem item = (MenuItem) c;
			// row click (select folder)
			if(!compactMode){
				// Stores the clicked folder as the default folder, then saves the current tab's
				// page title and URL as a bookmark in it.
				AppEngine.getInstance().getSettingsStore().setDefaultFolderName(item.getBookmark().getTitle());
				AppEngine.getInstance().getSettingsStore().setDefaultFolderUuid(item.getBookmark().getUuid());

				// Create bookmark
				BrowserCore browser = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView();
				AppEngine.getInstance().getBookmarkManager().saveBookmark(browser.getTitle(), browser.getUrl(), item.getBookmark().getUuid(), false);

				dismissSelf();
				EngineManager.getInstance().getStatCollector().countBehavior(369);

			} else { // Move bookmarks
				// The marker moves from the previous selection to the clicked row before the move
				// happens.
				selectedItem.setSecondaryVisible(false);
				selectedItem = item;
				item.setSecondaryVisible(true);
				item.layoutChildren();
				item.invalidateFull();
	
				int groupId = item.getBookmark().getUuid();
				
				// bookmarkDialog must be set through setBookmarkDialog for this notice. The dialog
				// is dismissed whether or not the move succeeds.
				if(AppEngine.getInstance().getBookmarkManager().moveBookmarks(selectedBookmarks, groupId)) {
					bookmarkDialog.onBookmarksMoved(selectedBookmarks, groupId);
					selectedBookmarks.clear();	
				}

				dismissSelf();				
			}
		} else {
			// cancel button
			if(1 == c.actionId){
				dismissSelf();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN is judged: it is consumed when it lands outside the window, and it does
		// not cancel the dialog because setCanceledOnTouchOutside is false.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			return isOutsideTouch(event);
		}

		return false;
	}

	@Override
	public void show() {
		// Order matters: loadBookmarks fills the levels that positionItem reads while
		// populateItems runs, and updateLayout sets the screenWidth used for the truncation below.
		loadBookmarks();
		populateItems();
		updateLayout();
		updateTitleWidth();

		// truncate titles to the space left beside the secondary label
		int scrollWidth = 0;
		for (int i = 0; i < itemList.getChildCount(); i++)
		{
		    // Skips children that are not a TextControl, such as the plain UiComponent dividers.
		    if (itemList.getChildAt(i) == null || !(itemList.getChildAt(i) instanceof TextControl)) {
                continue;
            }
		    
		    TextControl text = ((MenuItem)(itemList.getChildAt(i))).getTitleItem();
		    TextControl secText = ((MenuItem)(itemList.getChildAt(i))).getSecondaryItem();
		    int secWidth = 0;
		    
            secWidth = (secText.isVisible() ? secText.getWidth() : 0);
            // Example: screenWidth 720, bitmapWidth 40, innerPadding 8, outerPadding 16, a title
            // left margin of 70 and a visible 40-wide marker leave 720-40-8-16-70-40=546 for the
            // title.
            scrollWidth =  screenWidth - bitmapWidth - innerPadding - outerPadding - text.getMarginLeft() - secWidth;

            text.setText(TextUtils2.ellipsize(text.getText(), text.getTextSize(), scrollWidth));
        }
		
		//finally, show dialog
		super.show();
	}
}
