/*
 * Runs an app search page: a header with a text field sits over a panel that shows either
 * suggestion rows (HintTextView) or result rows (AppItemView). Suggestion rows come from the
 * cached or freshly fetched search-app list, and result rows come from a keyword search. Requests
 * go out through the app request manager with this page as listener. onTaskCompleted hands each
 * reply to a SearchHandler as message 105 or 102, so panel changes run on the handler's thread.
 * Each shown result set is recorded as a PageData in history, and historyIndex marks the entry on
 * screen; onResume steps back through history and onPause steps forward. Panel children are found
 * by their class, after a fixed count of header views at the front.
 */
package com.tencent.mtt.startpage;

import MTT.AppBasicInfo;
import MTT.SearchAppRsp;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.d.appinfo.AppInfoBinder;
import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.appcenter.view.AppItemView;
import com.tencent.mtt.appcenter.view.HintTextView;
import com.tencent.mtt.appcenter.view.InstallButton;
import com.tencent.mtt.appcenter.view.NoResultView;
import com.tencent.mtt.appcenter.view.SearchItemView;
import com.tencent.mtt.appcenter.view.SearchSuggestPanel;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.snapshot.IconCallback;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.SnapshotStore;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.suggest.DividerView;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.EditChangeListener;
import com.tencent.mtt.ui.controls.EditField;
import com.tencent.mtt.ui.controls.EditTextListener;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ZoomListener;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class AppSearchPage extends AppTaskPage implements IconCallback,
		TaskListener, ZoomListener, ClickListener, EditChangeListener,
		EditTextListener {

	private final String hintText = ResourceUtils
			.getString(R.string.app_search_hint);
	private final String pageKey = ResourceUtils
			.getString(R.string.app_search_page_key);
	/**
	 * Holds the header views first, then suggestion rows, result rows, statusItem and
	 * noResultItem; most methods tell these apart by class.
	 */
	com.tencent.mtt.appcenter.view.SearchSuggestPanel resultList;
	EditField searchBar;
	private LinearFlowLayout inputBar;
	ImageControl loadMoreButton;
	/**
	 * Only added to the panel once a search starts, and re-added last each time so it sits below
	 * the rows. Its state is 5 after a result set is shown, 1 after resetResults and 6 when a
	 * pending task is released.
	 */
	SearchItemView statusItem;

	private com.tencent.mtt.appcenter.view.LabelTextView backItem;
	private LinearFlowLayout headerBar;
	private DividerView searchIcon;
	private int itemPadding;
	private int itemHeight;
	/**
	 * Index in history of the entry on screen; it is -1 while history is empty.
	 */
	private int historyIndex;
	/**
	 * PageData entries in visit order; entries after historyIndex are the forward ones, and
	 * recording a new result set drops them.
	 */
	private List history;
	/**
	 * True while an emptied query has put the suggestion rows back over a recorded entry; onResume
	 * then restores that entry instead of stepping back.
	 */
	boolean isLoading;
	/**
	 * Set by searchByUrl from the last query string and left unchanged when a URL has no keyword
	 * pair; message 105 reads it to tell whether a search has already run.
	 */
	String keyword;
	boolean resultError = false;
	private int titleText = ResourceUtils
			.getDimen(R.dimen.app_search_page_title_text);

	PageClickListener clickListener = new PageClickListener(this);
	/**
	 * Set by isBookmarked so the next search reply (message 102) is shown without adding a history
	 * entry; the handler clears it after every such reply.
	 */
	boolean skipHistory = false;
	NoResultView noResultItem = new NoResultView();

	/**
	 * Message 104 is queued only after the views exist, so the search-app request starts from the
	 * handler and its reply finds the panel built.
	 */
	public AppSearchPage(ControlHost host, PageStackView owner, int type) {
		super(host, owner);
		this.type = type;
		initViews(host);
		Message msg = handler.obtainMessage();
		msg.what = 104;
		handler.sendMessage(msg);
	}

	/**
	 * Walks up the parent chain to the first PageStackView and returns null if there is none, so
	 * callers must check the result.
	 */
	final PageStackView findAncestorView() {
		UiComponent view = getParent();
		while (view != null) {
			if (view instanceof PageStackView)
				return (PageStackView) view;
			view = view.getParent();
		}
		return null;
	}

	/**
	 * Removes every HintTextView from the panel and returns them, collected from last to first.
	 * After each removal the scan restarts at the end because the indices have shifted. It stops
	 * once the index falls below getHeaderCount, so header views are never removed. The first read
	 * is at size-1, so the panel must hold at least one child; the header views provide it.
	 */
	List detachResultItems(SearchSuggestPanel panel) {
		List items = new ArrayList();
		boolean scanning;
		if (panel == null)
			return items;
		Vector children = panel.getChildren();
		if (children == null)
			return items;
		scanning = true;
		int i = children.size();
		i--;
		for (; scanning;) {

			UiComponent child = (UiComponent) children.get(i);
			boolean foundItem = false;

			if (child instanceof HintTextView) {
				items.add(child);
				panel.removeChild(child);
				i = children.size() - 1;
				foundItem = true;
			}
			if (!foundItem)
				i--;

			if (i < getHeaderCount())
				scanning = false;
		}
		return items;
	}

	/**
	 * The appId comes from AppBasicInfo when rows are built, and from getPosition when
	 * syncSelection re-styles them.
	 */
	private void applyItemStyle(int appId, TextControl button, AppItemView view) {
		AppPluginPage.updateItemState(appId, button, view, false);

	}

	/**
	 * Suggestion rows kept while they are detached from the panel, so that an emptied query can
	 * put them back. addAppItem fills the list, and message 103 replaces it with the rows it
	 * detaches.
	 */
	List searchResults = new ArrayList();

	/**
	 * Builds one full-width clickable suggestion row showing the app name, with this page as click
	 * listener; a null entry adds nothing. The row goes both into the panel and into
	 * searchResults.
	 */
	void addAppItem(AppBasicInfo appInfo) {
		if (appInfo != null) {
			HintTextView item = new HintTextView();
			item.setSize(0x7FFFFFFE, ResourceUtils
					.getDimen(R.dimen.app_search_page_item_height_2));
			item.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
			item.setBackgroundDrawable(ResourceUtils
					.getDrawable(R.drawable.theme_popup_item_bkg_pressed));
			item.setClickableEnabled(true);
			item.setText(appInfo.getName());
			item.setClickListener(this);
			resultList.addChild(item);
			searchResults.add(item);
		}

	}

	/**
	 * Each view is inserted at index 0, so the final order is the page listener (web content
	 * only), then backItem, then headerBar. getHeaderCount must match this count of two or three.
	 */
	private void addHeaderViews(SearchSuggestPanel panel) {
		if (panel != null) {
			panel.addChild(headerBar, 0);
			panel.addChild(backItem, 0);
			if (owner != null && owner.isWebContent()) {
				panel.addChild(owner.getPageListener(), 0);
			}
		}

	}

	/**
	 * Appends one AppItemView per non-null AppBasicInfo, each carrying an InstallButton styled
	 * through applyItemStyle; a null panel or list adds nothing.
	 */
	private void populateResults(SearchSuggestPanel panel, List list) {
		if (panel != null && list != null) {
			Iterator it = list.iterator();
			while (it.hasNext()) {
				AppBasicInfo appInfo = (AppBasicInfo) it.next();
				if (appInfo != null) {
					AppItemView item = new AppItemView();
					AppInfoBinder.bindAppInfo(appInfo, item);
					InstallButton installBtn = new InstallButton();
					AppInfoBinder.bindAppInfoItem(appInfo, item, installBtn,
							itemPadding, itemHeight);
					applyItemStyle(appInfo.appId, installBtn, item);
					item.addChild(installBtn);
					panel.addChild(item);
				}
			}

		}

	}

	/**
	 * Sets the visibility of the suggestion items; when hiding, the given
	 * item stays visible.
	 * */
	private void updateSelection(boolean visible, TextControl keep) {
		// Only HintTextView rows change here; header views, result rows and statusItem keep their
		// visibility.
		Vector children = resultList.getChildren();
		int i = children.size();
		i--;
		while (i >= 0) {
			UiComponent item = (UiComponent) children.get(i);
			if (visible == false) {
				if (item != null) {
					if (item instanceof HintTextView) {
						if (item != keep) {
							item.setVisible(visible);
						}
					}
				}
			} else {
				if (item != null) {
					if (item instanceof HintTextView) {
						item.setVisible(visible);
					}
				}
			}

			i--;
		}
	}

	/**
	 * After a removal the index is stepped back, so the element that moved into that slot is still
	 * checked.
	 */
	void removeDetailItems(SearchSuggestPanel panel) {
		if (panel != null) {
			Vector children = panel.getChildren();
			if (children != null) {
				int i = 0;
				for (; i < children.size(); i++) {
					UiComponent child = (UiComponent) children.get(i);
					if (child instanceof AppItemView) {
						panel.removeChild(child);
						i--;
					}
				}
			}

		}
	}

	/**
	 * The header and panel are built once. addHeaderViews must run before loadCachedResults so
	 * that cached suggestion rows follow the header views and getHeaderCount still finds the
	 * headers at the front.
	 */
	private void initViews(ControlHost host) {
		historyIndex = -1;
		history = new ArrayList();
		isLoading = false;
		itemPadding = ResourceUtils
				.getDimen(R.dimen.app_item_view_size_space_width);
		itemHeight = ResourceUtils.getDimen(R.dimen.app_search_page_item_height);
		backItem = new com.tencent.mtt.appcenter.view.LabelTextView(pageKey);
		Drawable item_bg = ResourceUtils
				.getDrawable(R.drawable.mttapp_titlebar_bkg);
		backItem.setBackgroundDrawable(item_bg);
		owner.getPageListener().setGravity((byte) 1);
		owner.getPageListener()
				.setWidth(AppEngine.getInstance().getScreenWidth());
		key = pageKey;
		headerBar = new LinearFlowLayout();
		headerBar.setSize(0x7FFFFFFE, titleText);
		headerBar.setBackgroundDrawable(ResourceUtils
				.getDrawable(R.drawable.mttapp_search_inputgroup_bkg));
		setBackgroundColor(ResourceUtils
				.getColor(R.color.mttapp_custom_input_area_bkg));
		int inputBarWidth = ResourceUtils.getDimen(R.dimen.app_search_page_input_bar_width);
		inputBar = new LinearFlowLayout();
		inputBar.setSize(0x7FFFFFFE, inputBarWidth);
		inputBar.setBackgroundDrawable(ResourceUtils
				.getDrawable(R.drawable.theme_page_inputbox_bkg_normal));
		searchBar = new EditField(AppEngine.getInstance().getContext(), (ViewGroup) ((View) host).getParent());
		searchBar.setHint(hintText);
		searchBar.setTextListener(this);
		searchBar.setHintTextColor(ResourceUtils
				.getColor(R.color.input_hint_text));
		searchBar.setBackgroundColor(ResourceUtils
				.getColor(R.color.mttapp_custom_input_area_bkg));
		searchBar.setSize(0x7FFFFFFE, 0x7FFFFFFE);
		searchBar.setTextSize((float) ResourceUtils.getDimen(R.dimen.theme_color_helper_dimen_id07));
		int padding = ResourceUtils.getDimen(R.dimen.app_search_page_padding_2);
		searchBar.setMargins(padding, padding, padding, padding);
		searchBar.setContentHeight(ResourceUtils
				.getDimen(R.dimen.theme_color_helper_dimen_id07));
		searchBar.setChangeListener(this);
		padding = ResourceUtils.getDimen(R.dimen.app_search_page_padding) - 1;
		int paddingRight = ResourceUtils.getDimen(R.dimen.hot_word_dialog_left_padding);

		int paddingBottom = ResourceUtils.getDimen(R.dimen.hot_word_dialog_top_padding);
		inputBar.setMargins(paddingRight, padding, paddingRight, paddingBottom);

		int circleImgDim = ResourceUtils.getDimen(R.dimen.hot_word_dialog_row_height);
		int loadMoreWidth = ResourceUtils.getDimen(R.dimen.app_search_page_load_more_width);

		int loadMoreColor = ResourceUtils
				.getColor(R.color.theme_input_btn_bkg_pressed);
		searchIcon = new DividerView();
		searchIcon.setSize(3, circleImgDim);
		searchIcon.setVisible(false);
		searchIcon.setMargins(ResourceUtils.getDimen(R.dimen.app_search_page_search_icon_left_padding),
				ResourceUtils.getDimen(R.dimen.app_search_page_search_icon_top_padding), ResourceUtils.getDimen(R.dimen.app_search_page_search_icon_right_padding),
				ResourceUtils.getDimen(R.dimen.app_search_page_search_icon_bottom_padding));

		loadMoreButton = new ImageControl();
		loadMoreButton.setImage(ResourceUtils
				.getBitmap(R.drawable.theme_search_fg_normal));
		loadMoreButton.actionId = 100;
		// The top margin centres the button in the input bar: it is half of the bar height left
		// over after the button height, e.g. a bar of 48 and a button of 32 give 8.
		loadMoreButton.setMargins(paddingRight, (inputBarWidth - circleImgDim)
				/ 2, paddingRight, 0);
		loadMoreButton.setSize(loadMoreWidth, circleImgDim);
		loadMoreButton.setPressedColor(loadMoreColor);
		// onClick also passes this button to clickListener, so a second click on a chosen
		// suggestion runs the same action as a tap here.
		loadMoreButton.setClickListener(clickListener);
		inputBar.addChild(searchBar);
		inputBar.addChild(searchIcon);
		inputBar.addChild(loadMoreButton);
		headerBar.addChild(inputBar);
		resultList = new SearchSuggestPanel(host);
		resultList.setEnabled(false);
		resultList.setSize(0x7FFFFFFE, 0x7FFFFFFE);
		addHeaderViews(resultList);
		loadCachedResults();

		statusItem = new SearchItemView();
		statusItem.setSize(0x7FFFFFFE, ResourceUtils
				.getDimen(R.dimen.app_search_page_status_item_height));
		addChild(resultList);
		resultList.setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
	}

	/**
	 * Must equal the number of views addHeaderViews inserts: 3 when the owner shows web content
	 * and its page listener is added, otherwise 2.
	 */
	private int getHeaderCount() {
		return owner != null && owner.isWebContent() ? 3 : 2;
	}

	/**
	 * Reads keyword and pageNum from the query string; a pair without a value is skipped, and
	 * a missing pageNum makes parseInt fail, which is caught and only printed.
	 */
	void searchByUrl(String url) {
		// Everything after the first '?' is parsed; with no '?', indexOf gives -1 and the whole
		// string is used. Example: "a?keyword=qq&pageNum=2" sets keyword to "qq" and requests page
		// 2.
		if (!TextUtils2.isBlank(url)) {
			String params = url.substring(url.indexOf("?") + 1);
			String[] keyValPairs = params.split("&");
			String pageNum = null;
			for (int i = 0; i < keyValPairs.length; i++) {
				String[] keyval = keyValPairs[i].split("=");
				if (keyval.length < 2)
					continue;
				if (keyval[0].equalsIgnoreCase("keyword")) {
					keyword = keyval[1];
				} else if (keyval[0].equalsIgnoreCase("pageNum")) {
					pageNum = keyval[1];
				}

			}
			try {
				// The returned task is stored so that releaseTask sees a pending request; the
				// reply arrives in onTaskCompleted.
				task = AppEngine.getInstance().getAppRequestManager()
						.requestAppSearch(getType(), keyword,
								Integer.parseInt(pageNum), this);
			} catch (Exception e) {

				e.printStackTrace();

			}

		}

	}

	/**
	 * Determines if no more than one item besides the header views is visible
	 * */
	private boolean canShowMore() {
		// Starts at the header count plus one and subtracts one per visible child. Example with
		// two header views: the headers plus three visible suggestion rows give 3 - 5 = -2, so the
		// result is false; once only the chosen row is visible, 3 - 3 = 0, so it is true.
		int availItems = getHeaderCount() + 1;
		Vector children = resultList.getChildren();
		int i = children.size() - 1;
		while (i >= 0) {
			UiComponent child = (UiComponent) children.get(i);
			if (child != null) {
				if (child.isVisible()) {
					availItems--;
				}
			}
			i--;

		}
		if (availItems >= 0) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Fills the suggestion rows from the cached search-app reply for this page type; with no
	 * cache, searchResults is only emptied.
	 */
	private void loadCachedResults() {

		SearchAppRsp appRsp = AppEngine.getInstance().getAppRequestManager()
				.getCache().getSearchApp(AppDataManager.getPageFileName(getType()));
		searchResults.clear();
		if (appRsp != null) {

			int count = appRsp.vAppBasic.size();
			for (int i = 0; i < count; i++) {
				AppBasicInfo appBasic = (AppBasicInfo) appRsp.vAppBasic.get(i);
				addAppItem(appBasic);
			}
		}

	}

	/**
	 * Removes result rows and the no-result view straight from the child vector, stepping the
	 * index back after each removal. It then puts statusItem in state 1 and lays out again.
	 */
	private void resetResults() {
		Vector children = resultList.getChildren();
		int i = 0;
		while (i < children.size()) {
			UiComponent item = (UiComponent) children.get(i);
			if (item instanceof AppItemView
					|| item instanceof NoResultView) {
				children.remove(i);
				i--;
			}
			i++;
		}
		statusItem.setState(1);
		layoutChildren();
		invalidateFull();
	}

	@Override
	public TouchScrollContainer getFirstItem() {
		if (searchBar != null) {
			searchBar.stopAllAnimations();
		}

		return super.getFirstItem();
	}

	@Override
	public String getDescription() {
		return SnapshotStore.makeKey(getPageKind(), getSubId());
	}

	/**
	 * The panel top is padded by the status bar height while the owner's page listener is visible;
	 * otherwise the padding is zero.
	 */
	@Override
	public void layoutChildren() {
		if (resultList != null) {
			int locationY = 0;
			if (owner.getPageListener().isVisible()) {
				locationY = AppEngine.getInstance().getStatusBarHeight();
			}

			resultList.setPaddingTop(locationY);

		}
		super.layoutChildren();
	}

	/**
	 * Each icon load re-runs syncSelection so that the install buttons reflect the current app
	 * state.
	 */
	@Override
	public void onLoadStarted(IconItem item) {
		if (item != null) {
			syncSelection();
			postInvalidate();
		}

	}

	@Override
	public void onItemReplaced(IconItem oldItem, IconItem newItem) {

	}

	/**
	 * The search icon is shown only when the field gains focus while holding non-blank text, and
	 * it is always hidden when focus is lost.
	 */
	@Override
	public void onEditingChanged(EditField edit, boolean selectFocus) {
		if (selectFocus) {
			inputBar.setBackgroundDrawable(ResourceUtils
					.getDrawable(R.drawable.theme_page_inputbox_bkg_selected));
			if (edit != null && !TextUtils2.isBlank(edit.getText())) {
				searchIcon.setVisible(true);
			}
		} else {
			inputBar.setBackgroundDrawable(ResourceUtils
					.getDrawable(R.drawable.theme_page_inputbox_bkg_normal));
			searchIcon.setVisible(false);

		}
		layoutChildren();
		invalidateFull();
	}

	/**
	 * trimHistory first drops the forward entries, so a new entry always lands right after the one
	 * on screen. Example: history [A,B,C] at index 0 becomes [A], then [A,D] at index 1. A
	 * non-blank url is reported as a stat. The panel is then cleared of result rows, statusItem
	 * and noResultItem before the new rows are appended; callers re-add statusItem themselves.
	 */
	public void showResults(List results, String query, String url,
			boolean addToHistory) {
		if (history != null) {

			if (addToHistory) {
				trimHistory();
				if (history.size() > 0) {
					historyIndex = history.size() - 1;
				}
			}
			if (!TextUtils2.isBlank(url))
				AppDataManager.reportStat(pageKey, url);
			searchBar.setText(query);
			if (addToHistory) {
				PageData currentData = new PageData(this, results, query,
						url);
				history.add(currentData);
				historyIndex++;
			}

		}

		removeDetailItems(resultList);
		resultList.removeChild(statusItem);
		resultList.removeChild(noResultItem);
		populateResults(resultList, results);
	}

	/**
	 * True when onResume has something to restore: the entry hidden behind the suggestion list, or
	 * an earlier entry to step back to.
	 */
	@Override
	public boolean isBusy() {
		return (isLoading && history != null && historyIndex >= 0)
				|| (history != null && historyIndex > 0);

	}

	@Override
	public void onLoadSucceeded(IconItem item) {
		if (item != null) {
			syncSelection();
			postInvalidate();
		}
	}

	/**
	 * A non-blank query only updates the search icon. An emptied query returns the panel to
	 * suggestion mode: results and status are removed, and isLoading is set so that onResume can
	 * restore the entry. Any suggestion rows still in the panel are detached, the kept rows in
	 * searchResults are added back, and all of them are shown.
	 */
	@Override
	public void onTextChanged(String query) {
		if (!TextUtils2.isBlank(query)) {
			if (searchBar.isSelected()) {
				searchIcon.setVisible(true);
			}

		} else {
			searchIcon.setVisible(false);
			resultList.removeChild(noResultItem);
			resultList.removeChild(statusItem);
			removeDetailItems(resultList);
			isLoading = true;
			resultList.onSkinChanged(AppEngine.getInstance().getScreenHeight());
			detachResultItems(resultList);
			Iterator it = searchResults.iterator();
			while (it.hasNext()) {
				UiComponent searchItem = (UiComponent) it.next();
				resultList.addChild(searchItem);
			}

			updateSelection(true, null);
		}
		layoutChildren();
		postInvalidate();
	}

	/**
	 * Matches the condition onPause uses to step forward: an entry exists after historyIndex.
	 */
	@Override
	public boolean hasCachedData() {
		return history != null && historyIndex < history.size() - 1
				&& history.size() > 1;
	}

	public int getPageKind() {
		return 5;
	}

	/**
	 * Re-styles each result row's install button, taken as the third child of its AppItemView,
	 * using getPosition as the app id. It then registers for snapshot database updates, which
	 * deactivate removes again.
	 */
	@Override
	public void syncSelection() {
		super.syncSelection();
		setKey(pageKey);
		Vector children = resultList.getChildren();
		Iterator it = children.iterator();
		while (it.hasNext()) {
			UiComponent child = (UiComponent) it.next();
			if (child instanceof AppItemView) {
				AppItemView appItem = (AppItemView) child;
				Vector _children = appItem.getChildren();
				if (!_children.isEmpty()
						&& (_children.get(2) instanceof TextControl)) {
					TextControl button = (TextControl) _children.get(2);
					applyItemStyle(appItem.getPosition(), button, appItem);
				}
			}

		}

		AppEngine.getInstance().getSnapshotManager().addDbObserver(this);
	}

	@Override
	public void onPageStart(int index) {

	}

	@Override
	public void onLoadFailed(IconItem item) {

	}

	@Override
	public void onItemAdded(IconItem item) {

	}

	@Override
	public void onItemRemoved(IconItem item) {

	}

	/**
	 * Blank URLs are ignored; the search itself runs later, when the handler processes message
	 * 103.
	 */
	public void submitQuery(String url) {
		if (!TextUtils2.isBlank(url)) {
			Message msg = handler.obtainMessage(103, url);
			handler.sendMessage(msg);
			setUrl(url);

		}

	}

	@Override
	public void onPageEnd(int index) {

	}

	@Override
	public void onItemUpdated(IconItem item) {

	}

	@Override
	public void deactivate() {
		super.deactivate();
		if (searchBar != null) {
			searchBar.stopAllAnimations();
		}
		AppEngine.getInstance().getSnapshotManager().removeDbObserver(this);
	}

	@Override
	public void onPageChanged(int index) {

	}

	/**
	 * As a field initializer this is set before the constructor body runs, so the constructor can
	 * already send message 104 through it.
	 */
	private Handler handler = new SearchHandler(this);

	/**
	 * Reapplies every theme-dependent background and image, including each suggestion row's
	 * pressed drawable.
	 */
	@Override
	public void onSkinChanged(int value) {
		super.onSkinChanged(value);
		if (resultList != null) {
			resultList.setBackgroundColor(ResourceUtils
					.getColor(R.color.mttapp_default_bkg));
		}

		setBackgroundColor(ResourceUtils.getColor(R.color.mttapp_default_bkg));
		Drawable item_bg = ResourceUtils
				.getDrawable(R.drawable.mttapp_titlebar_bkg);
		backItem.setBackgroundDrawable(item_bg);

		searchBar.setBackgroundColor(ResourceUtils
				.getColor(R.color.mttapp_custom_input_area_bkg));

		headerBar.setBackgroundDrawable(ResourceUtils
				.getDrawable(R.drawable.mttapp_search_inputgroup_bkg));
		inputBar.setBackgroundDrawable(ResourceUtils
				.getDrawable(R.drawable.theme_page_inputbox_bkg_normal));
		loadMoreButton.setImage(ResourceUtils
				.getBitmap(R.drawable.theme_search_fg_normal));
		loadMoreButton.setPressedColor(ResourceUtils
				.getColor(R.color.theme_input_btn_bkg_pressed));
		Vector children = resultList.getChildren();
		Iterator it = children.iterator();

		while (it.hasNext()) {

			UiComponent c = (UiComponent) it.next();
			if (c instanceof HintTextView) {
				((HintTextView) c).setBackgroundDrawable(ResourceUtils
						.getDrawable(R.drawable.theme_popup_item_bkg_pressed));
			}
		}

	}

	/**
	 * Acts only when the last history entry is on screen and the page url is not the default
	 * search path. It sets skipHistory, configures the panel with 11 and 11 and source type 1,
	 * searches for url and resets the panel, so the reply is shown without a new history entry.
	 */
	@Override
	public void isBookmarked() {
		super.isBookmarked();
		if (resultList != null && history != null
				&& historyIndex == history.size() - 1 && url != null) {
			if (!url.equalsIgnoreCase(AppDataManager.getReportPath(type) + "search")) {
				skipHistory = true;
				resultList.getResultInfo().columnId = 11;
				resultList.getResultInfo().groupId = 11;
				resultList.setSourceType(1);
				resultList
						.setQuery(AppDataManager.getAppItemsUrl(AppDataManager
								.getReportPath(getType()), 11, 11, 1));
				resultList.setDesktopMode(true);
				searchByUrl(url);
				postCompletion();
				resetResults();

			}
		}

	}

	@Override
	public void onPageReset(int index) {

	}

	/**
	 * A pending task first puts statusItem into state 6, then the base class releases the task.
	 */
	@Override
	public void releaseTask() {
		if (task != null) {
			statusItem.setState(6);
		}
		super.releaseTask();
	}

	@Override
	public void onPause() {

		// Moves forward to the next history entry.
		if (history != null && historyIndex < history.size() - 1
				&& history.size() > 1) {
			PageData curData = (PageData) history.get(historyIndex);
			resultList.removeChild(noResultItem);
			resultList.removeChild(statusItem);
			removeDetailItems(resultList);
			historyIndex++;
			PageData nextPage = (PageData) history.get(historyIndex);
			searchBar.setText(nextPage.url);
			// Passing false means stepping through history never trims or records entries.
			showResults(nextPage.items, nextPage.url, nextPage.title, false);
			statusItem.setState(5);
			resultList.addChild(statusItem);
			searchBar.setText(nextPage.url);
		}

		// Lets the page stack refresh its URL and navigation state after any move.
		PageStackView pageStack = (PageStackView) getParent();
		if (pageStack != null) {
			pageStack.syncPageUrl();
			pageStack.updateNavigator();
		}

		layoutChildren();
		invalidateFull();

	}

	@Override
	public void onResume() {

		PageData nextPage;
		PageStackView pageStack = null;

		// This branch keeps historyIndex. It drops the suggestion rows, which stay in
		// searchResults, and rebuilds the entry's result rows. It clears isLoading so that the
		// next call steps back instead.
		if (isLoading && history != null && historyIndex >= 0) {

			// Leaves the suggestion list and shows the current history entry again.
			PageData curData = (PageData) history.get(historyIndex);
			detachResultItems(resultList);
			resultList.removeChild(noResultItem);
			resultList.removeChild(statusItem);
			removeDetailItems(resultList);
			populateResults(resultList, curData.items);
			resultList.addChild(statusItem);
			isLoading = false;
			layoutChildren();
			invalidateFull();
		} else if (history != null && historyIndex > 0) {
			// Goes back to the previous history entry.
			PageData curData = (PageData) history.get(historyIndex);
			removeDetailItems(resultList);
			resultList.removeChild(noResultItem);
			resultList.removeChild(statusItem);
			historyIndex--;
			nextPage = (PageData) history.get(historyIndex);
			searchBar.setText(nextPage.url);
			showResults(nextPage.items, nextPage.url, nextPage.title, false);
			resultList.addChild(statusItem);
			statusItem.setState(5);
			searchBar.setText(nextPage.url);
			layoutChildren();
			invalidateFull();

		}

		pageStack = (PageStackView) getParent();
		if (pageStack != null) {
			pageStack.syncPageUrl();
			pageStack.updateNavigator();
		}
	}

	/**
	 * Drops every entry after historyIndex; with historyIndex at -1, every entry is removed.
	 */
	public void trimHistory() {

		if (history.size() > 0) {
			int i = history.size() - 1;
			while (i > historyIndex) {
				history.remove(i);
				i--;
			}

		}

	}

	/**
	 * Performs the same removal as trimHistory: every entry after historyIndex.
	 */
	public void discardForwardHistory() {
		if (history.size() > 0) {
			int i = history.size() - 1;
			while (i > historyIndex) {
				history.remove(i);
				i--;
			}

		}
	}

	/**
	 * Only TextControl clicks act. While more rows than the chosen one are visible (canShowMore
	 * false), a click fills the field, hides the other suggestions and drops the owner's forward
	 * pages. A second click on the now single row shows all the rows again, fires loadMoreButton
	 * through clickListener and counts behavior 266.
	 */
	@Override
	public void onClick(ClickableControl c) {
		if (c instanceof TextControl) {
			if (!canShowMore()) {
				TextControl target = (TextControl) c;
				searchBar.setText(target.getText());

				// Hides every suggestion except the chosen one
				updateSelection(false, (TextControl) c);
				layoutChildren();
				owner.removeForwardPages();
			}

			else {
				TextControl target = (TextControl) c;
				searchBar.setText(target.getText());

				// Shows all suggestions again
				updateSelection(true, (TextControl) c);
				clickListener.onClick(loadMoreButton);
				EngineManager.getInstance().getStatCollector()
						.countBehavior(266);

			}
		}

	}

	@Override
	public synchronized void onTaskCompleted(BaseTask response) {
		// The result is handed to the handler, so the UI changes happen on the handler's thread;
		// the cache is saved here on the calling thread. The search and search-app replies come in
		// on pool threads and both decode into the shared packet field, so they are taken one at a time.
		if (handleResponse(response)) {

			task = null;
			// Kind 32 is the search-app reply, passed on as message 105 and cached only when it
			// lists at least one app. Kind 24 is the search reply, passed on as message 102.
			if (response.kind == 32) {

				SearchAppRsp appRsp = (SearchAppRsp) packet
						.get("stSearchAppRsp");
				if (appRsp != null && appRsp.vAppBasic.size() > 0) {
					Message msg = handler.obtainMessage();
					msg.what = 105;
					msg.obj = appRsp;
					handler.sendMessage(msg);
					AppEngine.getInstance()
							.getAppRequestManager()
							.getCache()
							.saveSearchApp(AppDataManager.getPageFileName(getType()));
				}
			} else if (response.kind == 24) {
				Message msg = handler.obtainMessage();
				msg.what = 102;
				msg.obj = packet.get("rsp");
				resultError = false;
				// The error flag is cleared and loadMoreButton re-enabled before the UI message is
				// queued.
				loadMoreButton.setClickableEnabled(true);
				handler.sendMessage(msg);

			}

			notifyDone();

		}

	}

	@Override
	public void onTaskCreated(BaseTask response) {

	}

	@Override
	public void onTaskFailed(BaseTask response) {
		super.onTaskFailed(response);
		// The no-result view is shown by DelayedRefresh on the handler's thread, not on the thread
		// reporting the failure.
		handler.post(new DelayedRefresh(this));
	}

	@Override
	public void onTaskProgress(BaseTask response) {

	}

	@Override
	public void onTaskStarted(BaseTask response) {

	}

}
