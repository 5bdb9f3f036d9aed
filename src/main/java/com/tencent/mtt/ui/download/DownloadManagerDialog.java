/*
 * Builds the download manager page: two swipeable pages, a download list and a file browser, under
 * a tab row, with a bottom action bar per page and an edit state that swaps that bar for a
 * selection header. The constructor builds the layout and, through refreshTabs, may create the
 * download page. The file page is created the first time it is needed, from onStart, onRangeEnd or
 * openFileAt. selectMode (0 downloads, 1 files) is shared by nearly every method to pick the list,
 * bar, header entries and page object. Entering edit state goes through hideLoading and
 * attachToContainer, and leaving it goes through exitEditMode or onPageHidden and
 * onEditStateChanged.
 */
package com.tencent.mtt.ui.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog.download.HistoryListView;
import com.tencent.mtt.dialog.download.DualTextItem;
import com.tencent.mtt.dialog.download.ThumbnailView;
import com.tencent.mtt.dialog2.BasePage;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.FadeImageView;
import com.tencent.mtt.ui.controls.ItemTouchListener;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.controls.RangeListener;
import com.tencent.mtt.ui.controls.TabBar;
import com.tencent.mtt.ui.controls.TabSelectListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ValueListener2;
import com.tencent.mtt.ui.controls.CheckBoxControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.io.File;
import java.util.List;
import java.util.Vector;

