/*
 * Shows bookmarks and history as two pages of a ViewFlipper: child 0 is the bookmark page, child 1
 * the history page, and two tabs switch between them. The constructor loads both adapters,
 * inflates the layout, builds both pages through populateContent, then selects the bookmark tab
 * and expands the first history group. Whenever adapter contents change, populateContent swaps the
 * affected page between a BgPainter placeholder (adapter empty) and a list view (adapter
 * non-empty), keeping the tab that was shown. onWindowResult writes finished add and edit dialogs
 * into the bookmark adapter, and onStop clears both adapters and recycles placeholder bitmaps.
 */
package com.tencent.mtt.ui.window;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.common.view.ToastHelper;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryEntry;
import com.tencent.mtt.engine.bookmark.Bookmark;
import com.tencent.mtt.ui.BookMarkAdapter;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.IconTextView;
import com.tencent.mtt.ui.MttExpandableListView;
import com.tencent.mtt.ui.MttListView;
import com.tencent.mtt.ui.ToolBar;
import com.tencent.mtt.ui.dialog.MttAlertDialog;
import com.tencent.mtt.ui.dialog.MttAlertDialog$MttAlertDlgBuilder;
import com.tencent.mtt.ui.favorite.BgPainter;
import com.tencent.mtt.ui.favorite.HistoryExpandAdapter;

