/*
 * Runs a two-page dialog: page 0 lists bookmarks and folders, page 1 lists history grouped under
 * expandable headers, and a tab bar, swipes or saved state pick the page. Each page is built
 * lazily, the bookmark page by initLists from a BookmarkListAdapter and the history page by
 * initHistory from a BookmarkDataAdapter. Opening and leaving folders updates currentFolder,
 * folderPath, folderDepth and a stack of scroll offsets, then rebuilds the rows and slides them
 * in. selectMode (0 bookmarks, 1 history) decides which list the edit-mode code acts on.
 * hideLoading enters edit mode with a header toolbar; exitEditMode or onPageHidden leaves it.
 * onTick finishes the transition and opens collected URLs when pendingAction is 1.
 */
package com.tencent.mtt.bookmark2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.bookmark.BookmarkUris;
import com.tencent.mtt.dialog.download.BookmarkRowItem;
import com.tencent.mtt.dialog.download.CardItem;
import com.tencent.mtt.dialog.download.CollapsibleItem;
import com.tencent.mtt.dialog.download.DownloadProgressView;
import com.tencent.mtt.dialog.download.DualTextItem;
import com.tencent.mtt.dialog.download.ExpandableArrowItem;
import com.tencent.mtt.dialog.download.HistoryListView;
import com.tencent.mtt.dialog2.BasePage;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BitmapLoader;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.PushChannelManager;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.engine.bookmark.BookmarkItem;
import com.tencent.mtt.engine.bookmark.BookmarkManager;
import com.tencent.mtt.engine.bookmark.ToolbarItem;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.history.HistoryGroup;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.animation.PathPointAnimation;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.EmptyStateList;
import com.tencent.mtt.ui.controls.ItemTouchListener;
import com.tencent.mtt.ui.controls.MovableListView2;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.controls.PositionListener;
import com.tencent.mtt.ui.controls.RangeListener;
import com.tencent.mtt.ui.controls.SelectionListener;
import com.tencent.mtt.ui.controls.SlidingItem;
import com.tencent.mtt.ui.controls.TabBar;
import com.tencent.mtt.ui.controls.TabSelectListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ValueListener2;
import com.tencent.mtt.ui.controls.ComponentFilter;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.userdata.Loadable;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

/**
 * One instance serves as the listener for its own lists, tab bar, pages, animations and account
 * changes, so most callbacks below are driven by the controls built in initViews, initLists and
 * initHistoryPage.
 */
public class BookmarkDialog extends BasePage implements Loadable, AnimatorListener, ItemTouchListener, PositionListener,
		TabSelectListener, ComponentFilter, ClickListener, RangeListener, ValueListener2

