/*
 * Presents a paged grid of icon views, each bound to an icon item from the snapshot manager, with
 * a push navigation view appended as one more item. Snapshot and push callbacks are filtered and
 * turned into handler messages, and package-private methods then update pages for downloads, page
 * loads, push content and titles. layoutItems rebuilds the grid from the stored root entries,
 * keeping one view per entry plus one trailing empty view, and writes any corrected positions
 * inside a transaction that it begins only when needed. Drag swaps are collected as SwapRecord
 * entries in history and handed to a LoadThread when the detail panel closes. getInstance creates
 * the single view on first use, and construction registers it as a push and snapshot listener.
 */
package com.tencent.mtt.cardflow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.WebPageLayout;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.push.cache.PushCallback;
import com.tencent.mtt.engine.push.cache.PushManager;
import com.tencent.mtt.engine.push.pushchannel.PushHeader;
import com.tencent.mtt.engine.snapshot.IconCallback;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.IconLoadCallback;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ads.carousel.PushNavigationView;
import com.tencent.mtt.userdata.Loadable;
import com.tencent.mtt.toolbar.ToolBar;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StartPageView extends
        CardFlowView implements
            PushCallback,
            IconLoadCallback,
            IconCallback,
            Loadable {
	/**
	 * Single shared view. initView sets it during construction and getInstance returns it.
	 */
	private static StartPageView instance;

	/**
	 * Receives every message code posted in this class, including 2 for progress, 3 for delayed
	 * page refresh, 20 for the page index and the codes posted by the listener callbacks. Several
	 * methods remove a pending code or callback before posting so that at most one copy is queued.
	 */
	private Handler handler = new ControllerHandler(this);

	/**
	 * The push navigation view that startItemAnimations adds as a grid item. It is not the browser
	 * ToolBar, which is read from AppEngine wherever it is needed.
	 */
	private PushNavigationView toolBar;

	/**
	 * Edit-mode dialog. enterEditMode creates it on first use, and onBackPressed dismisses it and
	 * clears this field so the next edit builds a new one.
	 */
	private ActionDialog dialog = null;
	/**
	 * SwapRecord entries appended by onItemSwapped and drained by flushMoveHistory.
	 */
	private ArrayList history = new ArrayList();
	/**
	 * Titles keyed by item uuid. Stays null until the first setPageTitle call, and
	 * applyPendingTitles reapplies the titles after every layout.
	 */
	private HashMap pendingTitles = null;
	
	/**
	 * Posted by updatePageCount, which first removes any pending copy.
	 */
	private Runnable relayoutRunnable = new DelayedUpdateRunnable(this);
	/**
	 * Shared by cancelLongPress (200 ms delay) and scheduleResume (immediate). Each removes the
	 * pending copy first, so the latest call sets the timing.
	 */
	private Runnable checkRunnable = new UpdateRunnable(this);
	/**
	 * Posted by markUnsettled, which first removes any pending copy.
	 */
	private Runnable updateRunnable = new ReloadRunnable(this);

	/**
	 * Item that was focused at the last cancelTouch. onShown resets its scale.
	 */
	private AppIconView savedView = null;

	/**
	 * Builds the push navigation view from the engine context and appends it as an item, then
	 * starts its scroll handler once it is in the item list.
	 */
	private void startItemAnimations() {
		toolBar = new PushNavigationView(AppEngine.getInstance().getContext());
		appendItem(toolBar);
		// (No navigation-level setting exists to hide the header loading; see left-out-homeqr.md.)
		toolBar.initScrollHandler();
	}
	
	/**
	 * Subscribes this view to push hub and snapshot manager events. initView calls it once during
	 * construction.
	 */
	void registerListener()
	{
		AppEngine.getInstance().getPushListenerHub().addListener(StartPageView.this);
		AppEngine.getInstance().getSnapshotManager().addListener(StartPageView.this);
	}

	/**
	 * Walks every stored title and sets it on the page whose id equals the key. Keys that match no
	 * page stay in the map for the next layout. Does nothing while the map is null or empty.
	 */
	private void applyPendingTitles() {
		if((pendingTitles == null) || (pendingTitles.size() < 1)) {
			return;
		}

		HashMap array = pendingTitles;
		Iterator it = array.entrySet().iterator();

		while(it.hasNext()) {
			Map.Entry entry = (Map.Entry)it.next();
			int index = ((Integer)entry.getKey()).intValue();
			String title = (String)entry.getValue();
			AppIconView page = getPageById(index);

			if(page != null) {
				page.setLabelText(title);
			}
		}
	}

	/**
	 * Attaches each non-null grid item to this view and skips null slots. Returns at once when
	 * there are no items.
	 */
	final void attachItems() {
		ArrayList items = getItems();
		AppIconView item;

		if(items == null || items.size() < 1) {
			return;
		}

		for(int i = 0; i < items.size(); i++) {
			item = (AppIconView)items.get(i);

			if(item != null) {
				item.attach(StartPageView.this);
			}
		}
	}

	/**
	 * Lays the children out before notifying, so observers see the updated positions.
	 */
	private void startRefresh() {
		StartPageView.this.layoutChildren();
		StartPageView.this.notifyItemsChanged();
	}

	/**
	 * Clones history and then clears it, so swaps recorded while the LoadThread works on the copy
	 * go into the now-empty live list. Afterwards each item saves its current place as its origin.
	 */
	final void flushMoveHistory() {
		ArrayList list = (ArrayList)history.clone();

		history.clear();

		if(list != null) {
			(new LoadThread(this, list)).start();
		}

		ArrayList items = getItems();

		// Unlike the methods above, this loop does not check for a null item list.
		for(AppIconView item : (ArrayList<AppIconView>) items) {
			item.saveOrigin();
		}
	}

	/**
	 * Resets the scrollbar alpha of the push navigation view and schedules its deferred load, in
	 * that order.
	 */
	final void updateFocusedDetail() {
		StartPageView.this.toolBar.resetScrollbarAlpha();
		StartPageView.this.toolBar.scheduleDeferredLoad();
	}

	/**
	 * Removes any queued message 2 and then clears the loading flag on every item, which stops the
	 * repeating update that updateProgress schedules.
	 */
	private void sortItems() {
		handler.removeMessages(2);

		ArrayList items = getItems();

		if(items == null || items.size() < 1) {
			return;
		}

		for(AppIconView item : (ArrayList<AppIconView>) items) {
			item.setLoading(false);
		}
	}

	/**
	 * Updates the progress of every item, then notifies and posts message 2 again after 500 ms.
	 * Type-1 items copy the progress of their download task, found by URL, and only when the
	 * task's file size is not zero. Other items that are loading get simulated progress.
	 */
	final void updateProgress() {
		ArrayList items = getItems();

		if(items == null || items.size() < 1) {
			return;
		}

		DownloadManager mgr = AppEngine.getInstance().getDownloadManager();
		int percent;
		IconItem iconItem;
		DownloadTask task;

		// The menu panel of every item also refreshes its card flags on each pass.
		for(AppIconView icon : (ArrayList<AppIconView>) items) {
			iconItem = icon.getItem();

			if(iconItem != null && (iconItem.getType() == 1)) {
				task = mgr.findTaskByUrl(iconItem.getUrl());

				if(task != null && task.getFileSize() != 0) {
					percent = task.getProgress();
					icon.setProgressPercent(percent);
				}
			}
			else if(icon.isLoading()) {
				percent = icon.getProgressPercent();

				// Simulated progress moves up in steps of 10 while it is at most 70, so a page
				// started at 1 by handleStatus goes 1, 11, 21 and so on up to 71, and then holds
				// at 71.
				if(percent <= 70) {
					percent += 10;
				}

				icon.setProgressPercent(percent);
			}

			CardStackView detail = icon.getMenu();

			if(detail != null) {
				detail.updateCardFlags();
			}
		}

		notifyItemsChanged();
		// Repeats every 500 ms until sortItems removes message 2. checkCacheSize restarts the
		// cycle only when no message 2 is already queued.
		handler.sendEmptyMessageDelayed(2, 500);
	}

	/**
	 * Matches each cached push header against each page by comparing the header's itemId with the
	 * page index. A matching page gets the badge text as its label, a pending-click mark and the
	 * push data as its URL. Observers are notified only if at least one page matched. Returns
	 * early when the items or the cache are null.
	 */
	private void updatePushChannels() {
		ArrayList items = getItems();
		ArrayList list = AppEngine.getInstance().getPushManager().getCachedPushes();

		if(items == null || list == null) {
			return;
		}

		int itemSize = items.size();

		if(itemSize > 0) {
			int channelSize = list.size();

			if(channelSize > 0) {
				boolean update = false;

				for(int index1 = 0; index1 < channelSize; index1++) {
					for(int index2 = 0; index2 < itemSize; index2++) {
						if(((PushHeader)list.get(index1)).itemId == ((AppIconView)items.get(index2)).getIndex()) {
							((AppIconView)items.get(index2)).setLabelText(((PushHeader)list.get(index1)).badgeText);
							((AppIconView)items.get(index2)).markPendingClick();
							((AppIconView)items.get(index2)).setUrl(((PushHeader)list.get(index1)).pushData);
							update = true;
						}
					}
				}

				if(update) {
					StartPageView.this.notifyItemsChanged();
				}
			}
		}
	}

	/**
	 * New icon view sized to the grid cell, with the minimum cell size as its box size.
	 */
	private AppIconView createPage() {
		AppIconView page = new AppIconView(StartPageView.this);
		page.setSize(itemWidth, itemHeight);
		page.setBoxSize(itemMinWidth, itemMinHeight);

		return page;
	}

	/**
	 * Returns the item at a list position, or null when the position is negative or at or past the
	 * end of the list.
	 */
	private AppIconView getPageAt(int index) {
		AppIconView item = null;

		if(index >= 0) {
			ArrayList items = getItems();

			if(items != null && index < items.size()) {
				item = (AppIconView)items.get(index);
			}
		}

		return item;
	}

	/**
	 * Marks the page for the task's URL as completed at 100 % and schedules a delayed refresh. A
	 * type-1 item is made installable when its package is not installed, so after the check above
	 * it normally ends up installable. Nothing happens when no page has the URL, when the package
	 * is already installed, or when the page is stopped or deleted. In the last case only the
	 * badge is cleared.
	 */
	void onDownloadStarted(DownloadTask task) {
		SnapshotManager mgr = AppEngine.getInstance().getSnapshotManager();
		AppIconView page = getPageByKey(task.getUrl());

		if(page == null) {
			return;
		}

		if(mgr.isPluginInstalled(page.getItem().getPackageName())) {
			return;
		}

		IconItem item = page.getItem();
		page.setHasBadge(false);

		if(!page.isStopped() && !page.isDeleted()) {
			boolean a2 = true;

			if(item.getType() == 1) {
				a2 = mgr.isPluginInstalled(item.getPackageName());
			}
			else {
				a2 = true;
			}

			page.setCompleted(true);
			page.setInstallable(!a2);
			page.setProgressPercent(100);

			notifyItemsChanged();

			sendDelayedRefresh(page);
		}
	}

	/**
	 * Resets the page for a failed task to not completed, badged, 0 % and not loading, then queues
	 * the progress message through checkCacheSize. Pages whose package is already installed are
	 * left unchanged.
	 */
	void onDownloadFailed(DownloadTask task) {
		SnapshotManager mgr = AppEngine.getInstance().getSnapshotManager();
		AppIconView page = getPageByKey(task.getUrl());

		if(page == null) {
			return;
		}

		if(mgr.isPluginInstalled(page.getItem().getPackageName())) {
			return;
		}

		page.setCompleted(false);
		page.setHasBadge(true);
		page.setProgressPercent(0);
		page.setLoading(false);

		notifyItemsChanged();

		checkCacheSize();
	}

	/**
	 * Applies pushed content to the page whose id equals the header's itemId. Content type 0 is an
	 * image, which is decoded, stored, saved as a thumbnail and shown with animation. Content type
	 * 1 is a title, which is saved to the title column. Both kinds record an action in the
	 * snapshot cache. Other types, a missing page or item, and null content are ignored.
	 */
	void handlePushMessage(final PushHeader msg) {
		SnapshotManager snapshotMgr = AppEngine.getInstance().getSnapshotManager();

		int id = msg.itemId;
		int type = msg.contentType;
		byte[] data = msg.content;

		AppIconView view = getPageById(id);

		IconItem item = null;
		if(view != null) {
			item = view.getItem();
		}

		if(item == null || data == null) {
			return;
		}

		if(type == 0) {
			Bitmap bitmap = BitmapUtils.decodeBytes(data);

			if(bitmap != null) {
				item.bitmap = bitmap;

				snapshotMgr.saveThumbnailAsync(item, bitmap, null);
				view.setBitmapAnimated(bitmap, true);

				notifyItemsChanged();
				snapshotMgr.getCache().recordAction(item.uuid, item.extraInfo);
			}
		}
		else if(type == 1) {
			// The bytes are decoded with the platform default charset. Blank titles are ignored.
			String name = new String(data);

			if(!TextUtils2.isBlank(name)) {
				item.title = new String(data);

				snapshotMgr.updateColumn(id, "title", item.title);

				snapshotMgr.notifyItemModified(item);
				snapshotMgr.getCache().recordAction(item.uuid, item.extraInfo);
			}
		}
	}

	/**
	 * Puts the page for the task's URL into a loading state at 1 % and queues a delayed refresh
	 * for it. A stopped or deleted page only has its badge cleared.
	 */
	void handleStatus(DownloadTask task) {
		AppIconView page = getPageByKey(task.getUrl());

		if(page == null) {
			return;
		}
		else {
			page.setHasBadge(false);

			if(page.isStopped() || page.isDeleted()) {
				return;
			}
		}

		page.setCompleted(false);
		page.setLoading(true);
		page.setProgressPercent(1);
		
		notifyItemsChanged();

		sendDelayedRefresh(page);
	}

	/**
	 * Converts an item position into a 1-based page number and compares it with getCurrentPage.
	 * For example, with 8 items per page, position 10 gives page 2. Returns false when the page
	 * size is 0, which also avoids a division by zero.
	 */
	private boolean isLastPageOfGroup(int index) {
		int bookmarked = getPageSize();
		if(bookmarked == 0) {
			return false;
		}

		int group = (index / bookmarked) + 1;

		return (group == getCurrentPage());
	}

	/**
	 * Looks up the page by id rather than by list position, asks its item to refresh its status,
	 * and shows the icon only when the item has both a title and a URL.
	 */
	private void refreshPageAt(int index) {
		AppIconView page = getPageById(index);

		if(page != null) {
			IconItem item = page.getItem();
			item.refreshStatus();

			page.setHasIcon(!!item.hasTitleAndUrl());
		}
	}

	/**
	 * Reports whether the singleton exists, without creating it the way getInstance does.
	 */
	public static boolean isInstantiated() {
		return (instance != null);
	}

	/**
	 * Unpauses the page for the item and queues a delayed refresh if its load has not finished.
	 * Placeholder items and unknown pages are ignored.
	 */
	void onPageResumed(IconItem item) {
		AppIconView page = getPageById(item.getUuid());

		if(page == null) {
			return;
		}

		if(item.isPlaceholder()) {
			return;
		}

		page.setPaused(false);

		if(!page.isLoadFinished()) {
			sendDelayedRefresh(page);
		}
	}

	/**
	 * Marks the page stopped. When its load is unfinished and the page does not report itself
	 * stopped, the block below also resets its progress and queues the progress message.
	 */
	void onPageLoadError(IconItem item) {
		AppIconView page = getPageById(item.getUuid());

		if(page == null) {
			return;
		}

		page.setStopped(true);

		if(!page.isLoadFinished() && !page.isStopped()) {
			page.setLoading(false);
			page.setCompleted(false);
			page.setProgressPercent(0);
			
			notifyItemsChanged();
			checkCacheSize();
		}
	}

	/**
	 * Clears the page's loading flag and, unless the update flag is set, stops progress updates
	 * for all items through sortItems before the page is removed from the grid.
	 */
	void onPageClosed(IconItem item) {
		AppIconView page = getPageById(item.getUuid());

		if(page != null) {
			page.setLoading(false);

			if(!isUpdateFlagSet()) {
				sortItems();
			}

			removePage(page);
		}
	}

	/**
	 * Rebinds the page to the updated item. A missing bitmap is requested asynchronously even when
	 * no page holds the item, and the result arrives through the IconLoadCallback methods.
	 */
	void onPageUpdated(IconItem item) {
		AppIconView page = getPageById(item.getUuid());

		if(page != null) {
			page.setItem(item, true, true);
			notifyItemsChanged();
		}

		if(item.bitmap == null) {
			AppEngine.getInstance().getSnapshotManager().loadThumbnailAsync(item, StartPageView.this);
		}
	}

	/**
	 * Full rebuild from the snapshot manager's root entries. It returns without doing anything
	 * until the manager is ready, and first stops the grid and update animations. Titles are
	 * applied after the items are bound so that they land on the rebound pages. Scaling, counting,
	 * refresh and indicator sync then follow.
	 */
	void layoutItems(boolean reopen) {
		long start = System.currentTimeMillis();
		SnapshotManager mgr = AppEngine.getInstance().getSnapshotManager();

		if(!mgr.isReady()) {
			return;
		}

		if(isGridFlagSet()) {
			stopAnimations(2);
		}

		if(isUpdateFlagSet()) {
			stopAnimations(1);
		}

		applyItems(mgr.listRootEntries(), reopen);
		applyPendingTitles();
		resetFocusedScale();
		countVisibleItems();
		startRefresh();
		syncIndicator();
	}

	// Binds the stored icon items to the page views, moving items whose stored position is out of date
	private void applyItems(List list, boolean reopen) {
		// Mode 1 is left through onBackPressed before the pages are rebound.
		if(getMode() == 1) {
			onBackPressed();
		}

		// A null list still keeps the single trailing empty page.
		if(list == null) {
			ensureItemCount(0);
		}
		else {
			int size = list.size();
			ensureItemCount(size);
			ArrayList items = getItems();

			if(items != null) {
				CardStackView detail = getDetailPanel();
				AppIconView owner;

				if(detail != null) {
					owner = detail.getOwnerCard();
				}
				else {
					owner = null;
				}

				boolean ownerFound = false;
				SnapshotManager mgr = AppEngine.getInstance().getSnapshotManager();
				boolean batchChecked = false;
				boolean batchStarted = false;

				for(int i = 0; i < size; i++) {
					IconItem item = (IconItem)list.get(i);
					int position = item.getPosition();

					// The first entry whose stored position differs from its list index begins a
					// transaction. All later corrections share it, and it is ended only if
					// beginTransaction reported that it started one.
					if(position != i) {
						if(!batchChecked) {
							batchStarted = mgr.beginTransaction();
							batchChecked = true;
						}

						mgr.updateOrderIndex(item, i);
						position = i;
					}

					AppIconView page = (AppIconView)items.get(position);
					IconItem current = page.getItem();

					// Placeholders lose their bitmap and are always rebound.
					if(item.isPlaceholder()) {
						item.setBitmap((Bitmap)null);
					}
					else if(current != null && current.isSameItem(item)
							&& (current.getBitmap() != null || item.getBitmap() == null)
							&& current.version == item.version) {
						// Skips the rebind when the page already holds the same item at the same
						// version and the rebind would not drop a bitmap the page already has.
						continue;
					}

					page.setItem(item, reopen, false);
					page.setItemIndex(position);
					page.setLastItemIndex(position);

					// An item with an open detail panel whose owner index matches this page gets
					// the panel moved onto it. The panel's cards are then laid out again, with a
					// second layout pass when the panel is reversed.
					if(page.hasMenu()) {
						if(owner != null && owner.getIndex() == page.getIndex()) {
							page.setMenu(detail);
							detail.setOwnerCard(page);
							ownerFound = true;
						}

						CardStackView panel = page.getMenu();

						if(panel != null) {
							panel.relayoutCards();

							if(panel.isReversed()) {
								panel.layoutChildren();
							}
						}
					}
				}

				if(batchStarted) {
					mgr.endTransaction();
				}

				layoutChildren();
				setFocusedItem((AppIconView)null);

				// Closes the open detail panel when no rebound page matched its owner.
				if(detail != null && !ownerFound) {
					closeDetail(false);
				}
			}
		}
	}

	// Keeps one page view per item plus one trailing empty page
	private void ensureItemCount(int count) {
		ArrayList items = getItems();

		if(items == null) {
			ArrayList newItems = new ArrayList();

			for(int i = 0; i < count; i++) {
				newItems.add(createPage());
			}

			newItems.add(createPage());
			setItems(newItems);
		}
		else {
			int size = items.size();

			// Target size is count plus one. For example, with count 3 and 6 views, size becomes 5
			// and the loop removes the views at 5 and 4, leaving 4 views. Each removed view is
			// released and its bitmap recycled.
			if(size != count + 1) {
				if(size < count + 1) {
					for(; size < count + 1; size++) {
						items.add(createPage());
					}
				}
				else {
					size--;

					for(; size >= count + 1; size--) {
						AppIconView page = removeAt(items, size);
						page.release();
						page.recycleBitmap();
					}
				}
			}
		}
	}

	/**
	 * Rebinds the page found by the original item's uuid, using the replacement when one is given.
	 * The rebind happens when the page has no item, a replacement exists, the item differs, a
	 * bitmap became available, the type is -1, or the version changed. A version change with a
	 * positive position also refreshes the page whose id equals that position.
	 */
	void applyReplacement(PairHolder holder) {
		IconItem item = holder.item;
		IconItem replacement = holder.replacement;
		AppIconView page = getPageById(item.getUuid());

		if(page != null) {
			if(replacement != null) {
				item = replacement;
			}

			IconItem current = page.getItem();

			if(current == null || replacement != null || !item.isSameItem(current)
					|| current.getBitmap() == null && item.getBitmap() != null || item.getType() == -1
					|| item.version != current.version) {
				page.setItem(item, true, false);

				// current can be null here only when replacement is non-null or the first
				// condition held, so it is checked before the comparison.
				if(current != null && item.version != current.version && item.position > 0) {
					refreshPageAt(item.position);
				}

				notifyItemsChanged();
			}
		}
	}

	/**
	 * Adds an item unless a page with its uuid already exists.
	 */
	void insertWebPage(IconItem item) {
		if(getPageById(item.getUuid()) != null) {
			return;
		}

		// A position at or below 0 puts the item on the grid itself. The trailing empty page takes
		// the item and a new empty page is appended, which keeps the one-empty-page layout. Both
		// pages take the detail panel's size when a panel is open.
		if(item.position <= 0) {
			ArrayList items = getItems();
			AppIconView oldPage = null;

			if(items != null && items.size() > 0) {
				oldPage = (AppIconView)items.get(items.size() - 1);
				oldPage.setItem(item, true, true);

			}
			else {
				oldPage = addNewPage();
				oldPage.setItem(item, true, true);
			}

			CardStackView detail = getDetailPanel();
			if(detail != null) {
				oldPage.setBoxSize(detail.getWidth(), detail.getHeight());
			}

			AppIconView newPage = addNewPage();

			if(detail != null) {
				newPage.setBoxSize(detail.getWidth(), detail.getHeight());
			}

			layoutChildren();
			startRefresh();
		}
		else {
			// A positive position is used both as the key for finding the panel and as a page id
			// for the refresh.
			CardStackView detail = findPanelByType(item.position);

			if(detail != null) {
				detail.addTabData(item);
			}

			refreshPageAt(item.position);
		}
	}

	/**
	 * Marks the page completed at 100 % and not loading. Unless the update flag is set, sortItems
	 * then stops the periodic progress message.
	 */
	void finishPageLoading(AppIconView page) {
		if(page != null) {
			page.setCompleted(true);
			page.setProgressPercent(100);
			page.setLoading(false);
			notifyItemsChanged();

			if(!isUpdateFlagSet()) {
				sortItems();
			}
		}
	}

	/**
	 * Pauses the page. When its load is unfinished it resets the progress to 0 and queues the
	 * progress message once.
	 */
	void onPageStopped(IconItem item) {
		AppIconView page = getPageById(item.getUuid());

		if(page == null) {
			return;
		}

		page.setPaused(true);

		if(!page.isLoadFinished()) {
			page.setLoading(false);
			page.setCompleted(false);
			page.setProgressPercent(0);
			
			notifyItemsChanged();
			checkCacheSize();
		}
	}

	/**
	 * Ignores null pages and pages that are not in the item list. Otherwise it removes the page
	 * and relays out and notifies.
	 */
	public void removePage(AppIconView page) {
		if(page == null) {
			return;
		}

		if(getItems() == null || !getItems().contains(page)) {
			return;
		}

		getItems().remove(page);

		startRefresh();
	}

	/**
	 * Requests the icon for this id, and the result comes back through the IconCallback methods.
	 */
	private void requestPageLoad(int index) {
		AppEngine.getInstance().getSnapshotManager().loadIcon(index, StartPageView.this);
	}

	/**
	 * Posts message 20 with the index in arg1. Negative indexes are dropped.
	 */
	private void notifyCurrentPageIndex(int index) {
		if(index >= 0) {
			Message msg = handler.obtainMessage();
			msg.what = 20;
			msg.arg1 = index;

			handler.sendMessage(msg);
		}
	}

	/**
	 * Finds the market entry first by URL and then by package name, and sets its title to the
	 * decimal form of a positive id (5 gives "5"). A value of 0 or less sets a null title.
	 */
	void openAppMarket(int id) {
		AppIconView v = getPageByUrl("qb://market/startpage");

		if(v == null) {
			v = getPageByName("com.tencent.qqmarket.forbrowserplugin.main");
		}

		if(v != null) {
			String title = null;

			if(id > 0) {
				title = (new StringBuilder()).append(id).toString();
			}

			setPageTitle(v.getItem(), title);
		}
	}

	/**
	 * Queues message 3 carrying the page, 100 ms from now.
	 */
	private void sendDelayedRefresh(AppIconView page) {
		Message msg = handler.obtainMessage();
		msg.what = 3;
		msg.obj = page;

		handler.sendMessageDelayed(msg, 100L);
	}

	// 处理图标下载结果
	void applyIconResult(IconItem item, int id) {
		if(item == null) {
			return;
		}

		AppIconView page = getPageById(item.getUuid());

		// Falls back to looking the page up by the given id when no page has the item's uuid.
		if(page == null && id > 0) {
			page = getPageById(id);
		}

		if(page != null) {
			Bitmap old = item.bitmap;

			// An item with sourceFlag -1 is copied and given the id as its uuid before binding, so
			// the original item is left unchanged. The bitmap read earlier is then set on
			// whichever item is current.
			if((item.sourceFlag == -1) && (id > 0)) {
				item = item.copy();
				item.uuid = id;
				page.setItem(item, false, false);
			}

			item.setBitmap(old);

			page.setPaused(false);
			page.setBitmapAnimated(old, true);

			// An unfinished load queues a delayed refresh for a non-placeholder item, and a type-1
			// item also updates install state through getPageOffset. A finished load only clears
			// the loading flag.
			if(!page.isLoadFinished()) {
				if(!item.isPlaceholder()) {
					sendDelayedRefresh(page);

					if((item.getType() == 1)) {
						getPageOffset();
					}
				}
			}
			else {
				page.setLoading(false);
			}

			notifyItemsChanged();
		}

		// Also requests the icon at the item's position when the position field is positive and
		// getPosition is below 4.
		if(item.position > 0) {
			int position = item.getPosition();

			if(position < 4) {
			    requestPageLoad(item.position);
			}
		}
	}

	/**
	 * Appends an empty view whose index and last index are computed from the item count before the
	 * view is added.
	 */
	private AppIconView addNewPage() {
		int i = getItemCount() - 1;
		AppIconView view = createPage();
		view.setLastItemIndex(i);
		view.setItemIndex(i);
		view.setItem(null, false, false);
		addItem(view);

		return view;
	}

	public void updatePageCount() {
		handler.removeCallbacks(relayoutRunnable);
		handler.post(relayoutRunnable);
	}

	/**
	 * Posts message 5.
	 */
	public void countVisibleItems() {
		handler.sendEmptyMessage(5);
	}

	public void syncIndicator() {
	}

	/**
	 * Recomputes install state for every type-1 item: completed, installable, or downloading.
	 */
	public void getPageOffset() {
		ArrayList items = getItems();

		if(items == null || items.size() < 1) {
			return;
		}

		SnapshotManager mgr = AppEngine.getInstance().getSnapshotManager();

		for(Object o : items) {
			AppIconView item = (AppIconView)o;
			IconItem holder = item.getItem();

			// The entry with this market package name is left out of install-state tracking. Other
			// apps end up completed if their package is installed, installable if an install file
			// is present, and not completed otherwise; "loading" (busy, shown with progress, not
			// launchable) only while a download of the app exists, as CardStackView marks its cards.
			if(holder != null && (holder.getType() == 1) && !"com.tencent.qqmarket.forbrowserplugin.main".equals(holder.packageName)) {
				item.setInstallable(false);
				item.setLoading(false);
				item.setCompleted(true);

				String key = holder.getPackageName();

				if(mgr.isPluginInstalled(key)) {
				}
				else if(mgr.locatePluginApk(key) != null) {
					item.setInstallable(true);
				}
				else {
					item.setCompleted(false);
					item.setLoading(AppEngine.getInstance().getDownloadManager().findTaskByUrl(holder.getUrl()) != null);
				}
			}
		}
	}

	public void cancelLongPress() {
		handler.removeCallbacks(checkRunnable);
		handler.postDelayed(checkRunnable, 200L);
	}

	public void scheduleResume() {
		handler.removeCallbacks(checkRunnable);
		handler.post(checkRunnable);
	}

	public void markUnsettled() {
		handler.removeCallbacks(updateRunnable);
		handler.post(updateRunnable);
	}

	/**
	 * Calls markPageEnd on every item that isLastPageOfGroup accepts, then schedules checkRunnable
	 * 200 ms later through cancelLongPress.
	 */
	public void applyPendingMoves() {
		ArrayList items = getItems();
		AppIconView item;

		if(items == null || items.size() < 1) {
			return;
		}

		for(int i = 0; i < items.size(); i++) {
			if(isLastPageOfGroup(i)) {
				item = (AppIconView)items.get(i);

				if(item != null) {
					item.markPageEnd();
				}
			}
		}

		cancelLongPress();
	}

	public void reindexItems() {
		toolBar.restartItems();
	}

	/**
	 * Dims the browser toolbar while a detail panel is open and enables it otherwise.
	 */
	public void refreshAnimations() {
		ToolBar toolbar = AppEngine.getInstance().getToolBar();
		if(toolbar != null) {
			if(getDetailPanel() != null) {
				toolbar.dim();
			}
			else {
				toolbar.enable();
			}
		}
	}

	public void notifyReady() {
		handler.sendEmptyMessage(1);
	}

	/**
	 * Removes any pending message 19 before sending a new one, so only one is ever queued.
	 */
	public void enableAllItems() {
		handler.removeMessages(19);
		handler.sendEmptyMessage(19);
	}

	/**
	 * Refreshes the push navigation view. It then closes an open detail panel or, with no panel
	 * open, moves to the next page and wraps around. For example, with 3 pages and the current
	 * page at 2, seek becomes 3, which is not below 3, so it wraps to 0.
	 */
	public void disableAllItems() {

		if(toolBar != null)
			toolBar.postRefresh();

		if (getDetailPanel() != null) {
			closeDetail(true);
		} else {
			int num = getPageCount();
			int seek = getCurrentPage() + 1;

			if (seek >= num)
				seek = 0;

			goToPage(seek);
		}
	}

	/**
	 * Sends message 2 only when none is queued, so repeated calls do not start parallel progress
	 * cycles.
	 */
	public void checkCacheSize() {
		if(!handler.hasMessages(2)) {
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Stops the animation loop and the cards of every item's menu panel.
	 */
	public void stopWorkerThread() {
		ArrayList items = getItems();

		if(items == null) {
			return;
		}

		for(AppIconView item : (ArrayList<AppIconView>) items) {
			CardStackView detail = item.getMenu();

			if(detail != null) {
				detail.stopAnimationLoop();
				detail.stopItems();
			}
		}
	}

	public void onTick() {
		if(toolBar != null) {
			toolBar.savePushRecords();
		}
	}

	public void handleFocusChange() {
		if(toolBar != null) {
			toolBar.updateHeaderVisibility();
		}
	}

	/**
	 * Ids below 1 find nothing. Top-level pages are matched by index first, and only then are the
	 * cards inside each menu panel searched, so a top-level match wins.
	 */
	public AppIconView getPageById(int id) {
		if(id < 1) {
			return null;
		}

		ArrayList items = getItems();

		if(items == null) {
			return null;
		}

		for(AppIconView item : (ArrayList<AppIconView>) items) {
			if(item.getIndex() == id) {
				return item;
			}
		}

		for(AppIconView item : (ArrayList<AppIconView>) items) {
			CardStackView detail = item.getMenu();

			if(detail != null) {
				AppIconView target = detail.findCardById(id);

				if(target != null) {
					return target;
				}
			}
		}

		return null;
	}

	/**
	 * Matches the package name of type-1 items only, first on the grid and then inside menu
	 * panels. A blank name returns null.
	 */
	public AppIconView getPageByName(String name) {
		if(TextUtils2.isBlank(name)) {
			return null;
		}

		ArrayList items = getItems();

		if(items == null || items.size() < 1) {
			return null;
		}

		for(AppIconView item : (ArrayList<AppIconView>) items) {
			IconItem holder = item.getItem();

			if((holder != null) && (holder.getType() == 1) && name.equals(holder.getPackageName())) {
				return item;
			}
		}

		for(AppIconView item : (ArrayList<AppIconView>) items) {
			CardStackView detail = item.getMenu();

			if(detail != null) {
				AppIconView page = detail.findCardByName(name);

				if(page != null) {
					return page;
				}
			}
		}

		return null;
	}

	/**
	 * Same two-level search as the method above, but it matches the URL of type-1 items.
	 */
	public AppIconView getPageByKey(String key) {
		if(TextUtils2.isBlank(key)) {
			return null;
		}

		ArrayList items = getItems();

		if(items == null || items.size() < 1) {
			return null;
		}

		for(AppIconView item : (ArrayList<AppIconView>) items) {
			IconItem holder = item.getItem();

			if((holder != null) && (holder.getType() == 1) && key.equals(holder.getUrl())) {
				return item;
			}
		}

		for(AppIconView item : (ArrayList<AppIconView>) items) {
			CardStackView detait = item.getMenu();

			if(detait != null) {
				AppIconView page = detait.findCardByKey(key);

				if(page != null) {
					return page;
				}
			}
		}

		return null;
	}

	/**
	 * Matches the URL of items of any type, first on the grid and then inside menu panels. Items
	 * without data never match.
	 */
	public AppIconView getPageByUrl(String url) {
		if(TextUtils2.isBlank(url)) {
			return null;
		}

		ArrayList items = getItems();

		if(items == null || items.size() < 1) {
			return null;
		}

		for(AppIconView item : (ArrayList<AppIconView>) items) {
			IconItem holder = item.getItem();
			String href = null;

			if(holder != null) {
				href = holder.getUrl();
			}

			if(url.equals(href)) {
				return item;
			}
		}

		for(AppIconView item : (ArrayList<AppIconView>) items) {
			CardStackView detail = item.getMenu();

			if(detail != null) {
				AppIconView page = detail.findCardByUrl(url);

				if(page != null) {
					return page;
				}
			}
		}

		return null;
	}

	public PushNavigationView getToolBar() {
		return toolBar;
	}

	@Override
	public UiComponent findTouchTargetAt(MotionEvent event, int x, int y) {
		return super.findTouchTargetAt(event, x, y);
	}

	@Override
	protected ArrayList createItems(Context context, int count) {
		// A count below 1 gives a null list rather than an empty one. Each view starts with no
		// item and its list position as its last index.
		if (count < 1)
			return null;

		ArrayList list = new ArrayList();

		for (int i = 0; i < count; i++) {
			AppIconView view = createPage();
			view.setItem(null, false, false);
			view.setLastItemIndex(i);
			list.add(i, view);
		}

		return list;
	}

	/**
	 * Builds the view from the engine context unless one exists. initView assigns the field during
	 * construction.
	 */
	private static void createInstance() {
		if (instance != null)
			return;

		Context context = AppEngine.getInstance().getContext();
		instance = new StartPageView(context);
	}

	private StartPageView(Context context) {
		super(context);
		initView(context);
	}

	private AppIconView removeAt(ArrayList list, int index) {
		if ((list == null) || (index >= list.size()))
			return null;

		AppIconView view = (AppIconView) list.get(index);
		Iterator it = list.iterator();

		// Steps the iterator to index and removes that element. The view read before removal is
		// returned, and a null is returned if the index is out of range.
		if ((index != -1) && (it != null)
				&& (it.hasNext())) {
			int i = 0;

			// After the loop the iterator has returned element index, so remove() drops that
			// element and no other.
			while ((i <= index) && (it.hasNext())) {
				it.next();
				i++;
			}
			it.remove();
		}

		return view;
	}

	@Override
	protected void drawContent(Canvas canvas) {
		// -100 marks that no background color is set.
		if (backgroundColor != -100) {
			paint.setColor(backgroundColor);
			tempRect.set(0, 0, width, height);
			CanvasUtils.drawRectStyled(canvas, paint, tempRect, true);
		}
		if (backgroundDrawable != null) {
			backgroundDrawable.setBounds(0, 0, width, height);
			backgroundDrawable.draw(canvas);
		}
		if (backgroundBitmap != null) {
			// When the screen is wider than it is tall, the bitmap is drawn as a tiled row shifted
			// by the vertical scroll. Otherwise it is drawn at its natural size at the current
			// scroll offset.
			if (AppEngine.getInstance().getScreenWidth() > AppEngine.getInstance().getScreenHeight()) {
				tempRect.set(0, 0, width, height);
				CanvasUtils.drawTiledBitmapRow(-scrollY, canvas, paint,
						tempRect, backgroundBitmap);
			} else {
				tempRect.set(scrollX, scrollY, scrollX
						+ backgroundBitmap.getWidth(), scrollY
						+ backgroundBitmap.getHeight());
				canvas.drawBitmap(backgroundBitmap, null, tempRect, paint);
			}
		}
		// The page indicator is drawn only outside cache drawing and while editing or showing a
		// detail panel. It is clipped to its own bounds unless its state is 3. super.drawContent
		// runs last, so the items are drawn over the background.
		if ((!isDrawingCache())
				&& (this.pageIndicator != null)
				&& ((isEditable()) || (getDetailPanel() != null))) {
			SwipeHintView hint = this.pageIndicator;
			if (hint.getState() != 3) {
				canvas.save();
				canvas.clipRect(hint.getOffsetX(),
						hint.getOffsetY(),
						hint.getOffsetX() + hint.getWidth(),
						hint.getOffsetY() + hint.getHeight());
				hint.draw(canvas);
				canvas.restore();
			} else {
				hint.draw(canvas);
			}
		}
		super.drawContent(canvas);
	}

	private void initView(Context context) {
		// Assigned first, so a getInstance call made during the rest of setup returns this view
		// instead of building another.
		instance = this;
		setShowIndicator(false);
		setDrawFilterEnabled(true);
		setDesktopMode(true);
		startItemAnimations();
		registerListener();
		layoutItems(false);
		// The navigation panel builds its content from the start page once the view is up.
		notifyReady();

		// Passes the saved home page index to the handler as message 20.
		notifyCurrentPageIndex(AppEngine.getInstance().getSettings().getLastHomePageIndex());
		updatePushChannels();
		// Message 22 follows one second after setup.
		this.handler.sendEmptyMessageDelayed(22, 1000L);
	}

	@Override
	public void onPushMessages(PushManager manager,
			ArrayList messages) {
	}

	@Override
	public void onChannelChanged(PushHeader header) {
		// Channel type 2 reapplies the cached pushes to the pages. Type 3 is queued as message 21
		// for handlePushMessage-style processing, and other types are ignored.
		if (header.channelType == 2)
			updatePushChannels();
		else if (header.channelType == 3)
			sendPushMessage(header);
	}

	@Override
	public void onItemAdded(IconItem item) {
		// Like the other snapshot callbacks, it drops null items and type-2 items and passes the
		// rest to the handler as a message, here code 6.
		if ((item == null) || (item.getType() == 2))
			return;

		Message msg = this.handler.obtainMessage();
		msg.what = 6;
		msg.obj = item;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onLoadStarted(IconItem item) {
	}

	@Override
	public void onLoadFailed(IconItem item) {
	}

	@Override
	public void onIconLoaded(IconItem item, Bitmap bitmap,
			int requestWidth) {
		// The requested width travels in arg1 with code 9.
		if ((item == null) || (item.getType() == 2))
			return;

		Message msg = this.handler.obtainMessage();
		msg.obj = item;
		msg.arg1 = requestWidth;
		msg.what = 9;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onIconCancelled(IconItem item) {
		if ((item == null) || (item.getType() == 2))
			return;

		Message msg = this.handler.obtainMessage();
		msg.what = 15;
		msg.obj = item;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onIconFailed(IconItem item) {
		if ((item == null) || (item.getType() == 2))
			return;

		Message msg = this.handler.obtainMessage();
		msg.what = 10;
		msg.obj = item;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onItemUpdated(IconItem item) {
		// Placeholders are dropped here as well as null and type-2 items.
		if ((item == null) || (item.getType() == 2)
				|| (item.isPlaceholder()))
			return;

		Message msg = this.handler.obtainMessage();
		msg.what = 8;
		msg.obj = item;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onItemReplaced(IconItem item, IconItem replacement) {
		if ((item == null) || (item.getType() == 2))
			return;

		// Both items travel in one PairHolder as code 7, and applyReplacement reads them back.
		PairHolder holder = new PairHolder(this);
		holder.item = item;
		holder.replacement = replacement;

		Message msg = this.handler.obtainMessage();
		msg.what = 7;
		msg.obj = holder;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onUserChanged(String oldUser, String newUser) {
		// Switching users leaves mode 1 through onBackPressed.
		if (getMode() == 1)
			onBackPressed();
	}

	public void setPageTitle(IconItem item, String title) {
		if (this.pendingTitles == null)
			this.pendingTitles = new HashMap();

		// Titles are kept by uuid so that applyPendingTitles can apply them again after the pages are
		// rebuilt. applyPendingTitles looks them up with getPageById, so it only finds a page when the
		// uuid equals the item id.
		this.pendingTitles.put(item.uuid, title);
		AppIconView view = getPageById(item.getUuid());
		if (view != null) {
			view.setLabelText(title);
			notifyItemsChanged();
		}
	}

	/**
	 * Returns the page's position relative to the view's absolute origin. For example, posX 200
	 * with scrollX 50 and absolute X 10 gives 160. Returns null for an unknown id.
	 */
	public int[] getPageLocation(int id) {
		AppIconView view = getPageById(id);
		if (view == null)
			return null;

		int[] location = new int[2];
		int x = view.getPosX() - getScrollX();
		int y = view.getPosY() - getScrollOffsetY();
		location[0] = (x + getAbsoluteX());
		location[1] = (y + getAbsoluteY());
		return location;
	}

	@Override
	public boolean cancelTouch() {
		// Keeps the focused item before the touch is cancelled so that onShown can reset its
		// scale.
		this.savedView = getFocusedItem();
		return super.cancelTouch();
	}

	@Override
	public void onSyncBegin() {
	}

	@Override
	public void onSyncSuccess(int code) {
	}

	@Override
	public void onDataReloaded() {
	}


	@Override
	public void prepareDetailLayout() {
		super.prepareDetailLayout();
		// Runs after the superclass has prepared the detail layout, so getDetailPanel reflects the
		// new state.
		refreshAnimations();
	}

	@Override
	public void finishLayout() {
		super.finishLayout();
		ToolBar toolbar = AppEngine.getInstance().getToolBar();
		if (toolbar != null) {
			toolbar.enable();
			if (!isEditable()) {
				// (ToolBar keeps no pending-transition flag; the bar is restored at once.)
				toolbar.restoreItemsAlpha();
				toolbar.enable();
			}
		}
	}

	@Override
	public int getContentHeight() {
		// In full screen the toolbar height is subtracted, twice when the detail is expanded,
		// together with 0.3 of a rounded dimension. For example, a height of 1000, a toolbar of 48
		// and a dimension of 100 give 1000 - (48 + 30) = 922, or 874 when expanded. The cast
		// truncates.
		boolean fullScreen = AppEngine.getInstance().getFullScreenController().isFullScreen();
		int height = getHeight();
		if (fullScreen) {
			if (isDetailExpanded())
				height = (int) (height - (2 * ResourceUtils.getDimension(R.dimen.bookmark_dialog_toolbar_height) + 0.3D * Math
						.round(ResourceUtils.getDimension(R.dimen.start_page_view_i))));
			else
				height = (int) (height - (ResourceUtils.getDimension(R.dimen.bookmark_dialog_toolbar_height) + 0.3D * Math
						.round(ResourceUtils.getDimension(R.dimen.start_page_view_i))));
		}
		return height;
	}

	@Override
	protected void onItemMoved(AppIconView view, int from,
			int to) {
		super.onItemMoved(view, from, to);
		// Saves the new order index when the item actually moved, has an index other than -1, has
		// data and is not deleted.
		if ((from != to) && (view != null)
				&& (view.getIndex() != -1)
				&& (view.getItem() != null))
			if (view.isDeleted())
				;
			else
				AppEngine.getInstance().getSnapshotManager().updateOrderIndex(view.getItem(), to);
	}

	@Override
	protected void onItemSwapped(int from, int to) {
		super.onItemSwapped(from, to);
		// Equal positions, or -1 on either side, record nothing.
		if ((from == to) || (from == -1) || (to == -1))
			return;
		AppIconView fromView = getPageAt(from);
		if (fromView == null)
			return;
		int count = this.history.size();
		SwapRecord last = null;
		if (count > 0)
			last = (SwapRecord) this.history.get(count - 1);
		boolean deleted = fromView.isDeleted();
		// Moving a deleted view records a removal with action 1 and the view's index as the id.
		if (deleted) {
			int removedId = fromView.getIndex();
			SwapRecord removal = new SwapRecord();
			removal.action = 1;
			removal.itemId = removedId;
			this.history.add(removal);
		} else {
			AppIconView toView = getPageAt(to);
			if (toView == null)
				return;
			int action;
			// Action 6 marks a forward move and action 5 a backward one.
			if (from < to)
				action = 6;
			else
				action = 5;
			int fromId = fromView.getIndex();
			int toId = toView.getIndex();
			// Consecutive swaps of the same item are folded into the last record, which is updated
			// to the latest direction and target. For example, dragging item 7 over three slots
			// leaves a single record for item 7.
			if ((last == null) || (last.itemId != fromId)) {
				SwapRecord move = new SwapRecord();
				move.action = action;
				move.itemId = fromId;
				move.targetId = toId;
				this.history.add(move);
			} else {
				last.action = action;
				last.targetId = toId;
			}
		}
	}

	@Override
	public void onItemRemoved(IconItem item) {
		if ((item == null) || (item.getType() == 2))
			return;

		Message msg = this.handler.obtainMessage();
		msg.what = 16;
		msg.obj = item;
		this.handler.sendMessage(msg);
	}

	@Override
	public void onLoadSucceeded(IconItem item) {
		if ((item == null) || (item.getType() == 2))
			return;

		Message msg = this.handler.obtainMessage();
		msg.what = 17;
		msg.obj = item;
		this.handler.sendMessage(msg);
	}

	@Override
	protected void onPageIndexChanged(int current, int previous) {
		super.onPageIndexChanged(current, previous);
		// Arriving at page 0 from a different page releases all items in the navigation bar.
		if ((current != previous) && (current == 0))
			this.toolBar.onPause();

		// Counts a behavior event on every index change.
		EngineManager.getInstance().getStatCollector().countBehavior(188);
	}

	protected void onPageChangedSlot(AppIconView view) {
		if (view != null)
			;
	}

	public void onModeChanged(int mode) {
		ArrayList items = getItems();
		if (items != null) {
			AppIconView view;
			for (Iterator it = items.iterator(); it
					.hasNext();) {
				view = (AppIconView) it.next();
				// Mode 1 outlines every item, and any other mode clears the outline.
				view.setOutlined(mode == 1);
			}

			notifyItemsChanged();
		}
	}

	@Override
	protected void addShortcut(AppIconView iconView) {
		super.addShortcut(iconView);
		if (iconView == null)
			return;
		IconItem iconItem = iconView.getItem();
		if (iconItem == null)
			return;

		// The launch runs as a posted runnable after the superclass has handled the shortcut,
		// followed by a stats count.
		this.handler.post(new ShortcutLaunchRunnable(this, iconView));
		EngineManager.getInstance().getStatCollector().countBehavior(274);
	}

	final void startDrag() {
		// (No load manager exists to register with; see left-out-homeqr.md.)
	}

	@Override
	public void onIndexChanged(int index) {
		super.onIndexChanged(index);
	}

	/**
	 * Queues the header as message 21.
	 */
	public void sendPushMessage(PushHeader header) {
		Message msg = this.handler.obtainMessage();
		msg.what = 21;
		msg.obj = header;
		this.handler.sendMessage(msg);
	}

	@Override
	public void goToPage(int page) {
		super.goToPage(page);
		// Page 0 also counts a behavior event, and each branch reports a different page label.
		if (page == 0) {
			EngineManager.getInstance().getStatCollector().countBehavior(304);
			StatsReporter.getInstance().report("导航页");
		} else {
			StatsReporter.getInstance().report("快链页");
		}
	}

	@Override
	public void onSyncPaused(int code) {
	}

	@Override
	protected void onDetailClosed() {
		super.onDetailClosed();
		// Recorded swaps are handed on once the detail panel is closed.
		flushMoveHistory();
	}

	@Override
	public void onLayoutChanged() {
		super.onLayoutChanged();
		// Message 14 follows 50 ms after each layout change.
		handler.sendEmptyMessageDelayed(14, 50L);
	}

	public void onShown() {
		// Undoes the scale of the item saved by cancelTouch and then refreshes the grid.
		if (savedView != null) {
			savedView.resetScale();
		}
		startRefresh();

		ToolBar toolbar = AppEngine.getInstance().getToolBar();
		if (toolbar != null) {
			// While the home page is current, the toolbar is touched only in mode 0, and it is
			// dimmed when the detail is expanded. On any other page it is enabled and its buttons
			// refreshed.
			if (AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getCurrentView() instanceof HomePage) {
				if (toolbar.getMode() == 0) {
					if (isDetailExpanded()) {
						toolbar.dim();
					} else {
						toolbar.enable();
						toolbar.refreshButtons();
					}
				}
			} else {
				toolbar.enable();
				toolbar.refreshButtons();
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		ToolBar toolbar = AppEngine.getInstance().getToolBar();
		if (toolbar != null) {
			// With a detail panel still open after the superclass has handled the back press, the
			// toolbar returns to mode 0 and stays dimmed. Otherwise full-screen state restores the
			// toolbar.
			if (getDetailPanel() != null) {
				if (toolbar.getMode() != 0)
					toolbar.setMode((byte) 0);
				toolbar.dim();
			} else {
				AppEngine.getInstance().getFullScreenController().restoreToolbar(true, -1);

				if (toolbar.getMode() != 0) {
					// (ToolBar keeps no pending-transition flag; the bar is restored at once.)
					toolbar.setMode((byte) 0);
					toolbar.restoreItemsAlpha();
					toolbar.enable();
				}
			}
		}
		// The dialog is dismissed and forgotten, so enterEditMode creates a new one.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		// Pending gestures are cancelled last, after the toolbar and dialog updates.
		cancelGestures();
	}

	@Override
	public void enterEditMode() {
		WebPageLayout layout = AppEngine.getInstance().getPageManager().getPageView();
		HostController host = layout.getCurrentTab();
        // The dialog is only shown while the start page is visible in a BrowserTab whose tab type (load mode)
        // is not 0. In any other case nothing happens.
        if (!(host instanceof BrowserTab) || !(host.getCurrentView() instanceof HomePage) || host.getPageMode() == 0)
            return;

        // Edit mode switches the browser toolbar to mode 2 and, in full screen, hides the reader
        // panel before showing the reused dialog.
        super.enterEditMode();
		AppEngine.getInstance().getFullScreenController().restoreToolbar(false, -1);

		AppEngine.getInstance().getToolBar().setMode((byte) 2);

		if (AppEngine.getInstance().getFullScreenController().isFullScreen())
			layout.getReaderPanel().setVisibility(View.GONE);

		if (dialog == null)
			dialog = new ActionDialog(getHostContext(), this);

		dialog.show();
	}

	/**
	 * Creates the view on first call with the engine context and returns the same view afterwards.
	 */
	public static StartPageView getInstance() {
		if (instance == null) {
			createInstance();
		}

		return instance;
	}


}
