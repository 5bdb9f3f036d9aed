/*
 * Shows a scrollable navigation home page with a hot-word view, a row of suggestion, help and
 * update links, and a list of folder views built from start-page XML. loadPage is the central
 * path: it removes the current folder views, parses the stream into Folder objects with
 * StartPageParse, wraps each one in a HomeFoldView and adds it to the list view. If parsing fails,
 * or no folder has a title, it loads the bundled default XML asset instead. The stream comes from
 * the XML cached in IconCache when there is one, and from that asset otherwise. The folds array is
 * the shared state that every refresh, resize and data-change method walks.
 */
package com.tencent.mtt.ui.home;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.util.AssetUtils;
import com.tencent.mtt.base.util.IconCache;
import com.tencent.mtt.base.util.Logger;
import com.tencent.mtt.ui.CustomScrollView;
import com.tencent.mtt.ui.Folder;
import com.tencent.mtt.ui.Link;
import com.tencent.mtt.ui.LinkLine;
import com.tencent.mtt.ui.StartPageParse;
import com.tencent.mtt.ui.window.MttWindow;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PageNavigation extends HomePage {
	private CustomScrollView scrollView;
	private HotWordView hotWordView;
	private ViewGroup pageListView;
	private LinkTextView suggestionsView;
	private FoldView folds[];
	private MttWindow window;
	private LinearLayout contentLayout;
	
	public PageNavigation(Context context) {
		this(context, null);
	}
	public PageNavigation(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public PageNavigation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	/**
	 * Snapshot and favorite folders get null here, which leaves null slots in folds that every
	 * loop over the array skips. During construction the page has no parent yet, so window stays
	 * null and is looked up again on the next call.
	 */
	private FoldView createFoldView(Folder folder) {

		if (window == null)
			window = findMttWindow();
		HomeFoldView foldView = null;
		String foldType = folder.getType();
		// snapshot and favorite folders get no view on this page
		if (!"mttsnapshot".equalsIgnoreCase(foldType)
				&& !"mttfavorite".equalsIgnoreCase(foldType)) {
			foldView = new HomeFoldView(getContext(), folder, window);
			if ("mttweb".equalsIgnoreCase(foldType)) {
				List<LinkLine> lines = folder.getLines();
				for (int n = 0; n < lines.size(); n++) {
					List<Link> links = lines.get(n).getLinks();
					for (int i = 0; i < links.size(); i++) {
						links.get(i).setType(Link.TYPE_TEXT);
					}
				}
			}
		}
		return foldView;
	}
	private void initViews(Context context) {
		setClickable(true);
		// With a non-null root and no attach flag, inflate attaches the layout to this page and
		// returns the page itself, so v is this.
		ViewGroup v = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.home_page_navigation, this);
		scrollView = (CustomScrollView) v.findViewById(R.id.ScrollView);
		hotWordView = (HotWordView)findViewById(R.id.hotword);
		pageListView = (ViewGroup)v.findViewById(R.id.pagelistview);
		suggestionsView = (LinkTextView) v.findViewById(R.id.textViewSuggestions);
		contentLayout = (LinearLayout) v.findViewById(R.id.LinearLayout04);
		
		setupSuggestions(suggestionsView);

		// openStartPage returns null when neither the cache nor the asset could be read, and that
		// null is passed on to loadPage unchanged.
		InputStream is = openStartPage();
		loadPage(is);
	}

	private void setupSuggestions(LinkTextView tv) {
		tv.clearBuffer();
		Resources resources = getResources();
		String name = resources.getString(R.string.suggestions);
		String url = resources.getString(R.string.suggestions_url);
		tv.appendLink(new Link(name, url), true);
		tv.appendSpaces(5);

		name = resources.getString(R.string.help);
		url = resources.getString(R.string.guide_url);
		tv.appendLink(new Link(name, url), true);
		tv.appendSpaces(5);

		name = resources.getString(R.string.update);
		url = resources.getString(R.string.update_url);
		tv.appendLink(new Link(name, url), true);
		tv.setLinkTextColor(tv.getHintTextColors().getDefaultColor());
		tv.setBackgroundDrawable(null);
	}

	private void adjustLayout(int width) {
	}

	/**
	 * folds is replaced only when at least one folder was parsed. With zero folders it keeps its
	 * previous value, which is null on the first load.
	 */
	private void parseFolders(InputStream is) throws IOException ,ParserConfigurationException, SAXException{
		List<Folder> folders = new ArrayList<Folder>();
		new StartPageParse().parse(folders, is);

		int count = folders.size();
		if (count >= 1) {
			folds = new FoldView[count];
			for (int i = 0; i < count; i++) {
				folds[i] = createFoldView(folders.get(i));
			}
		}
	}

	private void removeFolds() {
		if (folds != null) {
			int count = folds.length;
			for (int i = 0; i < count; i++) {
				if (folds[i] != null)
					pageListView.removeView(folds[i]);
			}
		}
	}

	private void addFolds() {
		if (folds == null) {
			try {
				loadDefaultPage();
			} catch (Exception ex) {
				Logger.logError("PageNavigation", ex);
			}
		} else {
			// hasData becomes true at the first non-null fold with a non-empty title.
			boolean hasData = false;
			int marginT = getContext().getResources().getDimensionPixelSize(R.dimen.navigation_fold_padding);
			int count = folds.length;
			for (int i = 0; i < count; i++) {
				if (folds[i] != null) {
					String s = folds[i].getFolder().getTitle();
					if (s == null || s.length() == 0) {
						continue;
					} else {
						hasData = true;
						break;
					}
				}
			}
			// When no folder has a title, the default asset is loaded instead, and that load runs
			// removeFolds, parseFolders and addFolds itself.
			if (!hasData) {
				try {
					loadDefaultPage();
					return;
				} catch (Exception e) {
					Logger.logError("PageNavigation", e);
					return;
				}
			} else {
				for (int i = 0; i < count; i++) {
					FoldView fold = folds[i];
					if (fold != null) {
						// The cast requires that the fold already carries LinearLayout layout
						// params. Its top margin is set from navigation_fold_padding to space the
						// folds apart.
						LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) fold
								.getLayoutParams();
						p.topMargin = marginT;
						fold.setLayoutParams(p);
						pageListView.addView(fold);
					}
				}
			}
		}
	}

	private void loadDefaultPage() throws IOException,ParserConfigurationException, SAXException {
		AssetManager am = getResources().getAssets();
		InputStream inputStream = am.open(AssetUtils.getAssetPath("defaultStartPage.xml"));
		// Old views must be removed before parseFolders replaces folds, because removeFolds works
		// from the current array.
		removeFolds();
		parseFolders(inputStream);
		addFolds();
	}

	private MttWindow findMttWindow() {
		MttWindow mttWindow = null;
		ViewParent parent = getParent();
		if (parent != null) {
			// Walks up the ancestors and stops at the first MttWindow; the result is null when
			// there is none.
			do {
				if (parent instanceof MttWindow) {
					mttWindow = (MttWindow) parent;
					break;
				}
				parent = parent.getParent();
			} while (parent != null);
		}

		return mttWindow;
	}

	private InputStream openStartPage() {
		InputStream inputStream = null;
		// Exceptions are swallowed, so the caller gets null when neither source opens.
		try {
			inputStream = readCachedPage();
			if (inputStream == null) {
				AssetManager am = getContext().getAssets();
				inputStream = am.open(AssetUtils.getAssetPath("defaultStartPage.xml"));
			}
		} catch (Exception ignored) {
		}
		return inputStream;
	}

	private InputStream readCachedPage() throws UnsupportedEncodingException {
		InputStream inputStream = null;
		// The cached XML string is encoded as UTF-8 bytes for the parser; the result is null when
		// nothing is cached.
		String cachedPage = IconCache.getStartPageXml();
		if (cachedPage != null)
			inputStream = new ByteArrayInputStream(cachedPage.getBytes("UTF-8"));
		return inputStream;
	}

	public void onConfigChanged(int width) {
		hotWordView.onConfigChanged(width);
		adjustLayout(width);
	}

	/**
	 * Any exception, including one thrown partway through parsing, triggers a load of the default
	 * asset. If that also fails, both errors are only logged.
	 */
	public void loadPage(InputStream inputStream) {
		try {
			removeFolds();
			parseFolders(inputStream);
			addFolds();
		} catch (Exception e) {
			Logger.logError("PageNavigation", e);
			try {
				loadDefaultPage();
			} catch (Exception ex) {
				Logger.logError("PageNavigation", ex);
			}
		}
	}
	
	@Override
	public boolean canSwitchAway() {
		// Switching away is allowed only while the page is scrolled to the very top.
		return scrollView.getScrollY() == 0;
	}
	
	@Override
	public void onPageShow() {
		scrollView.fullScroll(View.FOCUS_UP);
	}
	
	@Override
	public void onPageHide() {
		// Hiding scrolls to the bottom, and onPageShow scrolls back to the top.
		scrollView.fullScroll(View.FOCUS_DOWN);		
	}

	public void refreshSuggestions() {
		setupSuggestions(suggestionsView);
	}
	public void resumeHotWords() {
		hotWordView.resumeRefresh();
	}
	public void refreshHotWords() {
		hotWordView.refreshAsync();
	}

	/**
	 * Always reloads from the bundled asset and ignores the cache, then tells each non-null fold
	 * through onExpandChanged.
	 */
	public void reloadPage() {
		InputStream inputStream = null;
		try {
			AssetManager am = getContext().getAssets();
			inputStream = am.open(AssetUtils.getAssetPath("defaultStartPage.xml"));
		} catch (Exception ignored) {
		}
		loadPage(inputStream);
		if (folds != null) {
			int count = folds.length;
			for (int i = 0; i < count; i++) {
				if (folds[i] != null)
					folds[i].onExpandChanged();
			}
		}
	}
	
	/**
	 * Same as reloadPage, but it prefers the cached XML over the asset.
	 */
	public void reloadCachedPage() {
		loadPage(openStartPage());
		if (folds != null) {
			int count = folds.length;
			for (int i = 0; i < count; i++) {
				if (folds[i] != null)
					folds[i].onExpandChanged();
			}
		}
	}


	public void onScrollToBottomArea() {		
		int x,y;
	    x = scrollView.getScrollX();
		y = scrollView.getScrollY();
	    // max is how far the content reaches past the page height. For example, with content 1200
	    // and page 800, max is 400: scrollY 450 clamps to 400 and scrollY -10 becomes 0. Content
	    // shorter than the page gives max <= 0 and resets the scroll to 0.
	    int max = contentLayout.getMeasuredHeight()-getHeight();
	    if(y<0 || max <=0)
	       scrollView.scrollTo(x, 0);
	    else if(y>max)
	       scrollView.scrollTo(x, max);			
	}

	public void onFoldsDataChanged() {
		if (folds != null) {
			for (int i = 0; i < folds.length; i++) {	
				if (folds[i] != null) {
					folds[i].onDataChanged();
				}
			}
		}
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// The new page size is passed to every non-null fold so each can lay itself out.
		if(folds != null) {
			for(int i=0; i<folds.length; i++) {
				if(folds[i] != null)
					folds[i].onLayoutSize(w, h);
			}
		}
	}
	
}