{

	/**
	 * Panel under the bookmark page: shown on tab 0, hidden on tab 1, its progress synced in
	 * showBookmarkTab and saved in dismiss.
	 */
	private DownloadProgressView bookmarkPage;
	/**
	 * Two labels, index 0 for bookmarks and 1 for history; its selected index and scroll offset
	 * follow the pages.
	 */
	private DualTextItem tabBar;
	/**
	 * Holds two pages, contentLayout at 0 and historyContainer at 1; both slots start empty and
	 * are filled by setItemAt when each tab is first built.
	 */
	private PagedContainer mainTabs;
	/**
	 * Null until initHistory runs; a flat list in which each group header is followed by its
	 * cards.
	 */
	EmptyStateList historyList;
	/**
	 * Bottom strip holding bookmarkPage and toolbar; attachToContainer hides it while the edit
	 * header is shown and onEditStateChanged shows it again.
	 */
	private UiComponent tabContent;
	/**
	 * History toolbar, visible only on the history page; its clicks go to selectionListener.
	 */
	private HistoryListView toolbar;

	private ControlGroup historyContainer;

	/**
	 * Adapter for the open folder's rows; a null value means the bookmark page has not been built
	 * yet, which initLists and dismiss test.
	 */
	BookmarkListAdapter folderView;
	MovableListView2 bookmarkList;
	/**
	 * Row above the bookmark list, visible only below the root; it holds the open folder, and
	 * clicking it calls exitFolder on that folder.
	 */
	private ToolbarItem addItem;
	Bookmark currentFolder;
	/**
	 * Folder titles from the root down: initLists adds the root title, enterFolder appends one and
	 * exitFolder removes the last.
	 */
	private ArrayList folderPath;
	/**
	 * Scroll offsets pushed when a folder is entered and popped when it is left, so the parent
	 * list reopens where it was.
	 */
	private Stack scrollStack;
	/**
	 * Number of folders entered below the root; 0 means the root is shown, which isAtRoot and
	 * addItem visibility rely on.
	 */
	private int folderDepth;

	private ControlGroup contentLayout;
	private ControlGroup rootLayout;

	/**
	 * Set once onStart has shown the first page; before that onPageSelected does not build pages
	 * and updateToolbar does not disable the clear item.
	 */
	private boolean started;

	/**
	 * Kept so showClearDialog does not open a second confirmation while one is showing.
	 */
	private ActionDialog confirmDialog;

	private Handler messageHandler;
	/**
	 * Set when an account change arrives during a sync; onBeforeShow then sends message 112 and
	 * clears it.
	 */
	private boolean pendingRefresh;

	BookmarkDataAdapter historyManager;

	/**
	 * Bookmark objects of checked rows, filled by collectSelectedItems at the same positions as
	 * selectedItems.
	 */
	ArrayList selectedUrls;
	private List selectedItems;

	/**
	 * URL strings of checked rows, filled by collectSelectedNames and opened by openSelected.
	 */
	private ArrayList selectedNames;
	/**
	 * When 1, onTick calls openSelected, which sets it back to 0.
	 */
	byte pendingAction;

	/**
	 * Scroll offsets saved before a rebuild (hideOverlay, saveHistoryScroll) and applied after it.
	 */
	private int bookmarkScrollPos, historyScrollPos;

	/**
	 * Filled by loadDimens; itemWidth sizes rows in edit mode and itemPadding is their left offset
	 * there; itemIcon holds a color value.
	 */
	private int itemWidth, itemIcon, itemPadding;

	/**
	 * Header click listeners: itemListener in bookmark edit mode, menuListener in history edit
	 * mode, both attached in attachToContainer.
	 */
	private ClickListener itemListener;
	private ClickListener menuListener;
	private ClickListener selectionListener; // click listener of the toolbar

	/**
	 * Set when a drag reorders rows; dismiss then notifies observers of BOOKMARK_URI.
	 */
	boolean dataChanged;

	/**
	 * Only builds the permanent views; the bookmark and history pages are built later, from
	 * onStart or when a page is first selected.
	 */
	public BookmarkDialog(Context context) {
		super(context);
		this.bookmarkScrollPos = 0;
		this.historyScrollPos = 0;
		this.itemWidth = 0;
		this.itemIcon = 0;
		this.dataChanged = false;
		this.tabContent = null;
		this.currentFolder = null;
		this.folderPath = new ArrayList();
		this.scrollStack = new Stack();
		this.folderDepth = 0;
		this.started = false;
		this.messageHandler = null;
		this.pendingRefresh = false;
		this.selectedNames = null;
		this.pendingAction = 0;
		this.itemListener = new MenuClickListener(this);
		this.menuListener = new ModeClickListener(this);
		// Must be assigned before initViews, which hands it to the toolbar.
		this.selectionListener = new BackClickListener(this);
		// The same id markDialogClosed passes to closePageById.
		this.dialogId = 103;
		this.setCancelable(true);
		this.initViews(context);
		this.initHandler();
		PushChannelManager.getInstance().sendHeartbeat();
	}

	private void initHandler() {
		// Bound to the main looper, so messages 111, 112 and 113 are always handled on the UI
		// thread whichever thread sends them.
		this.messageHandler = new ActionHandler(this, Looper.getMainLooper());
	}

	/**
	 * Restores the page saved under FAVORITE_TAB_TYPE: 0 builds and shows bookmarks, 1 builds
	 * history and shows its toolbar, any other value shows nothing new. With no saved state
	 * nothing happens and started stays as it was.
	 */
	final void restoreSavedTab() {
		if (savedState != null) {
			int tabIndex = savedState.getInt("FAVORITE_TAB_TYPE");
			if (tabIndex == 0) {
				this.showBookmarkTab();
			} else if (tabIndex == 1) {
				this.initHistory(false);
				this.switchTab(1);
				if (bookmarkPage != null) {
					bookmarkPage.setVisible(false);
				}

				this.toolbar.setVisible(true);
			}

			// Runs for any saved index, so the host redraws and started is set even when no page
			// was chosen.
			this.toolbar.getControlHost().markDirty();
			this.started = true;
		}

	}

	/**
	 * Builds the bookmark page if needed, then selects page 0 with its panel shown and the history
	 * toolbar hidden.
	 */
	private void showBookmarkTab() {
		this.initLists(false);
		this.bookmarkPage.syncProgress();
		this.switchTab(0);
		this.bookmarkPage.setVisible(true);
		this.toolbar.setVisible(false);
	}

	/**
	 * Rebuilds the history list from the adapter as a flat sequence: each header, then its cards.
	 * Each card is also a child of its header, so the header can hide or show it. For groups A
	 * with two items and B with one, the list holds [hA, a1, a2, hB, b1], and hB starts collapsed
	 * with b1 hidden.
	 */
	private void buildHistoryList() {
		this.historyList.clear();
		int nodeCount = historyManager.getCount();
		// This dimension is used as the height of each group header.
		int groupChildCount = ResourceUtils.getDimension(R.dimen.bookmark_dialog_group_child_count);
		int expandedItemHeight = ResourceUtils.getDimension(R.dimen.bookmark_dialog_expanded_item_height);

		HistoryItem historyItem;
		CardItem historyItemNode;
		ExpandableArrowItem groupHeaderNode;
		HistoryGroup historyGroup;

		for (int groupIndex = 0; groupIndex < nodeCount; ++groupIndex) {
			historyGroup = (HistoryGroup) historyManager.getGroup(groupIndex);
			if (historyGroup != null) {
				int groupSize = historyGroup.getItems().size();
				groupHeaderNode = new ExpandableArrowItem();
				groupHeaderNode.setClickListener(groupHeaderNode);
				groupHeaderNode.setExpandListener(this.historyList);
				groupHeaderNode.setSize(2147483646, groupChildCount);
				groupHeaderNode.setText(historyGroup.getFormattedStart());
				this.historyList.addChild(groupHeaderNode);

				for (int i = 0; i < groupSize; ++i) {
					// Null children are skipped, so a header may own fewer cards than groupSize.
					historyItem = (HistoryItem) historyManager.getChild(groupIndex, i);
					if (historyItem != null) {
						// Create a node with the data from the history item
						historyItemNode = new CardItem(historyItem.getName(), historyItem.getUrl(),
								loadFavicon(historyItem.getUrl()), null);
						groupHeaderNode.addChild(historyItemNode);
						historyItemNode.setClickListener(this);
						historyItemNode.setSize(2147483646, expandedItemHeight);
						// The HistoryItem is read back by collectSelectedNames, onClick and
						// findHistoryItem; the group is used by removeHistoryItems to find the
						// header.
						historyItemNode.setClickHandler(historyItem);
						historyItemNode.setLongClickHandler(historyGroup);
						historyItemNode.setLongPressAction(this);

						long id = historyManager.getChildId(groupIndex, i);

						historyItemNode.setSequence(id);
						// Added to the list as well as to its header, which is why the list's own
						// children include the cards.
						this.historyList.addChild(historyItemNode);
					}
				}

				// only the first group starts expanded
				if (groupIndex != 0) {
					groupHeaderNode.hideItems();
					groupHeaderNode.setExpanded(false);
				}
			}
		}

	}

	/**
	 * Saves the current offset before the rows are replaced by a subfolder's rows.
	 */
	private void pushScrollPos() {
		int scrollY = this.bookmarkList.getScrollY();
		this.scrollStack.push(Integer.valueOf(scrollY));
	}

	/**
	 * An empty stack leaves the scroll offset unchanged.
	 */
	private void popScrollPos() {
		if (!this.scrollStack.isEmpty()) {
			int scrollY = ((Integer) this.scrollStack.pop()).intValue();
			this.bookmarkList.setScrollY(scrollY);
		}

	}

	/**
	 * Collects URLs of checked rows for openSelected, top to bottom. On the bookmark page only
	 * bookmark rows count, so checked folders are skipped; on the history page the checked cards'
	 * items supply the URLs. Any other selectMode leaves the list empty.
	 */
	final void collectSelectedNames() {
		BookmarkRowItem node;
		if (this.selectedNames == null) {
			this.selectedNames = new ArrayList();
		}

		if (this.selectedNames != null) {
			this.selectedNames.clear();
		}

		UiComponent node2;
		if (this.selectMode == 0) {
			for (int i = 0; i < this.bookmarkList.getChildCount(); i++) {
				node2 = this.bookmarkList.getChildAt(i);

				if (node2 instanceof BookmarkRowItem) {
					node = (BookmarkRowItem) node2;
					if (node != null && node.isChecked()) {
						String name = node.getBookmark().getUrl();
						this.selectedNames.add(name);
					}
				}
			}
		} else if (this.selectMode == 1) {
			CardItem historyItemNode;
			for (int i = 0; i < this.historyList.getChildCount(); i++) {
				node2 = this.historyList.getChildAt(i);
				if (node2 instanceof CardItem) {
					historyItemNode = (CardItem) node2;
					if (historyItemNode != null && historyItemNode.isChecked()) {
						String name = historyItemNode.getClickHandler().getUrl();
						this.selectedNames.add(name);
					}
				}
			}

		}

	}

	/**
	 * Re-enables sync, clears pendingAction, then opens each collected URL in turn; an empty or
	 * null list opens nothing.
	 */
	private void openSelected() {
		AppEngine.getInstance().getBookmarkManager().setSyncEnabled(true);
		this.pendingAction = 0;
		// 3 is the type onClick uses for bookmark rows; history uses 2, as it does in onClick.
		int urlType = 3;
		if (this.selectMode != 0) {
			urlType = 2;
		}

		if (this.selectedNames != null) {
			for (int i = 0; i < this.selectedNames.size(); i++) {
				AppEngine.getInstance().openUrl((String) this.selectedNames.get(i), (byte) urlType, 15);
			}
		}

	}

	/**
	 * Shows a deletion confirmation dialog to remove the selected items
	 */
	final void showDeleteConfirm() {
		DialogBuilder builder = new DialogBuilder(AppEngine.getInstance().getContext());
		builder.setCaption((String) null);
		builder.setTitleResOnly(R.string.button_ok_text);
		builder.setMessageResOnly(R.string.button_cancel_text);
		ActionDialog dialog = builder.build();
		// counts comes from countSelected, which on the history page leaves counts[1] at 0.
		int[] counts = this.countSelected();
		// Stays empty when no message case matches, e.g. nothing checked on the bookmark page (0
		// bookmarks, 0 folders).
		String message = "";
		if (this.selectMode == 0) {
			// counts[0] is the number of selected bookmarks, counts[1] the
			// number of selected folders
			if (counts[0] == 0 && counts[1] == 1) {
				message = ResourceUtils.getString(R.string.delete_one_folder);
			} else if (counts[0] == 0 && counts[1] > 1) {
				message = ResourceUtils.getString(R.string.delete_many_folders);
			} else if (counts[0] == 1 && counts[1] == 0) {
				message = ResourceUtils.getString(R.string.delete_one_bookmark);
			} else if (counts[0] == 1 && counts[1] == 1) {
				message = ResourceUtils.getString(R.string.delete_bookmark_and_folder);
			} else if (counts[0] == 1 && counts[1] > 1) {
				message = ResourceUtils.getString(R.string.delete_bookmark_and_folders);
			} else if (counts[0] > 1 && counts[1] == 0) {
				message = ResourceUtils.getString(R.string.delete_many_bookmarks);
			} else if (counts[0] > 1 && counts[1] == 1) {
				message = ResourceUtils.getString(R.string.delete_bookmarks_and_folder);
			} else if (counts[0] > 1 && counts[1] > 1) {
				message = ResourceUtils.getString(R.string.delete_bookmarks_and_folders);
			}
		} else if (this.selectMode == 1) {
			// Example: 3 checked cards give delete_many_history; 0 or 1 give delete_one_history.
			if (counts[0] > 1) {
				message = ResourceUtils.getString(R.string.delete_many_history);
			} else {
				message = ResourceUtils.getString(R.string.delete_one_history);
			}
		}

		// Line breaks in the resource text are turned into CRLF pairs before display.
		dialog.addTextItem(message.replaceAll("\n", "\r\n"));
		// The listener gets the dialog so it can close it; the deletion itself is done there.
		dialog.setClickListener(new DeleteSelectedClickListener(this, dialog));
		dialog.show();
	}

	/**
	 * Dispatches on selectMode; values other than 0 and 1 do nothing.
	 */
	private void enterEditMode() {
		if (this.selectMode == 0) {
			this.enterEditBookmarks();
		} else if (this.selectMode == 1) {
			this.enterEditHistory();
		}

	}

	private void leaveEditMode() {
		if (this.selectMode == 0) {
			this.exitEditBookmarks();
		} else if (this.selectMode == 1) {
			this.exitEditHistory();
		}

	}

	/**
	 * Pauses bookmark sync and allows dragging, then widens every row with itemWidth and
	 * itemPadding and clears its long-press action; exitEditBookmarks undoes each step. Every
	 * child is cast to CollapsibleItem, so the list must only hold such rows.
	 */
	private void enterEditBookmarks() {
		CollapsibleItem node2;
		BookmarkRowItem node;
		StatsReporter.getInstance().report("Bookmark管理页");
		AppEngine.getInstance().getBookmarkManager().setSyncEnabled(false);
		this.bookmarkList.enableDrag();

		for (int i = 0; i < this.bookmarkList.getChildCount(); i++) {
			node2 = (CollapsibleItem) this.bookmarkList.getChildAt(i);

			if (node2 instanceof BookmarkRowItem) {
				node = (BookmarkRowItem) node2;
				node.setDisplayCount(itemWidth);
				node.setLeftOffset(this.itemPadding);
				node.setLongPressAction((ComponentFilter) null);
				node.expandContent();
			} else if (node2 instanceof BookmarkItem) {
				BookmarkItem item = (BookmarkItem) node2;
				item.setRowHeight(itemWidth);
				item.setLeftOffset(this.itemPadding);
				item.setLongPressAction((ComponentFilter) null);
				item.expandContent();
			}
		}
	}

	/**
	 * Restores this as each row's long-press action, collapses the rows, refreshes state drawables
	 * and turns sync back on.
	 */
	private void exitEditBookmarks() {
		CollapsibleItem node2;
		BookmarkRowItem node;
		for (int i = 0; i < this.bookmarkList.getChildCount(); i++) {
			node2 = (CollapsibleItem) this.bookmarkList.getChildAt(i);

			if (node2 instanceof BookmarkRowItem) {
				node = (BookmarkRowItem) node2;
				node.setLongPressAction(this);
				node.collapseContent();
			} else if (node2 instanceof BookmarkItem) {
				BookmarkItem item = (BookmarkItem) node2;
				item.setLongPressAction(this);
				item.collapseContent();
			}
		}

		this.bookmarkList.updateStateResources();
		AppEngine.getInstance().getBookmarkManager().setSyncEnabled(true);
	}

	/**
	 * Same as enterEditBookmarks for history cards; group headers are left unchanged.
	 */
	private void enterEditHistory() {
		for (int i = 0; i < this.historyList.getChildCount(); ++i) {
			if (this.historyList.getChildAt(i) instanceof CardItem) {
				CardItem historyItemNode = (CardItem) this.historyList.getChildAt(i);
				historyItemNode.setLeftOffset(this.itemPadding);
				historyItemNode.setLongPressAction((ComponentFilter) null);
				historyItemNode.expandContent();
			}
		}

	}

	private void exitEditHistory() {
		for (int i = 0; i < this.historyList.getChildCount(); ++i) {
			if (this.historyList.getChildAt(i) instanceof CardItem) {
				CardItem historyItemNode = (CardItem) this.historyList.getChildAt(i);
				historyItemNode.setLongPressAction(this);
				historyItemNode.collapseContent();
			}
		}

	}

	/**
	 * Collects the selected bookmarks and folders together with their data
	 */
	final void collectSelectedItems() {
		// Reuses the lists between calls; each call starts from empty.
		if (this.selectedUrls == null) {
			this.selectedUrls = new ArrayList();
		}

		if (this.selectedUrls != null) {
			this.selectedUrls.clear();
		}

		if (this.selectedItems == null) {
			this.selectedItems = new ArrayList();
		}

		if (this.selectedItems != null) {
			this.selectedItems.clear();
		}

		// Walks from the last row to the first, so both lists hold items in reverse row order and
		// stay parallel. On the history page both lists stay empty.
		if (this.selectMode == 0) {
			for (int i = this.bookmarkList.getChildCount() - 1; i >= 0; --i) {
				CollapsibleItem node = (CollapsibleItem) this.bookmarkList.getChildAt(i);
				if (node != null) {
					if (node.isChecked() && node instanceof BookmarkRowItem) {
						BookmarkRowItem node2 = (BookmarkRowItem) node;
						if (node2 != null) {
							this.selectedItems.add(node2);
							this.selectedUrls.add(node2.getBookmark());
						}
					} else if (node.isChecked() && node instanceof BookmarkItem) {
						BookmarkItem node3 = (BookmarkItem) node;

						if (node3 != null) {
							this.selectedItems.add(node3);
							this.selectedUrls.add(node3.getBookmark());
						}
					}
				}
			}
		}

	}

	/**
	 * Dimensions come from resources on first use of the bookmark page, before any row is put into
	 * edit layout.
	 */
	private void loadDimens() {
		this.itemWidth = ResourceUtils.getDimension(R.dimen.bookmark_dialog_item_width);
		this.itemIcon = ResourceUtils.getColor(R.color.bookmark_icon_pressed);
		this.itemPadding = ResourceUtils.getDimension(R.dimen.bookmark_dialog_item_padding);
	}

	/**
	 * Points at the root folder and hides the back row.
	 */
	final void goToRoot() {
		this.currentFolder = AppEngine.getInstance().getBookmarkManager().getRootBookmark();
		this.folderDepth = 0;
		this.addItem.setVisible(false);
	}

	private Bitmap loadFavicon(String url) {
		Bitmap bitmap = null;
		if (!TextUtils2.isBlank(url)) {
		}

		bitmap = BitmapLoader.getInstance().loadBitmap(url);
		return bitmap;
	}

	/**
	 * Folder row: shows an arrow, opens the folder through onClick and starts edit mode through
	 * onItemLongClick.
	 */
	private BookmarkItem createFolderItem(Bookmark item) {
		BookmarkItem folderItem = new BookmarkItem();
		folderItem.setTitle(item.getTitle());
		folderItem.setSize(2147483646, ResourceUtils.getDimension(R.dimen.bookmark_dialog_expanded_item_height));
		folderItem.setArrowVisible(true);
		folderItem.setClickListener(this);
		folderItem.setBookmark(item);
		folderItem.setLongPressAction(this);
		folderItem.setTouchable(false);
		return folderItem;
	}

	/**
	 * Bookmark row: carries its Bookmark for opening, editing and reordering, and reports touches
	 * to an ItemSelectListener.
	 */
	private BookmarkRowItem createBookmarkItem(Bookmark bookmark) {
		BookmarkRowItem rowItem = new BookmarkRowItem(bookmark.getTitle(), bookmark.getUrl(),
				this.loadFavicon(bookmark.getUrl()), (Bitmap) null);
		rowItem.setSize(2147483646, ResourceUtils.getDimension(R.dimen.bookmark_dialog_expanded_item_height));
		rowItem.setBookmark(bookmark);
		rowItem.setClickListener(this);
		rowItem.setLongPressAction(this);
		rowItem.setTouchable(false);
		rowItem.setTouchCallback(new ItemSelectListener(this));
		return rowItem;
	}

	/**
	 * Linear scan for the header whose text equals the group's formatted start, ignoring case; the
	 * first match wins. Returns null when history is not built or nothing matches.
	 */
	private ExpandableArrowItem findHistoryGroup(HistoryGroup group) {
		ExpandableArrowItem groupHeaderNode = null;
		if (this.historyList != null) {
			Vector children = this.historyList.getChildren();

			if (children != null) {
				for (UiComponent child : (Vector<UiComponent>) children) {
					if (child instanceof ExpandableArrowItem) {
						groupHeaderNode = (ExpandableArrowItem) child;
						if (groupHeaderNode.getText().equalsIgnoreCase(group.getFormattedStart())) {
							return groupHeaderNode;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Matches by identity on the HistoryItem stored as the card's click handler, so a different
	 * but equal item is not found.
	 */
	private CardItem findHistoryItem(HistoryItem item) {
		CardItem historyItemNode = null;
		if (this.historyList != null) {
			Vector children = this.historyList.getChildren();

			if (children != null) {
				for (UiComponent child : (Vector<UiComponent>) children) {
					if (child instanceof CardItem) {
						historyItemNode = (CardItem) child;
						if (historyItemNode.getClickHandler() == item) {
							return historyItemNode;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Opens a folder.
	 * 
	 * @param item
	 *            The folder to open.
	 */
	private void enterFolder(Bookmark item) {
		// Order matters: currentFolder and addItem are set and laid out before refreshList
		// rebuilds and animates the rows.
		this.currentFolder = item;
		this.folderPath.add(this.currentFolder.getTitle());
		this.folderDepth++;
		this.addItem.setVisible(true);
		this.addItem.setBookmark(item);
		this.contentLayout.layoutChildren();
		this.bookmarkList.setEnabled(false);
		// -1 makes refreshList save the parent's scroll offset and slide the new rows in from the
		// right.
		this.refreshList(item.getId(), -1);
	}

	/**
	 * Returns {checked bookmark rows, checked folders} on the bookmark page, {checked cards, 0} on
	 * the history page and {0, 0} for any other selectMode.
	 */
	private int[] countSelected() {
		int[] counts = new int[] { 0, 0 };
		int i;
		UiComponent child;
		if (this.selectMode == 0) {
			for (i = this.bookmarkList.getChildCount() - 1; i >= 0; --i) {
				child = this.bookmarkList.getChildAt(i);
				if (child != null && child instanceof BookmarkRowItem && ((BookmarkRowItem) child).isChecked()) {
					++counts[0];
				} else if (child != null && child instanceof BookmarkItem && ((BookmarkItem) child).isChecked()) {
					++counts[1];
				}
			}
		} else if (this.selectMode == 1) {
			for (i = this.historyList.getChildCount() - 1; i >= 0; --i) {
				child = this.historyList.getChildAt(i);
				if (child != null && child instanceof CardItem && ((CardItem) child).isChecked()) {
					++counts[0];
				}
			}
		}

		return counts;
	}

	/**
	 * Builds the permanent tree: rootLayout holds tabBar, then mainTabs, then tabContent, which
	 * holds bookmarkPage followed by toolbar. Page contents are added later by initLists and
	 * initHistoryPage.
	 */
	private void initViews(Context context) {
		this.setContentView(this.contentView);
		this.getWindow().addFlags(32);
		this.rootLayout = new ControlGroup();
		this.rootLayout.setSize(2147483646, 2147483646);
		this.contentView.addControl(this.rootLayout);
		AppEngine.getInstance().getSkinManager().applyToControl(this.rootLayout);
		this.rootLayout.setFadingEdge(true);
		int topPadding1 = ResourceUtils.getDimen(R.dimen.bookmark_dialog_top_padding1);
		int topPadding2 = ResourceUtils.getDimen(R.dimen.bookmark_dialog_top_padding2);
		int topPadding3 = ResourceUtils.getDimen(R.dimen.bookmark_dialog_top_padding3);
		this.tabBar = new DualTextItem();
		this.tabBar.setWidths(0, 1);
		this.tabBar.setTexts(ResourceUtils.getString(R.string.bookmark_tab_bookmarks), ResourceUtils.getString(R.string.bookmark_tab_history));
		this.tabBar.setSelectListener(this);
		this.rootLayout.addChild(this.tabBar);

		this.toolbar = new HistoryListView();
		this.toolbar.setClickListener(this.selectionListener);
		this.toolbar.loadEntries(R.array.bookmark_toolbar_entries);
		this.toolbar.setSize(2147483646, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
		this.toolbar.setVisible(false);

		this.mainTabs = new PagedContainer(this.contentView);
		this.mainTabs.setSize(2147483646, 2147483646);
		// The top clip padding is the sum of the three top paddings read above.
		this.mainTabs.setClipPadding(0, topPadding1 + topPadding3 + topPadding2, 0, 0);
		this.mainTabs.setPageChangeListener(this);
		// Two placeholders that setItemAt replaces with the bookmark and history pages.
		this.mainTabs.addEmptyItems(2);
		this.mainTabs.setScrollListener(this);
		this.mainTabs.setOrientation((byte) 1);
		this.mainTabs.setGravity((byte) 1);
		this.mainTabs.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_mask_normal));
		this.contentLayout = new ControlGroup();
		this.contentLayout.setSize(2147483646, 2147483646);
		this.historyContainer = new ControlGroup();
		this.historyContainer.setSize(2147483646, 2147483646);
		this.rootLayout.addChild(this.mainTabs);
		this.tabContent = new UiComponent();
		this.tabContent.setSize(2147483646, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
		this.tabContent.setOrientation((byte) 0);
		this.bookmarkPage = new DownloadProgressView(this.getContext(), this);
		this.bookmarkPage.setVisible(false);
		this.tabContent.addChild(this.bookmarkPage);
		this.tabContent.addChild(this.toolbar);
		this.rootLayout.addChild(this.tabContent);

	}

	/**
	 * Opens the parent folder of the given folder.
	 * 
	 * @param item
	 *            The folder being left.
	 */
	private void exitFolder(final Bookmark item) {
		// The parent is looked up by uuid, so the list shown next is the one the adapter reports
		// after refresh.
		this.currentFolder = AppEngine.getInstance().getBookmarkManager().getBookmark(item.getParentUuid());

		this.folderPath.remove(this.folderPath.size() - 1);
		this.folderDepth--;
		// The back row stays visible until the depth returns to 0; e.g. leaving depth 2 leaves
		// depth 1 and the row still shown.
		this.addItem.setVisible(this.folderDepth > 0);
		this.addItem.setBookmark(this.currentFolder);
		this.contentLayout.layoutChildren();
		this.bookmarkList.setEnabled(true);
		// 1 makes refreshList restore the parent's saved offset and slide rows in from the left.
		this.refreshList(item.getParentUuid(), 1);
	}

	/**
	 * Rebuild the bookmarks and folders from an array list of objects.
	 * 
	 * @param items
	 *            The arraylist containing Bookmark objects.
	 */
	private void rebuildBookmarkList(List items) {
		// A null list leaves the current rows untouched.
		if (items != null) {
			this.bookmarkList.clear();
			int count = items.size();

			for (int i = 0; i < count; ++i) {
				Bookmark bookmark = (Bookmark) items.get(i);
				CollapsibleItem node = new CollapsibleItem();
				// Folder value 0 gives a bookmark row and 1 a folder row; any other value adds a
				// plain CollapsibleItem.
				if (bookmark.getFolder() == 0) {
					node = createBookmarkItem(bookmark);
				} else if (bookmark.getFolder() == 1) {
					node = createFolderItem(bookmark);
				}

				this.bookmarkList.addChild(node);
			}

			// New rows are made in normal layout, so edit layout is applied again while editing.
			if (this.isEditing()) {
				this.enterEditBookmarks();
			}
		}

	}

	/**
	 * Removes the given items from the adapter when there is at least one and the bookmark page
	 * exists.
	 */
	private void updateFolders(List items) {
		if (items != null && this.folderView != null) {
			int count = items.size();
			if (count > 0) {
				this.folderView.removeItems(items);
			}
		}

	}

	/**
	 * Direction < 0 saves the offset before the rows change; direction > 0 restores it only after
	 * layout, so it applies to the new rows; 0 does neither. The slide always runs.
	 */
	private void refreshList(int folderId, int direction) {
		if (this.bookmarkList != null) {
			if (direction < 0) {
				this.pushScrollPos();
			}

			this.folderView.refresh(true);
			this.rebuildBookmarkList(this.folderView.getItems());
			this.bookmarkList.layoutChildren();
			if (direction > 0) {
				this.popScrollPos();
			}

			this.animateSwap(direction);
		}

	}

	/**
	 * Selects a page and records the stat; history data is reloaded each time page 1 is chosen
	 * this way.
	 */
	private void switchTab(int mode) {
		switch (mode) {
		case 0:
			tabBar.setSelectedIndex(0);
			mainTabs.goToPage(0);
			StatsReporter.getInstance().report("Bookmark页");
			break;
		case 1:
			tabBar.setSelectedIndex(1);
			try {
				if (historyManager != null)
					historyManager.reload();
			} catch (OutOfMemoryError e) {
				AppEngine.getInstance().releaseMemory(0);
			}
			mainTabs.goToPage(1);
			StatsReporter.getInstance().report("History页");
			break;
		default:
			break;
		}
	}

	/**
	 * Runs only while folderView is null, so repeated calls after the first do nothing. It starts
	 * at the root, registers for account changes (undone in dismiss) and puts contentLayout into
	 * page 0, animated if asked.
	 */
	private void initLists(boolean animate) {

		if (this.folderView == null) {
			this.loadDimens();
			this.currentFolder = AppEngine.getInstance().getBookmarkManager().getRootBookmark();
			this.folderPath.add(ResourceUtils.getString(R.string.bookmark_root_folder));
			AppEngine.getInstance().getUserManager().addListener(this);
			AppEngine.getInstance().getBookmarkManager().setSyncEnabled(true);
			this.folderView = new BookmarkListAdapter(this.getContext(), this);
			this.folderView.refresh(false);
			this.addItem = new ToolbarItem();
			this.addItem.setClickListener(this);
			this.addItem.setVisible(false);
			this.bookmarkList = new MovableListView2(this.contentView);
			this.bookmarkList.setSize(2147483646, 2147483646);
			this.bookmarkList.setState(EmptyStateList.STATE_EMPTY);
			this.bookmarkList.setListener((PositionListener) this);
			this.bookmarkList.setLongPressListener(this);
			this.contentLayout.addChild(this.addItem);
			this.contentLayout.addChild(this.bookmarkList);
			this.rebuildBookmarkList(this.folderView.getItems());
			this.mainTabs.setItemAt(this.contentLayout, 0, animate);
			this.mainTabs.layoutChildren();
			this.mainTabs.invalidateFull();
		}

	}

	/**
	 * Returns true (consumed) while animating or editing, or on the bookmark page while a sync is
	 * busy (a toast is shown). Otherwise it enters edit mode through hideLoading and returns
	 * false.
	 */
	final boolean handleBack() {
		boolean handled = true;
		if ((this.rootLayout == null || this.rootLayout.getControlHost() == null
				|| !this.rootLayout.getControlHost().isAnimating()) && !this.isEditing()) {
			if (this.selectMode == 0 && AppEngine.getInstance().getUserManager().isBusy()) {
				ToastUtils.show(R.string.bookmark_sync_limit, 100);
			} else {
				this.hideLoading();
				handled = false;
			}
		}

		return handled;
	}

	private void setTabSelected(int index) {
		// index is the pages' scroll offset (onSelect, onRemoveItem): it moves the tab indicator
		this.tabBar.setScrollOffset(index);
	}

	/**
	 * Builds the history page once; reload must run before initHistoryPage reads the groups.
	 */
	private void initHistory(boolean animate) {
		if (this.historyManager == null) {
			this.historyManager = new BookmarkDataAdapter(this.getContext(), this, 1);
			this.historyManager.reload();
			this.initHistoryPage(animate);
		}

	}

	/**
	 * Returns false at the root or with no folder; otherwise leaves the current folder and returns
	 * true. onKeyDown and onMenuPressed use this to step up before closing.
	 */
	private boolean goUpFolder() {
		boolean wentUp = true;
		// 819087957 is the uuid of the root folder
		if (this.currentFolder == null || this.currentFolder.getUuid() == 819087957)
			wentUp = false;

		if (wentUp) {
			Bookmark item = this.currentFolder;
			this.exitFolder(item);
		}

		return wentUp;
	}

	/**
	 * Slides the list and the back row together from an offset of one list width. With left 0,
	 * width 480 and direction -1 the start x is (0 - 480) * -1 = 480, so rows enter from the
	 * right; direction 1 starts at -480. Both run for 150 ms.
	 */
	private void animateSwap(int direction) {
		Animator listAnimator = new Animator();
		PathPointAnimation listPath = new PathPointAnimation();
		listPath.setInterpolator((byte) 2);
		listPath.setPoints((this.bookmarkList.getLeft() - this.bookmarkList.getWidth()) * direction,
				this.bookmarkList.getTop(), this.bookmarkList.getLeft(), this.bookmarkList.getTop());
		listAnimator.addAnimation(listPath);
		listAnimator.setDuration(150);
		Animator headerAnimator = new Animator();
		PathPointAnimation headerPath = new PathPointAnimation();
		headerPath.setInterpolator((byte) 2);
		headerPath.setPoints((this.addItem.getLeft() - this.bookmarkList.getWidth()) * direction,
				this.addItem.getTop(), this.addItem.getLeft(), this.addItem.getTop());
		headerAnimator.addAnimation(headerPath);
		headerAnimator.setDuration(150);
		this.addItem.startAnimation(headerAnimator);
		this.bookmarkList.startAnimation(listAnimator);
		if (this.bookmarkList.getControlHost() != null) {
			this.bookmarkList.getControlHost().markDirty();
		}

	}

	/**
	 * Only acts on history mode: items 0 and 2 are always enabled, and item 1 is disabled once
	 * started when the adapter has no groups.
	 */
	private void updateToolbar(int mode) {
		if (mode == 1) {
			this.toolbar.enableItem(0);
			this.toolbar.enableItem(2);
			if (this.started && !this.hasHistoryItems()) {
				this.toolbar.disableItem(1);
			} else {
				this.toolbar.enableItem(1);
			}
		}
	}

	/**
	 * Must follow historyManager.reload, as buildHistoryList reads the adapter's groups.
	 */
	private void initHistoryPage(boolean animate) {
		this.historyList = new EmptyStateList(this.contentView);
		this.historyList.setSize(2147483646, 2147483646);
		this.historyList.setState(EmptyStateList.STATE_NO_NETWORK);
		this.historyList.setLongPressListener(this);
		this.historyContainer.addChild(this.historyList);
		this.buildHistoryList();
		this.mainTabs.setItemAt(this.historyContainer, 1, animate);
		this.mainTabs.layoutChildren();
		this.mainTabs.invalidateFull();
	}

	/**
	 * Sets bookmark edit header items from the checked rows: none checked disables all. Otherwise
	 * item 2 is enabled; any checked folder disables items 0 and 1; with no folder checked item 0
	 * is enabled and item 1 only when refreshCount is above 0. Example: three rows checked, one a
	 * folder, leaves only item 2 enabled.
	 */
	private void updateMenu(int checkedCount) {
		if (this.selectMode == 0) {
			if (checkedCount == 0) {
				this.header.disableAll();
			} else if (checkedCount > 0) {
				this.header.enableItem(2);
				boolean hasBookmarks = true;
				if (AppEngine.getInstance().getBookmarkManager().refreshCount() <= 0)
					hasBookmarks = false;

				boolean folderChecked = false;

				int i;
				UiComponent child;
				for (i = 0; i < this.bookmarkList.getChildCount(); ++i) {
					child = (CollapsibleItem) this.bookmarkList.getChildAt(i);
					if (child instanceof BookmarkItem && ((BookmarkItem) child).isChecked()) {
						folderChecked = true;
						break;
					}
				}

				if (folderChecked) {
					this.header.disableItem(0);
					this.header.disableItem(1);
				} else {
					this.header.enableItem(0);
					if (!hasBookmarks) {
						this.header.disableItem(1);
					} else {
						this.header.enableItem(1);
					}
				}
			}

			this.header.invalidateFull();
		}

	}

	/**
	 * Only acts while the back row is visible, i.e. below the root; hideLoading passes true and
	 * exitEditMode false.
	 */
	void setHeaderHidden(boolean hidden) {
		if (this.addItem.isVisible()) {
			this.addItem.setSelectedState(!hidden);
		}

	}

	public Bookmark getCurrentFolder() {
		return this.currentFolder;
	}

	/**
	 * Any selectMode other than 0 returns the history list, which is null before initHistory.
	 */
	@Override
	protected EmptyStateList getCurrentList() {
		EmptyStateList list;
		if (selectMode == 0) {
			list = this.bookmarkList;
		} else {
			list = this.historyList;
		}

		return list;
	}

	@Override
	protected TabBar getContentBar() {
		return this.tabBar;
	}

	@Override
	protected PagedContainer getFooter() {
		return this.mainTabs;
	}

	/**
	 * Ignored while the host is animating. Order matters: editState is reset and the content
	 * reattached before onEditStateChanged removes the header, and leaveEditMode reads selectMode.
	 * Registering this as host listener last makes onTick run and then unregister itself.
	 */
	@Override
	public void exitEditMode() {
		if (this.isEditing()) {
			if (!this.rootLayout.getControlHost().isAnimating()) {
				this.editState = 0;
				this.setHeaderHidden(false);
				this.attachContent(true);
				this.onEditStateChanged(true);
				super.exitEditMode();
				this.leaveEditMode();
				this.rootLayout.layoutChildren();
				this.releaseViews();
				this.rootLayout.getControlHost().setListener(this);
				this.rootLayout.getControlHost().markDirty();
			}
		}

	}

	@Override
	public void onPageSelected(int tab, int previousTab) {
		this.selectMode = tab;
		if (tab == 0) {
			// Before onStart finishes, onStart or restoreSavedTab builds the page instead.
			if (started && this.folderView == null) {
				this.initLists(true);
			}

			this.toolbar.setVisible(false);
			if (bookmarkPage != null) {
				this.bookmarkPage.setVisible(true);
			}
		} else {
			if (started && historyManager == null) {
				this.initHistory(true);
			}

			if (bookmarkPage != null) {
				this.bookmarkPage.setVisible(false);
			}

			this.toolbar.setVisible(true);
			updateToolbar(selectMode);
			EngineManager.getInstance().getStatCollector().countBehavior(209);
		}

		this.toolbar.getParent().layoutChildren();
		this.tabContent.getControlHost().markDirty();
	}

	/**
	 * A null bookmark only shows a toast. Otherwise it fills page 126 with the folder title and
	 * gives SaveFolderClickListener the folder row to update.
	 */
	public void showEditFolderDialog(Bookmark bookmark, BookmarkItem folderItem) {
		if (bookmark == null) {
			ToastUtils.show(R.string.bookmark_not_found, 0);
		} else {
			FavoritesPage dialog = (FavoritesPage) AppEngine.getInstance().getPageManager().getPageOrDialog(126);
			EditField titleField = dialog.getList();
			dialog.setFilterText(bookmark.getTitle());
			dialog.setTitleItem(new SaveFolderClickListener(this, dialog, titleField, bookmark, folderItem));
			// A null or empty title becomes an empty field.
			if (!TextUtils.isEmpty(bookmark.getTitle())) {
				titleField.setText(bookmark.getTitle());
			} else if (titleField != null) {
				titleField.setText("");
			}
			dialog.showDialog();
		}
	}

	/**
	 * A null bookmark only shows a toast. Otherwise page 119 is filled with the title and URL, and
	 * the values before editing are passed to the dialog and to SaveBookmarkClickListener.
	 */
	public void showEditBookmarkDialog(Bookmark bookmark, BookmarkRowItem bookmarkItem) {
		if (bookmark == null) {
			ToastUtils.show(R.string.bookmark_folder_not_found, 0);
		} else {
			StatsReporter.getInstance().report("Edit bookmark页面");
			BookmarkEditPage dialog = (BookmarkEditPage) AppEngine.getInstance().getPageManager()
					.getPageOrDialog(119);
			EditField titleField = dialog.getTitleInput();
			EditField urlField = dialog.getUrlInput();
			urlField.setText(bookmark.getUrl());
			String url = bookmark.getUrl();
			String title = bookmark.getTitle();
			dialog.setOriginalTitleAndUrl(bookmark.getTitle(), bookmark.getUrl());
			dialog.setTitleBarListener(new SaveBookmarkClickListener(this, dialog, titleField, urlField, title, url,
					bookmark, bookmarkItem));
			if (!TextUtils.isEmpty(bookmark.getTitle())) {
				titleField.setText(bookmark.getTitle());
			} else if (titleField != null) {
				titleField.setText("");
			}
			if (!TextUtils.isEmpty(bookmark.getUrl())) {
				urlField.setText(bookmark.getUrl());
			} else if (urlField != null) {
				urlField.setText("");
			}
			dialog.showDialog();
		}
	}

	@Override
	public void onStart(Animator animator) {

	}

	@Override
	public void onTabSelected(ClickableControl control) {

		// Only text labels switch pages; the label's position in the bar picks page 0 or 1, and
		// the whole view is laid out and redrawn.
		if (control instanceof TextControl) {
			if (this.tabBar.indexOfChild(control) == 0) {
				this.mainTabs.goToPage(0);
				StatsReporter.getInstance().report("History", "从History切换到Bookmark", "", 0L);
				StatsReporter.getInstance().report("Bookmark页");
			} else if (this.tabBar.indexOfChild(control) == 1) {
				this.mainTabs.goToPage(1);
				StatsReporter.getInstance().report("History页");
			}

			this.contentView.layoutControls();
			this.contentView.scheduleDraw();

		}
	}

	/**
	 * Registers with whichever lists already exist.
	 */
	@Override
	public void addSelectionListener(SelectionListener listener) {
		if (this.bookmarkList != null) {
			this.bookmarkList.addSelectionListener(listener);
		}

		if (this.historyList != null) {
			this.historyList.addSelectionListener(listener);
		}

	}

	@Override
	public void onItemMoved(SlidingItem movedItem, int fromIndex, SlidingItem targetItem, int toIndex) {
		EngineManager.getInstance().getStatCollector().countBehavior(288);
		if (fromIndex != toIndex) {

			this.dataChanged = true;

			BookmarkManager manager = AppEngine.getInstance().getBookmarkManager();
			int last = toIndex;
			int first = fromIndex;
			if (toIndex < fromIndex) {
				last = fromIndex;
				first = toIndex;
			}

			// renumber every item between the old and the new position
			Bookmark item;
			for (int index = first; index <= last; ++index) {
				UiComponent child = this.bookmarkList.getChildAt(index);
				if (child == movedItem && child instanceof BookmarkRowItem) {
					item = ((BookmarkRowItem) child).getBookmark();
					if (item != null && item.getOrderIndex() != toIndex) {
						manager.setOrderIndex(item, toIndex);
						item.setOrderIndex(toIndex);
					}
				} else if (child == movedItem && child instanceof BookmarkItem) {
					item = ((BookmarkItem) child).getBookmark();
					if (item != null && item.getOrderIndex() != toIndex) {
						manager.setOrderIndex(item, toIndex);
						item.setOrderIndex(toIndex);
					}
				} else if (child instanceof BookmarkItem) {
					item = ((BookmarkItem) child).getBookmark();
					if (item != null && item.getOrderIndex() != index) {
						manager.setOrderIndexOnly(item, index);
						item.setOrderIndex(index);
					}
				} else if (child instanceof BookmarkRowItem) {
					item = ((BookmarkRowItem) child).getBookmark();
					if (item != null && item.getOrderIndex() != index) {
						manager.setOrderIndexOnly(item, index);
						item.setOrderIndex(index);
					}
				}
			}

		}
	}

	@Override
	public void onItemTouched(UiComponent component) {
		if (!this.isEditing()) {
			if (this.mainTabs.currentPage == 0) {
				this.selectMode = 0;
			} else {
				this.selectMode = 1;
			}

			if (this.selectMode == 0 && AppEngine.getInstance().getUserManager().isBusy()
					&& NetworkState.isConnected()) {
				ToastUtils.show(R.string.bookmark_sync_limit, 100);
			} else {
				this.hideLoading();
			}
		}
	}

	/**
	 * While no sync runs the refresh is posted now (message 113); otherwise it is deferred
	 * until onSyncDone sends message 112.
	 */
	@Override
	public void onUserChanged(String oldAccount, String newAccount) {
		if (!AppEngine.getInstance().getUserManager().isBusy()) {
			this.messageHandler.sendEmptyMessage(113);
		} else {
			this.pendingRefresh = true;
		}

	}

	@Override
	public void onSyncBegin() {
	}

	@Override
	public void onSyncSuccess(int code) {
	}

	@Override
	public void onSyncPaused(int code) {
	}

	@Override
	public void onDataReloaded() {
	}

	/**
	 * Drops the rows saved by collectSelectedItems from the list, then leaves edit mode.
	 */
	public void onBookmarksMoved(ArrayList movedBookmarks, int folderId) {
		if (this.bookmarkList != null && this.selectedItems != null) {
			for (int i = 0; i < this.selectedItems.size(); ++i) {
				this.bookmarkList.removeChild((UiComponent) this.selectedItems.get(i));
			}
		}

		this.exitEditMode();
	}

	/**
	 * Removes the given items from the history list, together with groups left
	 * empty.
	 * 
	 * @param items
	 *            The items
	 */
	public void removeHistoryItems(List items) {
		if (this.historyList != null && items != null) {
			int count = items.size();
			if (count > 0) {
				for (int i = 0; i < count; ++i) {
					// Each removed card is taken out of both the list and its header; a header
					// left with no cards is removed too.
					CardItem node = this.findHistoryItem((HistoryItem) items.get(i));
					if (node != null) {
						this.historyList.removeChild(node);
						ExpandableArrowItem group = this.findHistoryGroup(node.getLongClickHandler());
						if (group != null) {
							group.removeChild(node);
							if (group.getCardCount() <= 0) {
								this.historyList.removeChild(group);
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Does nothing before the history page is built.
	 */
	protected void removeChildren(List groups, List children) {
		if (this.historyManager != null) {
			this.historyManager.removeChildren(groups, children);
		}

	}

	/**
	 * Counts groups, not cards.
	 */
	public boolean hasHistoryItems() {
		return this.historyManager != null && this.historyManager.getCount() > 0;
	}

	@Override
	public boolean onItemLongClick(UiComponent component) {
		StatCollector stats = EngineManager.getInstance().getStatCollector();
		if (this.rootLayout == null || this.rootLayout.getControlHost() == null
				|| !this.rootLayout.getControlHost().isAnimating()) {
			// Long-pressing a row also chooses the page mode; other components keep the previous
			// selectMode.
			if (component instanceof BookmarkRowItem || component instanceof BookmarkItem) {
				this.selectMode = 0;
				stats.countBehavior(211);
			} else if (component instanceof CardItem) {
				this.selectMode = 1;
				stats.countBehavior(216);
			}

			if (!this.isEditing()) {
				if (this.selectMode == 0 && AppEngine.getInstance().getUserManager().isBusy()
						&& NetworkState.isConnected()) {
					ToastUtils.show(R.string.bookmark_sync_limit, 100);
				} else {
					// Enters edit mode, then toggles the pressed row.
					this.hideLoading();
					((CollapsibleItem) component).toggleExpanded();
				}
			}
		}

		return true;
	}

	@Override
	public void onIndexChanged(int index) {

	}

	@Override
	public void onRangeEnd(int index, int previousIndex) {
		this.tabBar.setSelectedIndex(index);
	}

	@Override
	public void onTick(Animator animator) {
		if (this.isEditing()) {
			this.hideAllItems();
		} else {
			this.showAllItems();
			if (this.selectMode == 0) {

			}
		}

		if (this.selectMode == 0) {
			this.folderView.refresh(false);
			this.folderView.setDirty(false);
		}

		if (this.rootLayout.getControlHost() != null) {
			this.rootLayout.getControlHost().setListener((AnimatorListener) null);
		}

		this.rootLayout.layoutChildren();
		this.rootLayout.invalidateFull();
		if (this.pendingAction == 1) {
			this.openSelected();
		}

	}

	/**
	 * Moves a bookmark or folder dropped onto a folder into that folder. A
	 * bookmark already present in the target folder is not moved.
	 */
	@Override
	public void onItemSwapped(SlidingItem droppedItem, int fromIndex, SlidingItem targetItem, int toIndex) {
		// A folder dropped on a folder is moved without the duplicate check applied to bookmark
		// rows.
		if (droppedItem instanceof BookmarkItem && targetItem instanceof BookmarkItem) {

			// Move item to new folder
			ArrayList moved = new ArrayList();
			moved.add(((BookmarkItem) droppedItem).getBookmark());

			BookmarkItem folder = (BookmarkItem) targetItem;
			AppEngine.getInstance().getBookmarkManager().moveBookmarks(moved, folder.getBookmark().getUuid());
		} else if (droppedItem instanceof BookmarkRowItem && targetItem instanceof BookmarkItem) {
			ArrayList moved = new ArrayList();
			BookmarkRowItem row = (BookmarkRowItem) droppedItem;
			moved.add(row.getBookmark());

			BookmarkItem folder = (BookmarkItem) targetItem;
			// Looks for a bookmark with the same URL in the target folder; if found, the drag is
			// released, a toast is shown and nothing moves.
			Bookmark existing = AppEngine.getInstance().getBookmarkManager()
					.findBookmarkInCache(row.getBookmark().getUrl(), folder.getBookmark().getUuid());
			if (existing == null) {
				AppEngine.getInstance().getBookmarkManager().moveBookmarks(moved, folder.getBookmark().getUuid());
				this.bookmarkList.startItemDrag(droppedItem, toIndex);
			} else {
				this.bookmarkList.releaseDrag();
				ToastUtils.show(R.string.bookmark_move_into_itself, 0);
			}
		}

		if (this.bookmarkList != null) {
			this.bookmarkList.updateStateResources();
		}

	}

	@Override
	protected void onEditStateChanged(boolean animate) {
		this.tabContent.setVisible(true);
		if (this.selectMode == 0) {
			this.rootLayout.removeChild(this.header);
			if (animate) {
				CanvasUtils.addAlphaAnimation(this.bookmarkPage);
			}

			this.header = null;
		} else {
			this.rootLayout.removeChild(this.header);
			this.updateToolbar(this.selectMode);
			if (animate) {
				CanvasUtils.addAlphaAnimation(this.toolbar);
			}

			this.header = null;
			this.toolbar.getControlHost().layoutControls();
			this.toolbar.invalidateFull();
		}

	}

	/**
	 * Always returns true.
	 */
	public boolean markDialogClosed() {
		AppEngine.getInstance().getPageManager().closePageById(103);
		return true;
	}

	@Override
	public void onSkinChanged(int scale) {
		super.onSkinChanged(scale);
		this.contentView.layoutControls();
		this.tabBar.onSkinChanged(scale);
		this.mainTabs.onSkinChanged(scale);
		this.bookmarkPage.onSkinChanged(scale);
		AppEngine.getInstance().getSkinManager().applyToControl(this.rootLayout);
		this.mainTabs.setBackgroundColor(ResourceUtils.getColor(R.color.theme_func_mask_normal));
		if (this.addItem != null) {
			this.addItem.onSkinChanged(scale);
		}
		if (this.bookmarkList != null) {
			this.bookmarkList.onSkinChanged(scale);
		}

		if (this.historyList != null) {
			this.historyList.onSkinChanged(scale);
		}

	}

	/**
	 * Lays the page out again and redraws it after its content changed.
	 */
	public void refreshView() {
		this.rootLayout.layoutChildren();
		this.rootLayout.invalidateFull();
	}

	/**
	 * Saves the bookmark list offset only, for restoreBookmarkScroll.
	 */
	public void hideOverlay() {
		this.bookmarkScrollPos = this.bookmarkList.getScrollY();
	}

	@Override
	public void onSelect(int index) {
		this.setTabSelected(index);
	}

	@Override
	public void onSelectRange(int start, int end) {

	}

	public boolean isAtRoot() {
		// True only at the root, where folderDepth is 0.
		return this.folderDepth < 1;
	}

	public void saveHistoryScroll() {
		this.historyScrollPos = this.historyList.getScrollY();
	}

	@Override
	public void onRemoveItem(int index) {
		this.setTabSelected(index);
	}

	@Override
	public void dismiss() {
		if (this.isEditing()) {
			this.onPageHidden();
		}

		super.dismiss();
		if (this.dataChanged) {
			this.getContext().getContentResolver().notifyChange(BookmarkUris.BOOKMARK_URI, null);
		}

		this.markDialogClosed();
		if (this.folderView != null) {
			this.folderView.setDirty(false);
			this.folderView.unregisterObserver();
			this.bookmarkPage.detach();
			AppEngine.getInstance().getUserManager().removeListener(this);
			this.bookmarkList.setListener((PositionListener) null);
			this.bookmarkPage.saveProgress();
		}

	}

	public void restoreBookmarkScroll() {
		this.bookmarkList.scrollTo(this.bookmarkScrollPos);
	}

	@Override
	public void onSelectionPartial(int checkedCount) {
		if (this.header != null) {
			if (this.selectMode == 1) {
				if (checkedCount > 0) {
					this.header.enableAll();
				} else {
					this.header.disableAll();
				}
				this.header.invalidateFull();
				return;
			} else {
				this.updateMenu(checkedCount);
			}
		}
	}

	public void restoreHistoryScroll() {
		this.historyList.scrollTo(this.historyScrollPos);
	}

	/**
	 * Shows at most one confirmation; confirming runs ClearAllClickListener.
	 */
	public void showClearDialog() {
		if (this.confirmDialog == null || !this.confirmDialog.isShowing()) {
			DialogBuilder builder = new DialogBuilder(this.getContext());
			builder.setSubtextRes(R.string.bookmark_delete_confirm);
			builder.setCaption((String) null);
			builder.setTitleRes(R.string.button_ok_text, ButtonStyle.RED);
			builder.setListener(new ClearAllClickListener(this));
			builder.setMessageResOnly(R.string.button_cancel_text);
			this.confirmDialog = builder.build();
			this.confirmDialog.show();
		}
	}

	/**
	 * Keeps the scroll offset across the rebuild, which clears and refills the list.
	 */
	public void refreshHistory() {
		if (this.historyList != null) {
			this.saveHistoryScroll();
			this.buildHistoryList();
			this.restoreHistoryScroll();
			this.updateToolbar(this.selectMode);
			this.historyList.getControlHost().layoutControls();
			this.historyList.invalidateFull();
		}

	}

	/**
	 * Deletes the bookmarks and folders and lists the folder's rows again without them.
	 */
	final void deleteBookmarks(List items) {
		this.folderView.removeItems(items);
		this.reloadIfNeeded();
	}

	/**
	 * Leaves edit mode; the checked rows' URLs are kept for openSelected, which runs when the
	 * transition ends if pendingAction is 1.
	 */
	final void switchMode() {
		this.collectSelectedNames();
		this.exitEditMode();
	}

	/**
	 * Ignored during an animation. Enters edit mode unless online, on the bookmark page and a sync
	 * is busy, which only shows a toast; offline it always enters.
	 */
	public void requestEditMode() {
		if (this.rootLayout == null || this.rootLayout.getControlHost() == null
				|| !this.rootLayout.getControlHost().isAnimating()) {
			if (!NetworkState.isConnected()) {
				this.hideLoading();
			} else if (this.selectMode == 0 && AppEngine.getInstance().getUserManager().isBusy()) {
				ToastUtils.show(R.string.bookmark_sync_limit, 100);
			} else {
				this.hideLoading();
			}
		}
	}

	/**
	 * Rebuilds the bookmark list, keeping its scroll position.
	 */
	public void reloadIfNeeded() {
		// Layout runs before the saved offset is applied, so it measures the new rows.
		if (this.bookmarkList != null) {
			this.hideOverlay();
			this.rebuildBookmarkList(this.folderView.getItems());
			this.contentLayout.layoutChildren();
			this.restoreBookmarkScroll();
			this.contentLayout.invalidateFull();
		}

	}

	public void onPause() {

	}

	/**
	 * Order matters: the header is created in attachToContainer before enterEditMode.
	 */
	@Override
	public void hideLoading() {
		// editState is set before the header and content are built, and this page is registered as
		// host listener so onTick runs when the transition is processed.
		super.hideLoading();
		editState = 1;
		// Expand-on-open is enabled only at the root.
		setExpandOnOpen(isAtRoot());
		setHeaderHidden(true);

		initContent();
		attachToContainer();
		enterEditMode();

		rootLayout.getControlHost().setListener(this);
		rootLayout.layoutChildren();

		recycleViews();
		rootLayout.getControlHost().markDirty();
	}

	@Override
	public void onPageHidden() {
		super.exitEditMode();
		attachContent(false);
		onEditStateChanged(false);
		if (this.selectMode == 0) {
			exitEditBookmarks();
		} else {
			exitEditHistory();
		}

		editState = 0;
		showAllItems();

		rootLayout.layoutChildren();
		rootLayout.invalidateFull();
	}

	@Override
	public void onPageClosed() {
		if (bookmarkList != null) {
			this.bookmarkList.handleTouchUp();
		}

		if (historyList != null) {
			this.historyList.handleTouchUp();
		}

	}

	@Override
	public void onBeforeShow() {
		if (this.pendingRefresh) {
			this.messageHandler.sendEmptyMessage(112);
			this.pendingRefresh = false;
		}

	}

	/**
	 * @param control
	 *            The node that was clicked.
	 */
	@Override
	public void onClick(ClickableControl control) {
		// In edit mode a click only toggles the row. Otherwise a bookmark row opens its URL with
		// type 3 and a card with type 2, both closing the dialog; rows with empty URLs do nothing.
		// A folder row is entered, and the back row leaves the folder it holds.
		StatCollector stats = EngineManager.getInstance().getStatCollector();
		if (this.isEditing()) {
			if (control instanceof CollapsibleItem) {
				((CollapsibleItem) control).toggleExpanded();
			}
		} else {

			if (control instanceof BookmarkRowItem) {
				String url = ((BookmarkRowItem) control).getBookmark().getUrl();
				if (!TextUtils.isEmpty(url)) {
					AppEngine.getInstance().openUrl(url, (byte) 3, 33);
					stats.countBehavior(285);
					this.markDialogClosed();
				}
			} else if (control instanceof CardItem) {
				StatsReporter.getInstance().report("History", "点击任意History", "", 0L);
				CardItem historyItemNode = (CardItem) control;
				String url = historyItemNode.getClickHandler().getUrl();
				if (!TextUtils.isEmpty(url)) {
					AppEngine.getInstance().openUrl(url, (byte) 2, 33);
					this.markDialogClosed();
				}
			} else if (control instanceof BookmarkItem) {
				BookmarkItem folderItem = (BookmarkItem) control;
				this.enterFolder(folderItem.getBookmark());
			} else if (control instanceof ToolbarItem) {
				this.exitFolder(addItem.getBookmark());
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return keyCode != KeyEvent.KEYCODE_BACK || this.selectMode != 0 || this.isEditing() ? super.onKeyDown(keyCode, event)
				: (!this.goUpFolder() ? super.onKeyDown(keyCode, event) : true);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (savedState != null) {
			if (savedState.getInt("FAVORITE_TAB_TYPE") == 0) {
				this.showBookmarkTab();
			} else {
				this.initHistory(false);
				this.switchTab(1);

				this.messageHandler.sendEmptyMessageDelayed(111, 100L);
			}

			this.started = true;
		} else {
			this.showBookmarkTab();
			this.started = true;
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (this.bookmarkList != null) {
				this.bookmarkList.resetItemStates();
			}

			if (this.historyList != null) {
				this.historyList.resetItemStates();
			}
		}

	}

	@Override
	protected void attachToContainer() {

		this.header = new HistoryListView();

		super.attachToContainer();
		if (this.selectMode == 0) {
			this.header.setClickListener(this.itemListener);
		} else {
			// History toolbar
			this.header.setClickListener(this.menuListener);
		}

		if (this.selectMode == 0) {
			this.header.loadEntries(R.array.bookmark_edit_header_entries);
		} else {
			this.header.loadEntries(R.array.bookmark_header_entries);
			this.header.disableItem(1);
		}

		this.tabContent.setVisible(false);
		this.header.setSize(2147483646, ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height));
		this.rootLayout.addChild(this.header);
	}

	/**
	 * Opens page 125 with a unique generated title; AddBookmarkClickListener handles saving.
	 */
	public void showFolderPicker() {
		FuncPanelDialog dialog = (FuncPanelDialog) AppEngine.getInstance().getPageManager().getPageOrDialog(125);
		EditField titleField = dialog.getListView();
		titleField.setText(AppEngine.getInstance().getBookmarkManager().generateUniqueTitle());
		dialog.setTitleBarListener(new AddBookmarkClickListener(this, dialog, titleField));
		dialog.showDialog();
	}

	public void onMenuPressed() {
		// goUpFolder is only tried on the bookmark page outside edit mode; if it steps up, the
		// dialog stays, otherwise it closes.
		if (!(selectMode == 0 && !isEditing() && goUpFolder())) {
			AppEngine.getInstance().getPageManager().closePageById(this.getDialogId());
		}
	}
}