public class DownloadManagerDialog extends BasePage
	implements AnimatorListener, ItemTouchListener, TabSelectListener, RangeListener, ValueListener2, SelectionListener
{
	private UiComponent titleBar;
	
	private DualTextItem tabView;
	
	EmptyStateList downloadList;

	private EmptyStateList fileList;
	
	private FileChooser filePage;
	
	private ClickListener downloadMenuItem;
	
	private ClickListener fileMenuItem;
	
	private ClickListener manageMenuItem;
	
	private ControlGroup rootLayout;
	
	private PagedContainer mainLayout;
	
	ControlGroup downloadContainer;
	
	private ControlGroup fileContainer;
	
	private TextControl titleTab;
	private TextControl downloadLabel;
	private TextControl fileLabel;
	private TextControl manageLabel;
	
	ActionDialog confirmDialog = null;
	FadeImageView loadingView2 = null;
	TextControl listHeader = null;
	HistoryListView downloadTabView = null;
	private HistoryListView fileTabView = null;
	boolean initialized = false;
	private boolean fileOpened = false;
	private TaskListener downloadListener;
	
	DownloadManagerController downloadPage;
	DownloadManager taskManager;
	Handler uiHandler;
	
	Runnable refreshTask;
	private UiComponent emptyView;
	boolean refreshPending = false;

	public DownloadManagerDialog(Context context)
	{
		super(context);
		// 106 is the same id that closePage passes to closePageById and that openDownloadItem uses
		// to create the page again.
		this.dialogId = 106;
		
		setCancelable(true);
		setExpandOnOpen(false);
		applyDefaultAnimation();
		// The order matters: initContent runs refreshTabs, which can call ensureDownloadPage, and
		// that registers downloadListener and uses the menu listeners, so both must exist first.
		initListener();
		initMenuItems();
		initRefreshTask();
		initContent(context);
		
		AppEngine.getInstance().getSkinManager().applyToControl(rootLayout);
		// uiHandler is only needed from onStart, which posts message 111 to it.
		initHandler();
	}
	
	private UiComponent createTitleBar() 
	{
    	UiComponent v = new UiComponent();
    	v.setOrientation((byte) 1);
    	
    	int textSize = ResourceUtils.getDimen(R.dimen.sprite_item_label_text_size);
    	int fileTextSize = ResourceUtils.getDimen(R.dimen.sprite_item_label_text_size);
    	String downloadText = ResourceUtils.getString(R.string.download_manager_tab_downloading);
    	String fileText = ResourceUtils.getString(R.string.download_manager_tab_separator);
    	String manageText = ResourceUtils.getString(R.string.download_manager_tab_done);
    	
    	int margin = ResourceUtils.getDimen(R.dimen.download_manager_dialog_margin);
    	// Example: if asInt(textSize) gives 20 and margin is 8, tabHeight is 28, and a visible
    	// titleTab adds 28 + 2 * 8 = 44 to the bar height.
    	int tabHeight = TextUtils2.asInt(textSize) + margin;
    	int downloadWidth = TextUtils2.measureLength(downloadText, textSize);
    	int fileWidth = TextUtils2.measureLength(fileText, fileTextSize);
    	int manageWidth = TextUtils2.measureLength(manageText, textSize);
    	int dividerLen = ResourceUtils.getDimen(R.dimen.download_manager_dialog_divider_len);
    	
    	titleTab = new TextControl();
    	// Width is the three measured labels plus four divider lengths, e.g. 60 + 10 + 50 + 4 * 5
    	// = 140.
    	titleTab.setSize(downloadWidth + fileWidth + manageWidth + 4 * dividerLen, tabHeight);
    	titleTab.setMargins(0, margin, 0, margin);
    	titleTab.setGravity((byte) 1);
    	titleTab.setOrientation((byte) 0);
    	titleTab.setBackgroundRes(R.drawable.download_file_explore_safe_tips);
    	titleTab.setVisible(false);
    	
    	int tabBarHeight = 0;
    	// titleTab is hidden just above, so its row only adds height if isVisible reports it as
    	// shown.
    	if (titleTab.isVisible()) {
    		tabBarHeight = tabHeight + 2 * margin;
    	}
    	
		// The spacers before and after the three labels share the leftover width, which centres
		// the labels in the row.
		UiComponent spacer = new UiComponent();
		spacer.setSize(0x7FFFFFFE, 0x7FFFFFFE);
		titleTab.addChild(spacer);
		downloadLabel = new TextControl();
		downloadLabel.setSize(downloadWidth, 0X7FFFFFFE);
		downloadLabel.setText(downloadText);
		downloadLabel.setTextColor(ResourceUtils.getColor(R.color.download_safe_tips_left_text));
		downloadLabel.setTextSize(textSize);
		downloadLabel.setClickableEnabled(false);
		titleTab.addChild(downloadLabel);
		fileLabel = new TextControl();
		fileLabel.setSize(fileWidth, 0X7FFFFFFE);
		fileLabel.setText(fileText);
		fileLabel.setTextColor(ResourceUtils.getColor(R.color.download_safe_tips_middle_text));
		fileLabel.setTextSize(fileTextSize);
		fileLabel.setClickableEnabled(false);
		titleTab.addChild(fileLabel);
		manageLabel = new TextControl();
		manageLabel.setSize(manageWidth, 0X7FFFFFFE);
		manageLabel.setText(manageText);
		manageLabel.setTextColor(ResourceUtils.getColor(R.color.download_safe_tips_left_text));
		manageLabel.setTextSize(textSize);
		manageLabel.setClickableEnabled(false);
		
		titleTab.addChild(manageLabel);
		spacer = new UiComponent();
		spacer.setSize(0x7FFFFFFE, 0X7FFFFFFE);
		titleTab.addChild(spacer);
		
		spacer = new UiComponent();
		spacer.setSize(0X7FFFFFFE, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
		spacer.setGravity((byte) 2);
		v.setSize(0X7FFFFFFE, tabBarHeight + ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
		v.addChild(titleTab);
		v.addChild(spacer);
		titleTab.setClickListener(new ForwardClickListener(this));
		return v;
	}

	/**
	 * Counts checked rows in the list for the current tab: checked AppCenterItem children for
	 * downloads (0), checked DownloadPanelView or ThumbnailView entries from the flattened file
	 * list for files (1); null entries are skipped and any other selectMode returns 0.
	 */
	private int countSelectedItems()
	{
		int selectedItems;

		selectedItems = 0;
		if(this.selectMode == 0)
		{
			for(int i = downloadList.getChildCount() - 1; i >= 0; i--)
			{
				UiComponent v = downloadList.getChildAt(i);
				if(v == null)
					continue;
				if((v instanceof AppCenterItem) && ((AppCenterItem)v).isChecked())
					selectedItems++;
			}

		} else
		if(this.selectMode == 1)
		{
			// flattenChildren is used here instead of direct children, so checked items nested
			// inside groups are also counted.
			Vector children = fileList.flattenChildren();
			if(children != null)
			{
				for(UiComponent v : (Vector<UiComponent>) children)
				{
					if(v == null)
						continue;
					if((v instanceof DownloadPanelView) && ((DownloadPanelView)v).isChecked())
					{
						selectedItems++;
					} else
					if((v instanceof ThumbnailView) && ((ThumbnailView)v).isChecked())
					{
						selectedItems++;
					}
				}

			}
		}
		return selectedItems;
	}

	private void initContent(Context context)
	{
		// Builds the tab row, the paged container with two empty slots, both bottom bars and the
		// file list; the page contents go into the slots later through setItemAt.
		setContentView(contentView);
		Window w = getWindow();
		// FLAG_NOT_TOUCH_MODAL lets touches outside this window reach the windows behind it.
		w.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		rootLayout = new ControlGroup();
		contentView.addControl(rootLayout);
		AppEngine.getInstance().getSkinManager().applyToControl(rootLayout);
		rootLayout.setFadingEdge(true);
		int topPadding1 = ResourceUtils.getDimen(R.dimen.bookmark_dialog_top_padding1);
		int topPadding2 = ResourceUtils.getDimen(R.dimen.bookmark_dialog_top_padding2);
		int topPadding3 = ResourceUtils.getDimen(R.dimen.bookmark_dialog_top_padding3);
		tabView = new DualTextItem();
		tabView.setWidths(0x0, 0x1);
		tabView.setTexts(ResourceUtils.getString(R.string.download_tab_downloads), ResourceUtils.getString(R.string.download_tab_files));
		tabView.setSelectListener(this);
		rootLayout.addChild(tabView);
		mainLayout = new PagedContainer(contentView);
		mainLayout.setSize(0x7FFFFFFE, 0X7FFFFFFE);
		mainLayout.setMargins(0, topPadding1 + topPadding3 + topPadding2, 0, 0);
		downloadContainer = new ControlGroup();
		fileContainer = new ControlGroup();
		// Two placeholder pages: slot 0 is filled with downloadContainer by ensureDownloadPage and
		// slot 1 with fileContainer by ensureFilePage.
		mainLayout.addEmptyItems(2);
		mainLayout.setScrollListener(this);
		mainLayout.setPageChangeListener(this);
		downloadTabView = new HistoryListView();
		downloadTabView.setClickListener(downloadMenuItem);
		downloadTabView.loadEntries(R.array.download_tab_entries);
		downloadTabView.setSize(0x7FFFFFFE, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
		fileTabView = new HistoryListView();
		fileTabView.setClickListener(downloadMenuItem);
		fileTabView.loadEntries(R.array.download_file_tab_entries);
		fileTabView.setSize(0x7FFFFFFE, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
		mainLayout.setOrientation((byte) 1);
		mainLayout.setGravity((byte) 1);
		mainLayout.addChild(downloadTabView);
		mainLayout.addChild(fileTabView);
		mainLayout.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_mask_normal));
		// At this point downloadContainer and mainLayout exist, so a selectMode of 0 can safely
		// build the download page here.
		refreshTabs(selectMode);
		fileList = new EmptyStateList(contentView);
		fileList.setLongPressListener(this);
		fileList.setState(EmptyStateList.STATE_NORMAL);
		fileList.setSize(0x7FFFFFFE, 0X7FFFFFFE);
		fileContainer.addChild(fileList);
		rootLayout.addChild(mainLayout);
		
		// One emptyView instance is added to both containers; attachToContainer removes it from
		// the active one while editing and onEditStateChanged adds it back.
		emptyView = new UiComponent();
		emptyView.setSize(0X7FFFFFFE, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
		fileContainer.addChild(emptyView);	
		downloadContainer.addChild(emptyView);
	}

	/**
	 * Returns true when there is no download manager, when finished tasks exist, or else when the
	 * downloading list is non-empty; for example, zero finished and two downloading gives true,
	 * and zero of each gives false.
	 */
	private boolean hasDownloadTasks()
	{
		DownloadManager mgr;

		mgr = AppEngine.getInstance().getDownloadManager();
		if(mgr != null)
		{
			List downloading = mgr.getDownloadingTasks(false);
			List completed = mgr.getFinishedTasks(false);
			if(completed == null || completed.size() <= 0)
				return downloading != null && downloading.size() > 0;
			else
				return true;
		} else
		{
			return true;
		}
	}

	public static void showDownloadNotice()
	{
		showNoticeDialog();
		EngineManager.getInstance().getStatCollector().countBehavior(194);
	}

	
	/**
	 * Moves both the tab row and the pages at once, with zero animation time; values other than 0
	 * and 1 do nothing.
	 */
	void switchTab(int i)
	{
		switch(i)
		{
		case 0: 
			tabView.setSelectedIndex(0);
			mainLayout.scrollToPage(0, 0.0F);
			StatsReporter.getInstance().report("下载管理 Downloads -〉Downloads");
			break;
		case 1:
			tabView.setSelectedIndex(1);
			mainLayout.scrollToPage(1, 0.0F);
			StatsReporter.getInstance().report("文件管理  Downloads -〉File  Management");
			break;
		}

	}

	
	public static void showNoticeDialog()
	{
		
		// Clear-all confirmation with a checkbox, unchecked by default, that decides whether files
		// are deleted too; ClearDownloadsListener gets the checkbox to read it on click.
		DialogBuilder builder = new DialogBuilder(AppEngine.getInstance().getActivity());
		builder.setCaption((String)null);
		builder.setTitleRes(R.string.button_ok_text, ButtonStyle.RED);
		builder.setMessageResOnly(R.string.button_cancel_text);
		ActionDialog dialog = builder.build();
		dialog.addTextItem(ResourceUtils.getString(R.string.download_clear_confirm));
		CheckBoxControl cb = dialog.addCheckBoxItem(false, ResourceUtils.getString(R.string.download_delete_with_file));
		dialog.setClickListener(new ClearDownloadsListener(cb, dialog));
		dialog.show();
	}

	private void selectTabIndex(int index)
	{
		// index is the pages' scroll offset (onSelect, onRemoveItem): it moves the tab indicator
		tabView.setScrollOffset(index);
	}
	
	/**
	 * Runs only once: every step happens inside the null check. The task listener registered here
	 * is removed in onBeforeShow.
	 */
	private void ensureDownloadPage(boolean animate)
	{
		// Besides building the page, this fills taskManager, which refreshTaskState needs, and
		// downloadList, which addSelectionListener and onPageClosed use without null checks.
		if(downloadPage == null) {
			downloadPage = new DownloadManagerController(getContext(), contentView);
			taskManager = AppEngine.getInstance().getDownloadManager();
			
			downloadPage.setListener(this);
			downloadList = downloadPage.getListView();
			downloadList.setLongPressListener(this);
			downloadContainer.addChild(downloadList);
			titleBar = createTitleBar();
			downloadPage.onShow();
			mainLayout.setItemAt(downloadContainer, 0, animate);
			AppEngine.getInstance().getDownloadManager().addListener(downloadListener);
			downloadPage.startRefreshTimer();
		}
	}
	
	private void initHandler()
	{
		uiHandler = new DialogHandler(this);
		
	}

	/**
	 * Enables header actions by selection count: on the download tab a count above 0 enables items
	 * 0 and 1, on the file tab only item 0; a count of 0 disables all. For example, 3 checked
	 * files enable item 0 alone. A negative count changes no item but still repaints.
	 */
	private void updateMenu(int countSelected)
	{
	    if(selectMode == 0) {
	    	
	    	if(countSelected == 0) {   
	    		header.disableAll();
	    	} else
	    	if(countSelected > 0)
	    	{		
	    		header.enableItem(0);
	    		header.enableItem(1);
	    	}
	    } else
	    if(selectMode == 1) {
	    	
	    	if(countSelected == 0) {
	    		header.disableAll();
	    	} else
	    	if(countSelected > 0) {
	    		header.enableItem(0);
	    	}
	    }
	    header.invalidateFull();

	}

	void ensureFilePage(boolean animate)
	{
		if(filePage == null) {
			
			// The file list goes into STATE_LOGIN_REQUIRED as soon as the page is created;
			// openDownloadItem sets it back to STATE_NORMAL.
			filePage = new FileChooser(getContext(), 0, fileList, null);
			filePage.setSelectionListener(this);
			filePage.resume();
			fileList.setState(EmptyStateList.STATE_LOGIN_REQUIRED);
			mainLayout.setItemAt(fileContainer, 1, animate);
		}
	}

	private void initListener()
	{
		downloadListener = new DownloadTaskListener(this);
	}

	/**
	 * Does nothing while the overlay is showing. For tab 0 it may create the download page and
	 * enables entry 1 from that page's tasks.
	 */
	final void refreshTabs(int selected)
	{
		if(!isEditing())
		if(selected == 0) {
			downloadTabView.enableItem(0);
			if(downloadPage == null)
				ensureDownloadPage(false);
			if(downloadPage != null)
			{
				// Called with false, so entry 1 is enabled exactly when the manager reports any
				// downloading or finished task.
				refreshTaskState(false);
			} else
			{
				downloadTabView.disableItem(1);
			}
			downloadTabView.enableItem(2);
			downloadTabView.setVisible(true);
			fileTabView.setVisible(false);
			downloadTabView.getParent().layoutChildren();
			downloadTabView.getParent().postInvalidate();
		} else {
			
			// The file bar always has entry 1 disabled and entries 0 and 2 enabled.
			fileTabView.enableItem(0);
			fileTabView.disableItem(1);
			fileTabView.enableItem(2);
			downloadTabView.setVisible(false);
			fileTabView.setVisible(true);
			fileTabView.getParent().layoutChildren();
			fileTabView.getParent().postInvalidate();

		}
	}

	private void initMenuItems()
	{
		// Each menu listener gets this dialog; manageMenuItem and fileMenuItem are used by the
		// edit header, downloadMenuItem by both bottom bars.
		manageMenuItem = new RetryClickListener(this);
		fileMenuItem = new DeleteClickListener(this);
		downloadMenuItem = new DownloadsMenuListener(this);
	}

	
	
	
	private void initRefreshTask() {
		refreshTask = new DeleteFilesTask(this);
	}

	final void dispatchCloseEvent() 
	{
		// In the file tab the page first navigates up before it closes
		boolean close = true;
		// navigateUp returning true means a directory level was left, so the page stays open; once
		// fileOpened is set, this step is skipped.
		if(selectMode == 1 && filePage != null && !isEditing() && !fileOpened)
			if(filePage.navigateUp())
				close = false;
		if(close)
		{
			AppEngine.getInstance().getPageManager().closePageById(getDialogId());
		}
	}

	/**
	 * Used on touch: outside edit state it sets selectMode from the pager's getContentHeight (0
	 * gives downloads, anything else files) and then enters edit state through hideLoading.
	 */
	final void onTabSwitch()
	{
		if(!isEditing())
		{
			if(mainLayout.getContentHeight() == 0)
			{
				selectMode = 0;
			} else
			{
				selectMode = 1;
			}
			hideLoading();
		}
	}
	
	@Override
	protected EmptyStateList getCurrentList()
	{
		// Any non-zero selectMode maps to the file list.
		return selectMode == 0 ? downloadList : fileList;
	}

	@Override
	protected TabBar getContentBar()
	{
		return tabView;
	}
	
	@Override
	protected PagedContainer getFooter()
	{
		return mainLayout;
	}

	public FileChooser getFilePage() 
	{
		return filePage;
	}
	
	/**
	 * Refreshes the bar first, which for tab 0 may create the download page, so the returned value
	 * can be non-null even on the first call.
	 */
	public DownloadManagerController getDownloadPage()
	{
		refreshTabs(selectMode);
		downloadContainer.layoutChildren();
		return downloadPage;
	}

	@Override
	public void exitEditMode()
	{
		// Ignored while the control host animates. Otherwise it leaves edit state with animation
		// and sets this dialog as animator listener, so onTick runs next.
		if(!rootLayout.getControlHost().isAnimating()) {
			
			super.exitEditMode();
			attachContent(true);
			onEditStateChanged(true);
			// Assumes the page for the current tab exists: downloadPage on tab 0, filePage on tab
			// 1.
			if(selectMode == 0)
				downloadPage.disable();
			else
				filePage.disable();
			rootLayout.layoutChildren();
			releaseViews();
			rootLayout.getControlHost().setListener(this);
			rootLayout.getControlHost().markDirty();
		}
	}

	@Override
	protected void onEditStateChanged(boolean attach)
	{
		// Undoes attachToContainer: shows the tab's own bar, restores emptyView and drops the
		// header, which is null until the next attachToContainer. The fade-in runs only when
		// attach is true, and on the download tab only when tasks exist.
		if(selectMode == 0) {
			
			fileTabView.setVisible(false);
			downloadTabView.setVisible(true);
			downloadContainer.addChild(emptyView);
			rootLayout.removeChild(header);
			header = null;
			if(attach && hasDownloadTasks())
				CanvasUtils.addAlphaAnimation(downloadTabView);

		} else {
			fileTabView.setVisible(true);
			downloadTabView.setVisible(false);

			fileContainer.addChild(emptyView);
			rootLayout.removeChild(header);
			header = null;
			if(attach)
				CanvasUtils.addAlphaAnimation(fileTabView);
		}
	}
	
	@Override
	public void onSkinChanged(int color)
	{
		// Both pages may still be null if never created, so each is re-skinned only when present.
		if(filePage != null)
			filePage.updateItemStyles(color);
		if(downloadPage != null)
			downloadPage.onSkinChanged(color);
		AppEngine.getInstance().getSkinManager().applyToControl(rootLayout);
		// The tab row gets the skin directly only in edit state.
		if(isEditing())
			tabView.onSkinChanged(color);
		mainLayout.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_mask_normal));		
		super.onSkinChanged(color);
	}

	public void hideOverlay()
	{
		DialogBuilder builder = new DialogBuilder(AppEngine.getInstance().getActivity());
		builder.setCaption((String)null);
		builder.setTitleResOnly(R.string.button_ok_text);
		builder.setMessageResOnly(R.string.button_cancel_text);
		ActionDialog dialog = builder.build();
		// Any count above 1 uses the plural text; 0 and 1 use the single text.
		int count = countSelectedItems();
		if(count > 1)
			dialog.addTextItem(ResourceUtils.getString(R.string.download_delete_many));
		else
			dialog.addTextItem(ResourceUtils.getString(R.string.download_delete_one));
		// The checkbox starts from the choice saved by the last delete (DeleteSelectedListener).
		CheckBoxControl cb = dialog.addCheckBoxItem(AppEngine.getInstance().getSettings().isDeleteFiles(), ResourceUtils.getString(R.string.download_delete_with_file));
		dialog.setClickListener(new DeleteSelectedListener(this, dialog, cb));
		dialog.show();
	}

	@Override
	public void onSelect(int index)
	{
		// Both onSelect and onRemoveItem forward their index to the tab indicator offset.
		selectTabIndex(index);
	}

	@Override
	public void onSelectRange(int index1, int index2)
	{
	}

	public void showRetryDialog()
	{
		// Shows nothing when the external storage check fails.
		if(!FileUtils.checkExternalStorage())
			return;
		DialogBuilder builder = new DialogBuilder(AppEngine.getInstance().getActivity());
		builder.setCaption((String)null).setSubtextRes(R.string.download_delete_confirm);
		builder.setTitleResOnly(R.string.button_ok_text);
		builder.setMessageResOnly(R.string.button_cancel_text);
		ActionDialog dialog = builder.build();
		dialog.setClickListener(new DeleteConfirmListener(this, dialog));
		StatsReporter.getInstance().report("下载发起 -〉重复下载提示");
		dialog.show();
	}

	
	@Override
	public void onRemoveItem(int index)
	{
		selectTabIndex(index);
	}
	
	@Override
	public void dismiss()
	{
		// After the base dismiss, closePage cancels any file scan and closes the page by id; then
		// each page that was created releases its resources.
		super.dismiss();
		closePage();
		if(filePage != null)
			filePage.unregister();
		if(downloadPage != null)
			downloadPage.onRelease();
		if(HomePage.hasInstance())
			HomePage.getInstance().refreshLayout();
	}

	@Override
	public void onTick(Animator a)
	{
		// Toggles by the current state: outside edit state it shows all items and sets editState
		// 1; inside, it hides them, sets editState 0 and refreshes the download bar.
		if(!isEditing())
		{
			
			editState = 1;
			showAllItems();
			
			if(selectMode == 0) {
			
			}
			rootLayout.invalidateFull();
		} else {
			
			editState = 0;
			hideAllItems();
			if(selectMode == 0 && downloadTabView != null) {
				
				refreshTabs(selectMode);
			} 
			rootLayout.layoutChildren();			
			rootLayout.invalidateFull();
		}
		// Clearing the listener makes this a one-shot callback; exitEditMode and hideLoading
		// register the dialog again before the next transition.
		rootLayout.getControlHost().setListener((AnimatorListener) null);
	}

	@Override
	public void onItemChanged(UiComponent view)
	{
		// Item changes during an animation are ignored, so a transition is never interrupted by a
		// toggle.
		if(rootLayout != null && rootLayout.getControlHost() != null && rootLayout.getControlHost().isAnimating())
		{
			return;
		}
		
		// A null mainLayout counts as the file tab. Each branch sets selectMode, enters edit state
		// through hideLoading, and then toggles the touched item if it is of the type that tab
		// uses.
		if(mainLayout == null || mainLayout.getContentHeight() != 0)
		{
			selectMode = 1;
			hideLoading();
			if(view instanceof DownloadPanelView) {
				DownloadPanelView panel = (DownloadPanelView)view;
				panel.toggleExpanded();
			} else
			if(view instanceof ThumbnailView)
			{
				ThumbnailView panel = (ThumbnailView)view;
				panel.toggleExpanded();
			}
		} else
		{
			selectMode = 0;
			hideLoading();
			if(view instanceof AppCenterItem)
			{
				AppCenterItem item = (AppCenterItem)view;
				item.toggleExpanded();
			}
		}
		
	}

	public boolean closePage()
	{
		if(getFilePage() != null)
		{
			getFilePage().cancelScan();
		}
		// Uses 106 directly, the same value the constructor gives dialogId, and always returns
		// true.
		AppEngine.getInstance().getPageManager().closePageById(106);
		return true;
	}

	@Override
	public void onItemTouched(UiComponent v)
	{
		onTabSwitch();
	}

	@Override
	public void updateDisplaySize(int width, int height)
	{
		super.updateDisplaySize(width, height);

		// Only on the file page while it shows its root directory is the grid rebuilt for the new
		// size.
		if((mainLayout != null) && (mainLayout.getContentHeight() == 1) && getFilePage().isRootDirectory())
		{
			getFilePage().refreshGrid();
		}
	}

	@Override
	public void onBeforeClose()
	{
		// Pauses the file page and, for the download page, hides it and removes the task listener
		// that ensureDownloadPage added, so no task events arrive while closed.
		if(filePage != null)
			filePage.pause();
		if(downloadPage != null)
		{
			downloadPage.onHide();
			AppEngine.getInstance().getDownloadManager().removeListener(downloadListener);
		}
	}

	@Override
	public void onTabSelected(ClickableControl child)
	{
		if(child instanceof TextControl)
        {
            // Child 0 goes to the download page and child 1 to the file page; other children still
            // trigger the relayout.
            if(tabView.indexOfChild(child) == 0)
            {
                mainLayout.goToPage(0);
                StatsReporter.getInstance().report("下载管理 Downloads -〉Downloads");
            } else
            if(tabView.indexOfChild(child) == 1)
            {
                mainLayout.goToPage(1);
                StatsReporter.getInstance().report("文件管理  Downloads -〉File  Management");
            }
            contentView.layoutControls();
            contentView.layoutControls();
        }
	}

	@Override
	public void addSelectionListener(com.tencent.mtt.ui.controls.SelectionListener listener)
	{
		// Needs downloadList, which only exists once ensureDownloadPage has run.
		downloadList.addSelectionListener(listener);
		fileList.addSelectionListener(listener);
	}
	
	public void openFile(File file)
	{
		// Despite the name, this shows the file page's rename dialog; it does nothing when the
		// file or the page is null.
		if(file != null && filePage != null) {
			filePage.showRenameDialog(file);
		}
	}
	
	public void openDownloadItem(String categoryPage, String fileName) {
		fileList.setState(EmptyStateList.STATE_NORMAL);
		Bundle args = new Bundle();
		// These two keys lead onStart into its file-tab branch (openWithSelected true, tab type 1)
		// when the page is created with this bundle.
		args.putInt("DOWNLOAD_TAB_TYPE", 1);
		args.putBoolean("openWithSelected", true);
		args.putString("path", categoryPage);
		args.putString("name", fileName);
		AppEngine.getInstance().getPageManager().createPageWithBundle(
				106, args);
	}
	
	public void openFileAt(String dirPath, String name, boolean isSdcardMissing)
	{
		// Checks in order: missing SD card, then blank directory or name, then file existence;
		// each failure shows its own toast and stops.
		if(isSdcardMissing)
			ToastUtils.show(R.string.download_sdcard_missing, Toast.LENGTH_SHORT);
		else
		if(TextUtils2.isBlank(dirPath) || TextUtils2.isBlank(name))
			ToastUtils.show(R.string.file_path_invalid, Toast.LENGTH_SHORT);
		else
		{
			File file = new File(dirPath, name);
			if(file != null && (file == null || file.exists()))
			{
				// Edit state is left without animation before switching, so the file page is not
				// shown in selection mode.
				if(isEditing())
					onPageHidden();
				if(filePage == null)
					ensureFilePage(false);
				// From here on, back and close skip the file page's navigateUp.
				fileOpened = true;
				tabView.setSelectedIndex(1);
				mainLayout.goToPage(1);
				filePage.navigateTo(dirPath, name);
			} else
			{
				ToastUtils.show(R.string.file_path_invalid, Toast.LENGTH_SHORT);
			}
		}
	}

	@Override
	public void onStart(Animator a)
	{
	}

	@Override
	public void onIndexChanged(int index)
	{
	}
	
	@Override
	public void onRangeEnd(int index1, int index2)
	{
		// initialized is set only by onStart, so swipes before then do not create pages; after it,
		// landing on a page whose controller is missing creates it with animation.
		if(initialized)
		{
			if(index1 == 1 && filePage == null)
			{
				ensureFilePage(true);
			}
			if(index1 == 0 && downloadPage == null)
				ensureDownloadPage(true);
		}
		tabView.setSelectedIndex(index1);
		// Only the file page gets refreshIfMissing on arrival, and only if it exists.
		if(index1 == 1 && filePage != null)
		{
			filePage.refreshIfMissing();
		}
	}

	@Override
	public void onPageSelected(int index1, int index2)
	{
		// The page index becomes selectMode directly, so index 1 means the file tab everywhere
		// else.
		selectMode = index1;
        refreshTabs(selectMode);
        if(selectMode == 1)
		{
			EngineManager.getInstance().getStatCollector().countBehavior(191);
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean flag)
	{
		super.onWindowFocusChanged(flag);
		if(flag)
		{
			if(downloadList != null)
				downloadList.resetItemStates();
			// The file list keeps its item states while the file page has a selection.
			if((fileList != null) && (filePage != null) && !filePage.hasSelection())
				fileList.resetItemStates();
		}
	}
	
	@Override
	public void onPageHidden()
	{
		// The same call is made on entering edit state in exitEditMode, followed here by the steps
		// of leaving it without animation.
		super.exitEditMode();
		// false skips the fade-in that onEditStateChanged runs on the animated path.
		attachContent(false);
		onEditStateChanged(false);
		if(selectMode == 0)
			downloadPage.disable();
		else
			filePage.disable();
		editState = 0;
		hideAllItems();
		if(selectMode == 0) {
		
		}
		rootLayout.layoutChildren();
		rootLayout.invalidateFull();
	}

	@Override
	public void onPageClosed()
	{
		// Releases any pressed row in both lists; downloadList must already exist.
		downloadList.handleTouchUp();
		fileList.handleTouchUp();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(!rootLayout.getControlHost().isAnimating()) {
			
			// In the file tab KEYCODE_BACK first tries to go up one directory
			// and returns true (consumed) when that works. While the host animates, every key is
			// consumed.
			if(keyCode == KeyEvent.KEYCODE_BACK && selectMode == 1 && filePage != null && !isEditing())
			{
				// With fileOpened set, back is passed straight to the base class without trying to
				// go up.
				if(fileOpened || !filePage.navigateUp())
					return super.onKeyDown(keyCode, event);
			} else
			{
				return super.onKeyDown(keyCode, event);
			}
			
		} 
		return true;
	}

	@Override
	protected void onStart()
	{
		// Without a saved bundle the download tab opens. With one, openWithSelected false plus tab
		// type 0 opens downloads and true plus type 1 opens files; any other combination creates
		// no page here and leaves initialized false.
		if(savedState != null) {
			if(savedState.getBoolean("openWithSelected") == false) {
				int value = savedState.getInt("DOWNLOAD_TAB_TYPE");
				if(value == 0) {
					ensureDownloadPage(false);
					switchTab(0);
					initialized = true;
				}			
			} else {
				int tabType = savedState.getInt("DOWNLOAD_TAB_TYPE");
				if(tabType == 1) {
					ensureFilePage(false);
					switchTab(1);
					initialized = true;
				}
			}
		} else {
			ensureDownloadPage(false);
			switchTab(0);
			initialized = true;
		}
		super.onStart();		
		// Message 111 reaches DialogHandler about 100 ms after start.
		uiHandler.sendEmptyMessageDelayed(111, 100);
	}
	
	@Override
	protected void attachToContainer()
	{
		// The header must exist before super.attachToContainer runs; its click listener and
		// entries then depend on the tab.
		header = new HistoryListView();
		super.attachToContainer();
		if(selectMode == 0)
			header.setClickListener(manageMenuItem);
		else
			header.setClickListener(fileMenuItem);
		if(selectMode == 0) {
			
			header.loadEntries(R.array.download_edit_header_entries);
			downloadTabView.setVisible(false);
			downloadContainer.removeChild(emptyView);

		} else {		
			fileTabView.setVisible(false);
			fileContainer.removeChild(emptyView);
			header.loadEntries(R.array.download_file_edit_header_entries);
			// On the file tab item 0 starts disabled until updateMenu sees at least one checked
			// item.
			header.disableItem(0);
		}
		header.setSize(0x7FFFFFFE, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
		rootLayout.addChild(header);
	}
	
	@Override
	protected void recycleViews()
	{
		super.recycleViews();
	}
	
	@Override
	protected void releaseViews() 
	{
		super.releaseViews();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
		if(filePage != null)
			filePage.onTouch(motionevent);
        return super.dispatchTouchEvent(motionevent);
    }

	public void showDeleteConfirm() 
	{
		DialogBuilder builder = new DialogBuilder(AppEngine.getInstance().getActivity());
		int selectedCount = countSelectedItems();
		if(selectedCount > 1)
		{
			// More than one selected item picks the task text; 0 or 1 picks the file text.
			builder.setSubtext(ResourceUtils.getString(R.string.download_delete_task_confirm));
		} else
		{
			builder.setSubtext(ResourceUtils.getString(R.string.download_delete_file_confirm));
		}
		builder.setCaption((String)null);
		builder.setTitleResOnly(R.string.button_ok_text);
		builder.setMessageResOnly(R.string.button_cancel_text);
		builder.setListener(new RetryDownloadListener(this));
		ActionDialog dialog = builder.build();
		
		dialog.show();
	}

	@Override
	public void onSelectionPartial(int count) 
	{
		updateMenu(count);
	}

	public void updateMenuForList()
	{
		EmptyStateList list = getCurrentList();
		// A missing list counts as 0 selected, which disables every header item.
		int count = list != null ? list.getCheckedCount() : 0;
		updateMenu(count);
	}

	
	public void refreshTaskState(boolean time) 
	{
		// Relies on taskManager, set in ensureDownloadPage; refreshTabs only calls this once
		// downloadPage exists.
		List downloading = taskManager.getDownloadingTasks(false);
		List completed = taskManager.getFinishedTasks(false);
		// A true time argument always disables entry 1; otherwise any finished or downloading task
		// enables it, e.g. 0 finished and 1 downloading enables it.
		if((completed != null && completed.size() > 0 || downloading != null && downloading.size() > 0) && !time)
		{
			downloadTabView.enableItem(1);
		} else
		{
			downloadTabView.disableItem(1);
		}
	}

	@Override
	public void hideLoading()
	{
		super.hideLoading();
		// Entering edit state: base content setup, then the header from attachToContainer, then
		// the current page's controller is enabled, so that page must already exist.
		initContent();
		attachToContainer();
		if(selectMode == 0) {
			
			StatsReporter.getInstance().report("下载管理 Downloads -〉Downloads");
			StatsReporter.getInstance().report("下载管理", "Downloads -- Manage", "", Long.valueOf(0L));
			downloadPage.enable();
		} else {
			
			StatsReporter.getInstance().report("文件管理  Downloads -〉File  Management");
			filePage.enable();
		}
		// Registers for the next animator callback, which onTick handles once and then clears.
		rootLayout.getControlHost().setListener(this);
		mainLayout.setNeedsRelayout(true);
		rootLayout.layoutChildren();
		recycleViews();
		rootLayout.getControlHost().markDirty();
	}
}