public class FavoriteWindow extends MttFunctionWindow implements
		MttWindowEventListener {
	/**
	 * Holds exactly two children once populateContent has run: index 0 for bookmarks and index 1
	 * for history; getCurrentTab reads the displayed index as the tab number.
	 */
	private ViewFlipper contentFlipper;

	ImageView backButton;

	ImageView clearButton;

	IconTextView bookmarkTab;

	IconTextView historyTab;

	BookMarkAdapter bookmarkAdapter;

	HistoryExpandAdapter historyAdapter;

	MttListView bookmarkListView;

	MttExpandableListView historyListView;

	private ClickHandler clickListener;

	private MttAlertDialog alertDialog;

	/**
	 * Set only by broadcastSnapshot; onWindowResult with action 0 writes the edited title and URL
	 * into this object, so a result arriving before any snapshot is dropped.
	 */
	private Bookmark currentBookmark;

	/**
	 * The constructor's context, kept so pages can be rebuilt later from methods that receive no
	 * context.
	 */
	Context windowContext;

	/**
	 * If still showing when the window stops, onStop dismisses it and nulls it.
	 */
	Dialog dialog;

	private Animation.AnimationListener animationListener = new WindowAnimationListener(
			this);

	@Override
	public void onWindowChanged( int event) {
	}

	/**
	 * Reads "action" and "result" from data; only result 1 does anything, and any action other
	 * than 2 or 0 is ignored.
	 */
	@Override
	public void onWindowResult(int requestCode, Bundle data) {
		if (data == null)
			return;

		int op = data.getInt("action");
		if (op == 2) {
			int choice = data.getInt("result");
			if (choice == 1) {
				String name = data.getString("title");

				String url = data.getString("url");
				// Looks the URL up first, so an already bookmarked URL is never added twice; the
				// existing entry keeps its URL and only takes the new title.
				Bookmark bookmark = AppEngine.getInstance()
						.getBookmarkManager().findBookmark(url);
				if (bookmark == null) {
					Bookmark item = new Bookmark(name, url);
					// When the adapter refuses the add, an alert dialog replaces the success
					// toast; the update branch below follows the same pattern.
					if (bookmarkAdapter.addBookmark(item))
						ToastHelper
								.showToast(R.string.bookmark_add_succeed, 0);
					else {
						MttAlertDialog$MttAlertDlgBuilder builder = new MttAlertDialog$MttAlertDlgBuilder(
								getContext());
						builder.setMessageRes(R.string.bookmark_override_fail);
						builder.setTitleAndIcon(R.string.info,
								R.drawable.dialog_select_icon);
						builder.setOkButton(R.string.ok, null);
						builder.create().show();
					}
				} else {
					bookmark.setTitle(name);
					if (bookmarkAdapter.updateBookmark(bookmark))
						ToastHelper
								.showToast(R.string.bookmark_add_succeed, 0);
					else {
						MttAlertDialog$MttAlertDlgBuilder builder = new MttAlertDialog$MttAlertDlgBuilder(
								getContext());
						builder.setMessageRes(R.string.bookmark_override_fail);
						builder.setTitleAndIcon(R.string.info,
								R.drawable.dialog_select_icon);
						builder.setOkButton(R.string.ok, null);
						builder.create().show();
					}
				}
			}
		} else if (op == 0) {
			int choice = data.getInt("result");
			if (choice == 1 && currentBookmark != null) {
				String title = data.getString("title");
				String url = data.getString("url");

				currentBookmark.setTitle(title);
				currentBookmark.setUrl(url);
				bookmarkAdapter.updateBookmark(currentBookmark);
			}
		}
	}

	public FavoriteWindow(Context context) {
		super(context);

		this.enableAnimations();

		// Must match the id that onCancel passes to closeWindow(1).
		windowId = 1;
		clickListener = new ClickHandler(this);
		windowContext = context;

		bookmarkAdapter = new BookMarkAdapter(context, this);
		historyAdapter = new HistoryExpandAdapter(context, this, 1);
		// On OutOfMemoryError the engine is asked to free memory and construction continues with
		// whatever the adapters managed to load.
		try {
			bookmarkAdapter.reload();
			historyAdapter.reload();
		} catch (OutOfMemoryError e) {
			AppEngine.getInstance().releaseMemory(0);
		}

		setContentView(R.layout.favorite);

		View v = findViewById(R.id.bookmarkparent);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v
				.getLayoutParams();
		layoutParams.width = RelativeLayout.LayoutParams.FILL_PARENT;
		layoutParams.height = RelativeLayout.LayoutParams.FILL_PARENT;
		v.setLayoutParams(layoutParams);

		bookmarkTab = (IconTextView) findViewById(R.id.bookmarkName);
		bookmarkTab.setOnClickListener(clickListener);
		historyTab = (IconTextView) findViewById(R.id.historyName);
		historyTab.setOnClickListener(clickListener);

		// The theme's night_alpha float is scaled to a 0–255 text alpha; for example, 0.5 gives
		// Math.round(127.5) = 128.
		TypedValue value = new TypedValue();
		Context con = getContext();
		con.getTheme()
				.resolveAttribute(R.attr.night_alpha, value, true /* resolveRefs */);
		int alpha = Math.round(value.getFloat() * 255.0f);
		bookmarkTab.setTextAlpha(alpha);
		historyTab.setTextAlpha(alpha);

		backButton = (ImageView) findViewById(R.id.back);
		backButton.setOnClickListener(clickListener);
		clearButton = (ImageView) findViewById(R.id.clear);
		clearButton.setOnClickListener(clickListener);

		contentFlipper = (ViewFlipper) findViewById(R.id.contentFlipper);
		// Pages are built before selectTab(0) so the flipper has a child to display.
		// expandFirstGroup also runs afterwards because historyListView is set only when
		// getHistoryPage creates the list.
		populateContent(context);

		selectTab(0);
		expandFirstGroup();
	}

	/**
	 * Rebuilds each page only when getBookmarkPage or getHistoryPage returns a new view; null
	 * means the current child is already the right kind. Removing and re-adding a child disturbs
	 * the displayed index, so the tab is read before and restored with selectTab after. On the
	 * first call the flipper is empty: the bookmark page goes in at 0, then the history page at 1,
	 * since the count of 1 is not above 1. Restoring tab 1 also reloads history, through
	 * selectTab.
	 */
	private void populateContent(Context context) {
		View v = getBookmarkPage(context);
		if (v != null) {
			int currentTabIndex = getCurrentTab();
			int numOfChildren = contentFlipper.getChildCount();
			if (numOfChildren > 0)
				contentFlipper.removeViewAt(0);
			contentFlipper.addView(v, 0);
			selectTab(currentTabIndex);
		}

		v = getHistoryPage(context);
		if (v != null) {
			int currentTabIndex = getCurrentTab();
			int numOfChildren = contentFlipper.getChildCount();
			if (numOfChildren > 1)
				contentFlipper.removeViewAt(1);
			contentFlipper.addView(v, 1);
			selectTab(currentTabIndex);
		}
	}

	/**
	 * Needs at least two values, passed to removeChild as range[0] and range[1]; afterwards the
	 * clear button and pages are refreshed, so a history emptied this way switches to the
	 * placeholder.
	 */
	private void applyHistoryRange(short[] range) {
		if (range != null && range.length >= 2 && historyAdapter != null) {
			historyAdapter.removeChild(range[0], range[1]);
			updateClearButton();
			populateContent(windowContext);
		}
	}

	/**
	 * Records the URL with code 2 only when it is non-empty, but closes the window through
	 * onCancel in every case.
	 */
	private void recordHistoryVisit(HistoryEntry historyItem) {
		if (historyItem != null && historyItem.getUrl() != null
				&& historyItem.getUrl().length() > 0) {
			AppEngine.getInstance().recordVisit(historyItem.getUrl(),
					(byte) 2);
		}
		this.onCancel();
	}

	private void recordBookmarkVisit(Bookmark book) {
		if (book != null && book.getUrl() != null && book.getUrl().length() > 0) {
			AppEngine.getInstance().recordVisit(book.getUrl(),
					(byte) 3);
		}
		// The Handler is bound to the current thread's Looper, so RefreshRunnable runs after the
		// current callback returns rather than inside it.
		new Handler().post(new RefreshRunnable(this));
	}

	/**
	 * Returns null when nothing must change: either the adapter is empty and a placeholder already
	 * shows, or it has items and a list already shows. With fewer than two flipper children,
	 * currentPage stays null and a page is always created. A placeholder being replaced has its
	 * bitmaps recycled first.
	 */
	private View getBookmarkPage(Context context) {
		View currentPage = null, page = null;
		if (contentFlipper.getChildCount() >= 2)
			currentPage = contentFlipper.getChildAt(0);
		if (bookmarkAdapter.getCount() == 0) {
			if (currentPage instanceof BgPainter)
				return null;
			else {
				BgPainter p = new BgPainter(context);
				p.setBackgroundMode(1);
				page = p;
				// While the placeholder shows, getBookmarkListView returns null.
				bookmarkListView = null;
			}
		} else if (!(currentPage instanceof MttListView)) {
			if (currentPage instanceof BgPainter) {
				BgPainter painter = (BgPainter) currentPage;
				painter.recycleBitmaps();
			}

			page = createBookmarkList(context);
			bookmarkListView = (MttListView) page;
		}

		return page;
	}

	/**
	 * Removes by URL and then rebuilds the pages, so removing the last bookmark brings up the
	 * placeholder.
	 */
	private void removeBookmarkEntry(Bookmark bookmark) {
		if (bookmark != null && bookmark instanceof Bookmark) {
			if (bookmarkAdapter != null) {
				bookmarkAdapter.removeBookmark(bookmark.getUrl());
				populateContent(windowContext);
			}
		}
	}

	private MttListView createBookmarkList(Context context) {
		MttListView b = new MttListView(context);
		b.setFadingEdgeLength(0);
		b.setOnItemClickListener(clickListener);
		b.setOnItemLongClickListener(clickListener);
		b.setDivider(getContext().getResources().getDrawable(
				R.drawable.favorite_divider_line));
		b.setDividerHeight(2);
		b.setSelector(R.drawable.transparent);
		b.setAdapter(bookmarkAdapter);

		TypedValue value = new TypedValue();
		// The home_BG attribute is used through its resourceId, so it must reference a color
		// resource for getColor to succeed.
		getContext().getTheme().resolveAttribute(R.attr.home_BG, value, true /* resolveRefs */);
		b.setBackgroundColor(context.getResources().getColor(value.resourceId));

		return b;
	}

	private void broadcastSnapshot(Bookmark item) {
		if (item != null) {
			// Remembered so that a later action-0 result from onWindowResult edits this same
			// bookmark.
			currentBookmark = item;

			Intent intent = new Intent("i.add_snapshot");
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.putExtra("url",
					currentBookmark.getUrl());
			intent.putExtra("title",
					currentBookmark.getTitle());
			AppEngine.getInstance().getContext().sendBroadcast(intent);
		}
	}

	/**
	 * Same decision as getBookmarkPage, keyed on history group count and MttExpandableListView,
	 * with placeholder mode 3 instead of 1.
	 */
	private View getHistoryPage(Context context) {
		View v = null, currentPage = null;
		if (contentFlipper.getChildCount() >= 2)
			currentPage = contentFlipper.getChildAt(1);
		if (historyAdapter.getGroupCount() == 0) {
			if (currentPage instanceof BgPainter)
				return null;
			else {
				BgPainter b = new BgPainter(context);
				b.setBackgroundMode(3);
				v = b;
				historyListView = null;
			}
		} else if (!(currentPage instanceof MttExpandableListView)) {
			if (currentPage instanceof BgPainter) {
				BgPainter painter = (BgPainter) currentPage;
				painter.recycleBitmaps();
			}

			MttExpandableListView p = createHistoryList(context);
			v = p;
			historyListView = p;
		}
		return v;
	}

	private MttExpandableListView createHistoryList(Context context) {
		MttExpandableListView h = new MttExpandableListView(context);
		h.setAdapter(historyAdapter);
		h.setGroupIndicator(null);
		h.setDivider(getContext().getResources().getDrawable(
				R.drawable.favorite_divider_line));
		h.setDividerHeight(2);
		h.setChildDivider(getContext().getResources().getDrawable(
				R.drawable.favorite_divider_line));
		h.setChildIndicator(null);

		h.setFadingEdgeLength(0);
		h.setOnChildClickListener(clickListener);
		h.setOnItemLongClickListener(clickListener);
		h.setSelector(R.drawable.transparent);

		TypedValue value = new TypedValue();
		getContext().getTheme().resolveAttribute(R.attr.home_BG, value, true /* resolveRefs */);
		h.setBackgroundColor(context.getResources().getColor(value.resourceId));

		h.setOnGroupCollapseListener(new CollapseListener(this));
		h.setOnGroupExpandListener(new ExpandListener(this));
		return h;
	}

	/**
	 * The selected tab is also made non-clickable, so tapping it again does nothing. A value other
	 * than 0 or 1 changes only the clear button.
	 */
	private void selectTab(int tab) {
		switch (tab) {
		case 0:
			bookmarkTab.setSelected(true);
			bookmarkTab.setClickable(false);
			historyTab.setSelected(false);
			historyTab.setClickable(true);
			contentFlipper.setDisplayedChild(0);
			break;
		case 1:
			bookmarkTab.setSelected(false);
			bookmarkTab.setClickable(true);
			historyTab.setSelected(true);
			historyTab.setClickable(false);
			// History is reloaded on every switch to its tab, guarded against OutOfMemoryError the
			// same way as in the constructor.
			try {
				if (historyAdapter != null)
					historyAdapter.reload();
			} catch (OutOfMemoryError e) {
				AppEngine.getInstance().releaseMemory(0);
			}
			contentFlipper.setDisplayedChild(1);

			// In cognito mode the notification shows only while shouldNotifyCognito is true, and
			// setCognitoNotified(false) is called right after it is shown.
			if (AppEngine.getInstance().getSettings().isCognitoMode()) {
				if (AppEngine.getInstance().getSettings().shouldNotifyCognito()) {
					ToastHelper.showNotification(
							R.string.in_cognito_notification,
							1);
					AppEngine.getInstance().getSettings().setCognitoNotified(false);
				}
			}
			break;
		}

		updateClearButton();
	}

	private void expandFirstGroup() {
		if (historyAdapter.getGroupCount() > 0 && historyListView != null) {
			historyListView.expandGroup(0);
		}
	}

	final void dismissWindow() {
		super.dismiss();
	}

	/**
	 * Returns 0 while the flipper is still empty, as during the constructor's first
	 * populateContent call.
	 */
	final int getCurrentTab() {
		int currentTab = 0;
		if (contentFlipper.getChildCount() > 0)
			currentTab = contentFlipper.getDisplayedChild();
		return currentTab;
	}

	/**
	 * A null bookmark gets an error alert instead of the editor. Otherwise the fields are
	 * pre-filled and the cursor is placed at the end of the text, capped at 100 for the title and
	 * 256 for the URL; a 300-character URL, for example, puts the cursor at 256. The original URL
	 * is kept as the URL field's tag.
	 */
	private void showBookmarkEditDialog(final Bookmark bookmark) {
		LayoutInflater li = LayoutInflater.from(AppEngine.getInstance()
				.getContext());
		if (bookmark == null) {
			MttAlertDialog$MttAlertDlgBuilder builder = new MttAlertDialog$MttAlertDlgBuilder(
					AppEngine.getInstance().getContext());
			builder.setMessageRes(R.string.bookmark_edit_failed);
			builder.setTitleAndIcon(R.string.info, R.drawable.dialog_select_icon);
			builder.setOkButton(R.string.ok, null);
			builder.create().show();
		} else {
			View v = li.inflate(R.layout.bookmark_edit, null);
			MttAlertDialog$MttAlertDlgBuilder builder = new MttAlertDialog$MttAlertDlgBuilder(
					AppEngine.getInstance().getContext());
			builder.setTitleAndIcon(R.string.bookmark_edit,
					R.drawable.dialog_select_icon);
			builder.setCancelButton(R.string.cancel, null);
			builder.setOkButton(R.string.ok, new BookmarkEditListener(this, v,
					bookmark));

			EditText titleEditText = (EditText) v
					.findViewById(R.id.editText_Title);
			EditText urlEditText = (EditText) v.findViewById(R.id.editText_URL);

			if (!TextUtils.isEmpty(bookmark.getTitle())) {
				titleEditText.setText(bookmark.getTitle());
				titleEditText
						.setSelection(bookmark.getTitle().length() < 100 ? bookmark
								.getTitle().length()
								: 100);
				titleEditText.setSelected(true);
			} else {
				if (titleEditText != null)
					titleEditText.setText("");
			}

			if (!TextUtils.isEmpty(bookmark.getUrl())) {
				urlEditText.setText(bookmark.getUrl());
				urlEditText.setSelection((bookmark.getUrl().length() < 256 ? bookmark
						.getUrl().length() : 256));
				urlEditText.setTag(bookmark.getUrl());
			} else {
				if (urlEditText != null)
					urlEditText.setText("");
			}

			builder.setBodyView(v);
			builder.create().show();
		}
	}

	@Override
	public void setTitleBar(BrowserTitleBar mttTitleBar) {
	}

	@Override
	public void setToolBar(ToolBar mttToolBar) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onResume() {
	}

	/**
	 * Besides dismissing the dialog, this asks the window manager to close window 1 through
	 * onCancel.
	 */
	@Override
	public void dismiss() {
		super.dismiss();
		this.onCancel();

	}

	public boolean onCancel() {
		AppEngine.getInstance().getWindowManager().closeWindow(1);
		return true;
	}

	@Override
	public void onEnter() {
	}

	@Override
	public void onExit() {
	}

	@Override
	public void updateSize(int w, int h) {
		super.updateSize(w, h);
		// Invalidating the decor view forces a redraw at the new size.
		getWindow().getDecorView().invalidate();
	}

	public MttListView getBookmarkListView() {
		return bookmarkListView;
	}

	public MttExpandableListView getHistoryListView() {
		return historyListView;
	}

	final void showClearHistoryDialog() {
		// At most one clear-history dialog at a time; while the previous one is showing, this call
		// does nothing.
		if (alertDialog == null || !alertDialog.isShowing()) {
			MttAlertDialog$MttAlertDlgBuilder builder = new MttAlertDialog$MttAlertDlgBuilder(
					getContext());
			builder.setMessageRes(R.string.history_clear);
			builder.setTitleAndIcon(R.string.info, R.drawable.dialog_select_icon);
			builder.setOkButton(R.string.ok, new ClearHistoryListener(this));
			builder.setCancelButton(R.string.cancel, null);
			alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * Hidden on the bookmark tab. On the history tab it is visible, and enabled only when at least
	 * one history group exists.
	 */
	public void updateClearButton() {
		if (getCurrentTab() == 0) {
			if (clearButton != null)
				clearButton.setVisibility(View.INVISIBLE);
		} else {
			boolean enabled = historyAdapter.getGroupCount() > 0;
			if (clearButton != null) {
				clearButton.setEnabled(enabled);
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		updateClearButton();
	}

	/**
	 * Bitmaps are recycled only when both pages exist, and only for pages that are placeholders;
	 * super.onStop runs last.
	 */
	@Override
	protected void onStop() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

		bookmarkAdapter.clear();
		historyAdapter.clear();

		if (contentFlipper.getChildCount() >= 2) {
			View img = contentFlipper.getChildAt(0);
			if (img instanceof BgPainter) {
				BgPainter p = (BgPainter) img;
				p.recycleBitmaps();
			}

			img = contentFlipper.getChildAt(1);
			if (img instanceof BgPainter) {
				BgPainter p = (BgPainter) img;
				p.recycleBitmaps();
			}
		}

		super.onStop();
	}
}
