/*
 * Runs a full-width address and search dialog: it collects up to ten suggestion entries from input
 * history, cached history entries, a site loader and domain completions, and passes the chosen
 * text to the page manager to open. onStart builds the view tree, fills the field with the current
 * tab URL, registers listeners and queues delayed messages on handler3. updateSuggestions builds a
 * list and posts it as a message rather than drawing it; showSuggestions turns a list into rows.
 * The suggestions field is a history cache that resetSuggestions rebuilds. Closing goes through
 * closeWithResult, and onDismiss then releases the views, so view fields are null afterwards.
 */
package com.tencent.mtt.suggest;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.tencent.mtt.R;
import com.tencent.mtt.dialog2.BaseDialog;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.device.CommonUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.SoftKeyboardWatcher;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.engine.history.HistoryManager;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.toolbar.SizedListView;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.PathLoopAnimation;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextSink;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ValueListener;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SuggestDialog extends BaseDialog implements ValueListener, TextSink, ClickListener
{
	/**
	 * Address bar control, created by either layout method. releaseViews sets it to null, which is
	 * why most callers check it first.
	 */
	UrlInputDialog inputView;
	/**
	 * Row list that showSuggestions fills. It is null before setupViews and after releaseViews.
	 */
	SizedListView suggestList;
	
	/**
	 * Keyword given to entries whose keyword is blank, and the tag under which search-engine input
	 * is recorded in history.
	 */
	private static final String sourceTag = HistoryManager.defaultTitle;
	private RelativeLayout rootLayout = null;
	private MttCtrlNormalView contentView2 = null;
	UiComponent backgroundCtrl = null;
	private ClickableControl bottomPanel;
	/**
	 * Set only by the API 11+ layout. Its visibility decides whether showPanel slides it in and
	 * whether hidePanel slides it out.
	 */
	MaxHeightContainer suggestPanel = null;
	private LinearFlowLayout toolbarCtrl = null;
	private Animation slideInAnimation = null;
	private View spacerView = null;
	/**
	 * Chooses between the window layout with slide animations (true) and the legacy control layout
	 * shown through DropDownPopup (false).
	 */
	private static final boolean isHighApi = (DeviceInfo.getSdkVersion() >= 11);
	private boolean hasFocus = false;
	/**
	 * Input the last suggestions were computed for. onText compares new text with it to skip
	 * repeats.
	 */
	private String currentInput = null;
	/**
	 * History cache filled by resetSuggestions. Blank input shows it directly, and
	 * buildSuggestions filters it for typed text.
	 */
	private ArrayList suggestions = new ArrayList();
	private ArrayList shownItems = new ArrayList();

	private TextControl closeButton = null;
	private DropDownPopup popupWindow;
    private AppEngine appEngine = 
            AppEngine.getInstance();
    private SoftKeyboardWatcher configStore = appEngine.getKeyboardWatcher();
    private int screenHeight = 
            appEngine.getScreenHeight();
    /**
     * Set in setupViews to the panel top height plus the panel offset. getAvailableHeight
     * subtracts it from screenHeight.
     */
    private int headerHeight = 0;
    private int itemHeight = -1;
    /**
     * Set true in setupViews when the screen leaves room for at most maxLines rows. The
     * constructor reads it before setupViews runs, so at that point it is still false.
     */
    private boolean compactMode = false;
    private final int compactThreshold = 480;
    private final int maxLines = 2;
    /**
     * Saved as is_canceled when closing. It starts true, and only submitInput clears it.
     */
    private boolean cancelled = true;
    /**
     * Set by closeWithResult and onStop, and cleared by onStart and applyInputText. While it is
     * set, buildSuggestions returns the cache unfiltered, and showSuggestions and onText do
     * nothing.
     */
    private boolean closing = false;
    /**
     * Set by restoreDisplayOnClose. It makes closeWithResult turn tab auto-hide off and reset the
     * full-screen mode after dismissing.
     */
    private boolean restoreOnClose = false;
    private Completable networkListener = 
            new SearchBarPanelCallback(this);
    private SiteListLoader suggestProvider = null;
    /**
     * Carries message codes 1 to 5 sent by this class. onDismiss removes all five codes.
     */
    SuggestHandler handler3 = new SuggestHandler(this);
    private FadeSwitchListenerAdapter settingsObserver = null;
	
	/**
	 * Creates a frameless dialog with id 102, which closeWithResult reports to the page manager.
	 * On API 11+ the window spans the full width, wraps its content height, has no background
	 * drawable and uses resize soft-input mode.
	 */
	public SuggestDialog(Context context)
	{
		super(context, R.style.DialogNoFrame);
	    this.dialogId = 102;
	    Window window = getWindow();
	    window.addFlags(32);
        window.setWindowAnimations(R.style.SearchDialog);
        this.contentView = null;
        if (isHighApi)
        {
            window.setGravity(51);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(null);
            if (!compactMode)
            {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
            WindowManager.LayoutParams attributes = window.
                    getAttributes();
            attributes.format = -3;
            attributes.flags = (0x40000 | attributes.flags);
        }
	}
	
	/**
	 * Returns the delay for the first code-1 message in onStart. It is zero unless the device flag
	 * is set, in which case it is 500 ms for a blank URL and 250 ms otherwise.
	 */
	private int getAnimationDelay(String url)
	{
	    int i = 0;
	    if (DeviceInfo.isZteN882e) {
        i = TextUtils2.isBlank(url) ? 500 : 250;
        }
        return i;
	}
	
	/**
	 * Adds an entry unless an equal one (isSameAs) is already present, and returns the list size
	 * so callers can compare it against 10. A blank keyword is overwritten with sourceTag on the
	 * caller's own entry before comparing. An entry with score 1 goes before the first type-6
	 * entry if there is one, and is appended otherwise. Example: with [A(type 3), B(type 6)], a
	 * score-1 entry gives [A, new, B]. A duplicate leaves the size unchanged.
	 */
	private int addSuggestion(List list, UrlMatchEntry entry)
	{
		if(TextUtils2.isBlank(entry.getKeyword()))
		{
			entry.setKeyword(sourceTag);
		}
		int newScore = entry.score;
		
		int popularIdx = -1;
		for(int i = 0; i < list.size(); i++)
		{
			UrlMatchEntry urlEntry = (UrlMatchEntry)list.get(i);
			if(urlEntry.isSameAs(entry))
			{
				return list.size();
			}
			if(urlEntry.type == 6 && popularIdx == -1) {
			    popularIdx = i;
			}
		}
		if(newScore == 1 && popularIdx != -1)
		{
		    if(newScore == 1)
		    {
			   list.add(popularIdx, entry);
		    }
		}
		else
		{
			list.add(entry);
		}
		
		 return list.size();
	}

	/**
	 * Wraps the raw text as a type-3 entry with no URL; this is the row for the typed text itself.
	 */
	private int addSuggestionText(List list, String s)
	{
		UrlMatchEntry entry = new UrlMatchEntry(s, null, 3);
		return addSuggestion(list, entry);
	}
	
	/**
	 * Appends entries from sublist until the list holds 10. Because duplicates are skipped, fewer
	 * entries than requested may be added. A null sublist returns the current size.
	 */
	private int addAllSuggestions(List list, List sublist)
	{
		if(list == null || sublist == null)
		{
			return list.size();
		}
		
		for(int i = 0; i < sublist.size(); i++)
		{
			UrlMatchEntry entry = (UrlMatchEntry)sublist.get(i);
			addSuggestion(list, entry);
			
			if(list.size() >= 10)
			{
				break;
			}
		}
		return list.size();
	}
	
	/**
	 * Builds the full-width clear-history text row. It is kept in closeButton so onSkinChanged can
	 * recolour it.
	 */
	private UiComponent createClearButton()
	{
		TextControl btn = new TextControl();
		btn.setSize(0x7fffffff - 1, 0x7fffffff - 1);
		btn.setPressedBackgroundResource(R.drawable.minumum);
		btn.setTextColor(ResourceUtils.getColor(R.color.address_default_bg));
		btn.setPressedTextColor(ResourceUtils.getColor(R.color.address_normal_bg));
		btn.setTextSize(ResourceUtils.getDimen(R.dimen.normal_text_size));
		btn.setTextResource(R.string.clear_history);
		btn.setClickListener(new SearchEngineClickListener(this));
		closeButton = btn;
		return btn;
	}
	
	private String getCurrentUrl()
	{
		BrowserCore core = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().
	            getBrowserCore();
		String url = core != null ? core.getUrl() : null;
		if(!TextUtils2.isBlank(url) && url.startsWith("qb://home")) {
		    return "";
		}
		return url;
	}
	
	private ArrayList buildSuggestions(String input)
	{
		ArrayList suggestions;
		
		if(TextUtils2.isBlank(input) || closing)
		{
			suggestions = this.suggestions;
			return suggestions;
		}
		
		suggestions = new ArrayList();
		boolean gotPrefix = false;
		if("h".equalsIgnoreCase(input) || "ht".equalsIgnoreCase(input)
		            || "htt".equalsIgnoreCase(input) ||
				"http".equalsIgnoreCase(input) 
                || "http:".equalsIgnoreCase(input)
                || "http:/".equalsIgnoreCase(input)
                || "http://".equalsIgnoreCase(input))
		{
			gotPrefix = true;
		}
		
		if(gotPrefix && "http://".equalsIgnoreCase(input) == false)
		{
			addSuggestion(suggestions, 
					new UrlMatchEntry("http://", "http://", 1));
		}
		
		int size = updateSuggestionsFrom(suggestions, input);
		if(size >= 10)
		{
			return suggestions;
		}
		
		int itemsLeft;
		if(gotPrefix == false && input.toLowerCase().startsWith("http://"))
		{
			String remaining = input.substring("http://".length());
			if(!TextUtils2.isBlank(remaining))
			{
			    itemsLeft = addHistoryMatches(suggestions, 
			            remaining);
				if(itemsLeft >= 10)
				{
					return suggestions;
				}
				// Asks only for the remaining room, 10 minus the current size.
				itemsLeft = addAllSuggestions(suggestions, 
				        suggestProvider.suggestSites(remaining, 10 - itemsLeft));
				if(itemsLeft >= 10)
				{
					return suggestions;
				}
			}
		}
		
		// itemsLeft holds the list size, not the count left; the remaining room is 10 minus it.
		itemsLeft = addSuggestionText(suggestions, input);
		if(itemsLeft >= 10)
		{
			return suggestions;
		}
		if(suggestProvider != null)
		{
			itemsLeft = addAllSuggestions(suggestions, 
					suggestProvider.matchSites(input, 10 - itemsLeft));
			if(itemsLeft >= 10)
			{
				return suggestions;
			}
		}
		
		if(gotPrefix)
		{
			itemsLeft = addHistoryMatches(suggestions, null);
			if(itemsLeft >= 10)
			{
				return suggestions;
			}

			if(suggestProvider != null)
			{
				itemsLeft = addAllSuggestions(suggestions, 
						suggestProvider.suggestSites(null, 10 - itemsLeft));
				if(itemsLeft >= 10)
				{
					return suggestions;
				}
			}
		}

		// Tries .com and .cn completions last, so they only fill slots nothing else used.
		itemsLeft = addDomainSuggestions(suggestions, input);
		if(itemsLeft >= 0xa)
		{
			return suggestions;
		}
		
		return suggestions;
	}
	
	/**
	 * Sets the field text with the text listener detached, so setText does not loop back through
	 * onText; the bar is also hidden during the change. Blank input reloads the cache and then
	 * either shows it (API 11+) or sends a code-2 message. Other input reloads the cache and
	 * records the input, so onText skips recomputing for the same text.
	 */
	private void applyInputText(String input)
	{
		closing = false;
		suggestList.clear();
		inputView.setTextListener(null);
		inputView.setBarVisible(false);
		inputView.setText(input);
		inputView.setState(classifyInput(input));
		inputView.setBarVisible(true);
		inputView.setTextListener(this);
		
		if(TextUtils2.isBlank(input))
		{
			if(isHighApi)
			{
				resetSuggestions();
				showSuggestions(suggestions);
			}
			else
			{
				sendShowMessage(null);
			}
			return;
		}
		else
		{
			resetSuggestions();
			currentInput = input;
			return;
		}
	}
	
	/**
	 * Blank input is ignored. classifyInput returns 0 for address-like text and 1 otherwise. A
	 * result of 1, a forced load, or a host that is null or starts with # goes through openUrl and
	 * counts 318. Any other host clears the page's current URL, records search-engine hosts in
	 * input history, opens with type 4 and counts 319. Both paths count 317 and close with
	 * cancelled false.
	 */
	void submitInput(String url, boolean forcePageLoad)
	{
        if(TextUtils2.isBlank(url) == false)
        {
        	System.currentTimeMillis();
        	cancelled = false;
        	url = url.trim();
        	String host = CommonUtils.extractHost(url);
        	
        	int type = 0;
        	if(forcePageLoad || classifyInput(url) == 1)
        	{
        		type = 1;
        	}
        	
        	StatCollector stat = 
                    EngineManager.getInstance().getStatCollector();

        	if(type != 0 || host == null || host.startsWith("#"))
        	{
                AppEngine.getInstance().getPageManager().getPageView().setCurrentUrl(url);
                AppEngine.getInstance().openUrl(url, (byte) 8, 33);
                stat.countBehavior(318);
        	}
        	else
        	{
                AppEngine.getInstance().getPageManager().getPageView().setCurrentUrl(null);
                if(UrlUtils.isSearchEngineUrl(host)) {
                    AppEngine.getInstance().getHistoryManager().addInputEntry(sourceTag, url);
                }
                AppEngine.getInstance().getPageManager().openUrlWithType(url, (byte) 4);
                stat.countBehavior(319);
        	}
        	
        	stat.countBehavior(317);
        	closeWithResult();
        }
	}
	/**
	 * Posts the list as a code-3 message instead of rendering it here.
	 */
	private void sendSuggestionsMessage(ArrayList suggestions)
	{
		Message msg = handler3.obtainMessage();
		msg.what = 3;
		msg.obj = suggestions;
		handler3.sendMessage(msg);
	}
	
	private void loadHistorySuggestions(List suggestionList)
	{
		System.currentTimeMillis();
		List history = AppEngine.getInstance().getHistoryManager().
                getInputHistoryList();
		if(history == null || history.size() < 0)
		{
			return;
		}
		
		String defaultTitle = HistoryManager.defaultName;
		for(Iterator it = history.iterator(); it.hasNext(); )
		{
			HistoryItem item = (HistoryItem)it.next();
			String url = item.getUrl();
			if(defaultTitle.equals(item.getName()))
                suggestionList.add(new UrlMatchEntry(url, item.getName(), 3));
			else
			{
				if(url.startsWith("http://")) {
					String shortUrl = url.substring("http://".length());
					if(TextUtils2.isBlank(shortUrl))
						continue;
					item.setUrl(shortUrl);
				}
				suggestionList.add(new UrlMatchEntry(item));
			}
		}
	}
	
	/**
	 * Screen height minus the header and the keyboard watcher's popup height. updateScrollPosition
	 * and setupViews both size the list from this value.
	 */
	private int getAvailableHeight()
	{
		return screenHeight - headerHeight - 
		        configStore.getPopupHeight();
	}
	
	/**
	 * Uses the cache for blank input and builds from lowercased text otherwise. It posts the list,
	 * then records the raw (not lowercased) input. The return is the list size, or 0 for a null
	 * list.
	 */
	private int updateSuggestions(String input)
	{
		ArrayList list;
		if (TextUtils2.isBlank(input)) {
			list = this.suggestions;
		} else {
			System.currentTimeMillis();
			list = buildSuggestions(input.toLowerCase());
		}
		sendSuggestionsMessage(list);
		this.currentInput = input;
		int i = 0;
		if (list != null) {
			i = list.size();
		}
		return i;
	}
	
	/**
	 * Adds a new entry for each cached item that matches the input. The size check runs after each
	 * addition, so the loop stops as soon as the list holds 10.
	 */
	private int updateSuggestionsFrom(List list, String input)
	{
		if(suggestions != null)
		{
			for(Iterator itr = suggestions.iterator(); itr.hasNext(); )
			{
				UrlMatchEntry item = (UrlMatchEntry)itr.next();
				if(item.matches(input))
				{
           			addSuggestion(list, new UrlMatchEntry(item));
				}
				if(list.size() >= 10)
				{
					break;
				}
			}
		}		
		return list.size();
	}
	
	/**
	 * Builds the API 11+ tree inside a RelativeLayout. The bottom layer holds a hidden dim control
	 * whose actionId 1 makes clicks close the dialog. A toolbar layer with id 2 holds the address
	 * bar. The suggestion container is placed below id 2 (rule 3 is RelativeLayout.BELOW).
	 */
	private void buildWindowLayout(Context context)
	{
		int newToolBarHeight = ResourceUtils.getDimen(R.dimen.controlbar_height);
		int panelHeaderHeight = ResourceUtils.getDimen(R.dimen.suggest_panel_top_height);
		int padding = ResourceUtils.getDimen(R.dimen.suggest_panel_padding);
		
        int internalToolbarOffset = 
                ResourceUtils.getDimen(R.dimen.suggest_panel_offset);

        int mode = AppEngine.getInstance().getSkinManager().getMode();
        final int sKinMode = 1;
        boolean inNightMode = mode == sKinMode;
        
		
		RelativeLayout root = new RelativeLayout(context);
		root.setBackgroundColor(0);
		
		MttCtrlNormalView uiLayer = new MttCtrlNormalView(context);
		RelativeLayout.LayoutParams lp = 
		new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, 
		        RelativeLayout.LayoutParams.MATCH_PARENT);
		uiLayer.setLayoutParams(lp);
		
		// Outside night mode the dim layer's top is raised by the toolbar y-offset; night mode
		// uses no offset.
		int yOffset;
		if(inNightMode == false) {
		    yOffset = 
		            -ResourceUtils.getDimen(R.dimen.controlbar_yoffset);
		} else {
		    // 夜间模式
		    yOffset = 0;
		}
		int wScreen = 
		        AppEngine.getInstance().getScreenWidth();
		int hScreen = 
		        AppEngine.getInstance().getScreenHeight();
        
		ClickableControl backPressListener = new ClickableControl();
		backPressListener.setOutOfFlow(true);
		backPressListener.setPosition(0, yOffset + newToolBarHeight);
		backPressListener.setSize(wScreen, hScreen);
		backPressListener.setBackgroundColor(0x99000000);
		
		backPressListener.setVisible(false);
		backPressListener.actionId = 1;
		backPressListener.setClickListener(this);
		backgroundCtrl = backPressListener;
		uiLayer.addControl(backPressListener);
		root.addView(uiLayer);
		
		UrlInputDialog addressTabBar = new UrlInputDialog(context, this, root);
		addressTabBar.setMargins(padding, internalToolbarOffset, padding, 0);
		addressTabBar.setOptionListener(this);
		addressTabBar.setTextListener(this);
		
		LinearFlowLayout customForegroundStartPanel = new LinearFlowLayout();
		customForegroundStartPanel.setSize(0x7fffffff - 1, newToolBarHeight);
		AppEngine.getInstance().getSkinManager().applyToControl(customForegroundStartPanel);
		customForegroundStartPanel.setImageOffset(AppEngine.getInstance().getPageManager().getPageView().
		        getScrollOffset(), 0);
		
		if(inNightMode == false) {
		    customForegroundStartPanel.setOverlayResource(R.drawable.shadow); //加阴影
		}
		toolbarCtrl = customForegroundStartPanel;
		customForegroundStartPanel.addChild(addressTabBar);
		MttCtrlNormalView uiLayer2 = new MttCtrlNormalView(context);
		
		RelativeLayout.LayoutParams lp2 = 
		new RelativeLayout.LayoutParams(
		        RelativeLayout.LayoutParams.MATCH_PARENT, 
		        newToolBarHeight);
		uiLayer2.setLayoutParams(lp2);
		uiLayer2.setId(2);
		uiLayer2.addControl(customForegroundStartPanel);
		root.addView(uiLayer2);
		
		RelativeLayout.LayoutParams rlpParams = 
		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlpParams.addRule(3, 2);
		// Pulls the panel up under the toolbar. Example: toolbar 48, header 40 and offset 4 give 5
		// - (48 - 40 - 4 + 2) = -1.
		int topMargin2 = (5 - (newToolBarHeight - 
		        panelHeaderHeight - internalToolbarOffset + 2));
		rlpParams.setMargins(0, topMargin2, 0, 0);
		
		MaxHeightContainer maxHeightContainer = 
		        new MaxHeightContainer(context);
		maxHeightContainer.setDrawingCacheEnabled(true);
		maxHeightContainer.setLayoutParams(rlpParams);
		// Stays invisible until showPanel animates it in; hidePanel acts only when it is VISIBLE.
		maxHeightContainer.setVisibility(View.INVISIBLE);
		SizedListView suggestList = new ClippedControlBar(maxHeightContainer);
		
		suggestList.setSize(0x7fffffff - 1, 0x7fffffff - 1);
		suggestList.setMargins(padding, 0, padding, 0);
		suggestList.setBackgroundRes(R.drawable.grpack_bg);
		ControlGroup maxHeightContainer2 = new ControlGroup();
		maxHeightContainer2.setSize(0x7fffffff - 1, 0x7fffffff - 1);
		maxHeightContainer2.addChild(suggestList);
		maxHeightContainer.addControl(maxHeightContainer2);
		maxHeightContainer.setContentView(suggestList);
		
		this.suggestList = suggestList;
		this.suggestPanel = maxHeightContainer;
		root.addView(maxHeightContainer);
		inputView = addressTabBar;
		setContentView(root);
		rootLayout = root;
	}
	
	/**
	 * Sends a code-2 message; even with zero delay it runs only after messages already in the
	 * queue.
	 */
	private void sendShowMessage(String input)
	{
		Message msg = handler3.obtainMessage();
		msg.what = 2;
		msg.obj = input;
		handler3.sendMessageDelayed(msg, 0L);
	}

	/**
	 * Rebuilds the rows from the given list and records it in shownItems. Each row shows the entry
	 * URL as its description and the keyword, or the hint text when blank, as its label. Type 3
	 * uses search icons and a title that cannot be edited. Types 1, 8 and 9 use their own display
	 * mode with URL icons. Types 2, 4, 5 and 6 use mode 2 (mode 6 for type 6) with URL icons.
	 */
	void showSuggestions(ArrayList list) {
		if ((this.suggestList == null) || (this.closing)) {
			return;
		}
		
		int suggestCount = 0;
		if(list != null)
		{
			suggestCount = list.size();
		}
        
	    ScrollLoadList newSuggestion;
	    newSuggestion = this.suggestList;
	    newSuggestion.clear();
		
	    Drawable bottomBackground = ResourceUtils.getDrawable(R.drawable.minumum);
	    String searchHintText = ResourceUtils.getString(R.string.local_search_hint);
	    Bitmap searchNormalIcon = 
	            ResourceUtils.getBitmap(R.drawable.clear_history);
	    Bitmap urlNormalIcon = 
	            ResourceUtils.getBitmap(R.drawable.button_clear_history_n);
	    Bitmap searchHighlightIcon = 
	            ResourceUtils.getBitmap(R.drawable.go_page);
	    Bitmap urlHighlightIcon = 
	            ResourceUtils.getBitmap(R.drawable.button_go_page_n);
	    int aLineHeight = 
	            ResourceUtils.getDimen(R.dimen.address_menuitem_height);
	    
		String uiInputText;
		if (inputView.getInputField() == null) {
			uiInputText = "";
		} else {
			uiInputText = inputView.getInputField().getText();
		}
	    
        
        boolean inputTextBlank = TextUtils2.isBlank(uiInputText);
        UrlMatchClickListener suggestItemStyle = new UrlMatchClickListener(this);
        
        // Declared outside the loop, so a row whose type matches no branch keeps the previous
        // row's icons. A first row of such a type gets none.
        Bitmap aHighligntIcon = null;
        Bitmap aNormalIcon = null;
        
		for (int i = 0; i < suggestCount; i++) {
			HighlightInputListItem suggestItem = new HighlightInputListItem();
			suggestItem.setSize(0x7fffffff - 1, aLineHeight);
			suggestItem.setMargins(1, 0, 1, 0);
			UrlMatchEntry itemData = (UrlMatchEntry) list.get(i);
			suggestItem.setDescription(itemData.getUrl());
			String itemTitle = itemData.getKeyword();
			if (TextUtils2.isBlank(itemTitle)) {
				itemTitle = searchHintText;
			}
			suggestItem.setUrl(itemTitle);
			suggestItem.setListener(suggestItemStyle);
			
			int itemType = itemData.type;
			if ((itemType != 4)
				&& (itemType != 2)
				&& (itemType != 5)
				&& (itemType != 6))
			{
				if (itemType == 3)
				{
					suggestItem.setDisplayMode(itemType);
					suggestItem.setTitleEditable(false);
					aHighligntIcon = searchHighlightIcon;
					aNormalIcon = searchNormalIcon;
				}
				else if (itemType == 1)
				{
					suggestItem.setDisplayMode(1);
					aHighligntIcon = urlHighlightIcon;
					aNormalIcon = urlNormalIcon;
				}
				else if (itemType == 8)
				{
					suggestItem.setDisplayMode(8);
					aHighligntIcon = urlHighlightIcon;
					aNormalIcon = urlNormalIcon;
				}
				else if (itemType == 9)
				{
					suggestItem.setDisplayMode(9);
					aHighligntIcon = urlHighlightIcon;
					aNormalIcon = urlNormalIcon;
				}
			}
			else
			{
				suggestItem.setDisplayMode(2);
				
				if(itemType == 6) {
					suggestItem.setDisplayMode(6);
					aHighligntIcon = urlHighlightIcon;
					aNormalIcon = urlNormalIcon;
				}
				else {
					aHighligntIcon = urlHighlightIcon;
					aNormalIcon = urlNormalIcon;
				}
			}
			
			if(aNormalIcon != null) {
				suggestItem.setNormalIcon(aNormalIcon);
				suggestItem.setHighlightIcon(aHighligntIcon);
			}
			
			suggestItem.setPressedBackground(bottomBackground);
			newSuggestion.addChild(suggestItem);

			// With typed text, every row except the last gets a bottom bar. With blank text, every
			// row gets one and the loop stops after the third row (i == 2). Example: five history
			// entries show rows 0 to 2 followed by the clear button.
			if (!inputTextBlank) {
				suggestItem.setTitle(uiInputText);
				if (i != suggestCount - 1) {
					suggestItem.addBottomBar();
				}
			} else {
				// 如果uiInputText为空的话，就只取出前三条数据
				suggestItem.addBottomBar();
				if (i == 2)
					break;
			}
		}

		// 如果是没有输入的情况需要出现清除按钮
		if (inputTextBlank) {
			UiComponent clearButton = createClearButton();
			clearButton.setSize(0x7fffffff - 1, aLineHeight);
			clearButton.setMargins(1, 0, 1, 0);
			
			newSuggestion.addChild(clearButton);
		}

		// Adjusts the bottom margin before layoutChildren, so the layout uses the new margin.
		updateScrollPosition();
		newSuggestion.layoutChildren();
		newSuggestion.clampScroll(0);

		this.shownItems = list;
		// The panel is shown only for a non-empty list, even though blank input has already added
		// the clear button.
		if (suggestCount > 0) {
			showPanel();
		} else {
			hidePanel();
		}
	}
	/**
	 * True only when the text equals one of three search-engine keyword string resources.
	 */
	private boolean isSearchEngineName(String s)
	{
		boolean ret = false;
		if(!TextUtils2.isBlank(s)) {
			if(ResourceUtils.getText(R.string.baidu_suggest_keyword).equals(s) || ResourceUtils.getText(R.string.google_suggest_keyword).equals(s) || 
					ResourceUtils.getText(R.string.bing_suggest_keyword).equals(s)) {
				ret = true;
			}
		}
		return ret;
	}
	private int classifyInput(String input) {
		
        int c = 1;

		if (TextUtils2.isBlank(input))
			return c;
		String domain = CommonUtils.extractHost(input);
		if(!TextUtils2.isBlank(domain)) {
			domain.toCharArray();
		}
        // 47 is the character code of '/'; -1 means there is no path separator.
        int s = input.indexOf(47);
        if ((s == -1) && (input.endsWith("\\.")))
            return c;
		        
        String localResources = input.replaceAll("\\.", "");
        if ((TextUtils2.isBlank(localResources)) || (!TextUtils2.isDigits(localResources))) 
        {
            String lower2 = input.toLowerCase();
            if (s == -1) 
            {
                int count = 0;
                for(int index = lower2.length() - 1; index >= 0; index--)
                {
                    // 46 is '.'. The loop counts trailing dots from the end and stops at the first
                    // other character.
                    if (lower2.charAt(index) != 46) 
                    	break;
					else {
						count++;
						if(count > 1) 
				                return c;
					}
                }
                
                String[] url = lower2.split("\\.");
                if(url.length == 0)
                	return c;

                if((url != null) && (url.length > 1)) {
                	String urlSuffix = url[(url.length - 1)];
                	if(containsCjk(urlSuffix)) {
               			if(isSearchEngineName(urlSuffix)) {
               				c = 0;
               			}
               			return c;
                	}
        			if(urlSuffix.length() < 2 || TextUtils2.isDigits(urlSuffix)) {
        				return c;
        			}
                }
            }

            String host = UrlUtils.isValidUrl(input) ? CommonUtils.extractHost(input) : null;
            if(("http:".equals(lower2)) || ("http:/".equals(lower2)) || (input.startsWith("http://")) || (host != null)) {
            	c = 0;
            }
			return c;
        }
		else {
			if(UrlUtils.isIpAddress(input)) {
				c = 0;
			}
			return c;
		}
        
	}
	
	private int addHistoryMatches(List list, String input)
	{
		if (suggestions != null)
		{
			ArrayList bookmarks = suggestions;
			String url;
			UrlMatchEntry entry;
			boolean checkInput = !TextUtils2.isBlank(input);
			for(int i = 0, len = bookmarks.size(); i < len; i++)
			{
				entry = (UrlMatchEntry)bookmarks.get(i);
				if(entry.type != 2)
				{
					continue;
				}
				url = entry.getUrl();
				if((checkInput == false) || (url.startsWith(input)))
				{
					if(url.startsWith("qb://"))
					{
						continue;
					}
					addSuggestion(list, new UrlMatchEntry(entry.getKeyword(), "http://" + url, 8));
					if(list.size() >= 10)
					{
						break;
					}
				}
			}
		}

		return list.size();
	}
	
	/**
	 * Builds the pre-API-11 tree. A spacer view of header height serves as the popup anchor. A
	 * full-size bottomPanel, whose clicks close the dialog, holds the toolbar, a dim control and
	 * the address bar. The suggestion list is created on contentView2 but is not a child;
	 * showPanel passes it to DropDownPopup.
	 */
	private void buildLegacyLayout(Context context)
	{
		contentView2 = new MttCtrlNormalView(context);
		int padding = ResourceUtils.getDimen(R.dimen.suggest_panel_padding);
		int panelHeaderHeight = ResourceUtils.getDimen(R.dimen.suggest_panel_top_height);
		int panelOffset = ResourceUtils.getDimen(R.dimen.suggest_panel_offset);
		RelativeLayout root = new RelativeLayout(context);
		root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		View inputControl = new View(context);
		inputControl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panelHeaderHeight + panelOffset));
		root.addView(inputControl);
		spacerView = inputControl;
		root.addView(contentView2);
		bottomPanel = new ClickableControl();
		bottomPanel.setSize(0x7fffffff - 1, 0x7fffffff - 1);
		bottomPanel.setClickListener(this);
		int newToolBarHeight = ResourceUtils.getDimen(R.dimen.controlbar_height);
		int wScreen = AppEngine.getInstance().getScreenWidth();
		int mode = AppEngine.getInstance().getSkinManager().getMode();
		boolean inNightMode = (mode == 1);
		LinearFlowLayout customForegroundStartPanel = new LinearFlowLayout();
		customForegroundStartPanel.setOutOfFlow(true);
		customForegroundStartPanel.setPosition(0, 0);
		customForegroundStartPanel.setSize(0x7fffffff - 1, newToolBarHeight);
		AppEngine.getInstance().getSkinManager().applyToControl(customForegroundStartPanel);
		customForegroundStartPanel.setImageOffset(AppEngine.getInstance().getPageManager().getPageView().getScrollOffset(), 0);
		if (!inNightMode) {
			customForegroundStartPanel.setOverlayResource(R.drawable.shadow);
		}
		toolbarCtrl = customForegroundStartPanel;
		bottomPanel.addChild(customForegroundStartPanel);
		int yOffset;
		if(inNightMode == false) {
		    yOffset = 
		            -ResourceUtils.getDimen(R.dimen.controlbar_yoffset);
		} else {
		    // 夜间模式
		    yOffset = 0;
		}
		int hScreen = 
		        AppEngine.getInstance().getScreenHeight();
		
		UiComponent backPressListener = new UiComponent();
		backPressListener.setOutOfFlow(true);
		backPressListener.setPosition(0, yOffset + newToolBarHeight);
		backPressListener.setSize(wScreen, hScreen);
		backPressListener.setBackgroundColor(0x99000000);
		backPressListener.setVisible(false);
	
		backgroundCtrl = backPressListener;
		bottomPanel.addChild(backPressListener);
		UrlInputDialog addressTabBar = new UrlInputDialog(context, this, (ViewGroup)contentView2.getParent());
		addressTabBar.setMargins(padding, panelOffset, padding, 0);
		addressTabBar.setOptionListener(this);
		addressTabBar.setTextListener(this);
		inputView = addressTabBar;
		bottomPanel.addChild(addressTabBar);
		contentView2.addControl(bottomPanel);
		setContentView(root);
		SizedListView newSuggestion = new ClippedControlBar(contentView2);
		newSuggestion.setSize(0x7fffffff - 1, 0x7fffffff - 1);
		newSuggestion.setMargins(padding, 0, padding, 0);
		newSuggestion.setBackgroundRes(R.drawable.grpack_bg);
		this.suggestList = newSuggestion;
		rootLayout = root;
	}
	
	/**
	 * Reloads the history cache before recomputing, so entries recorded since the last load
	 * appear.
	 */
	final void refreshSuggestions(String input)
	{
		resetSuggestions();
		updateSuggestions(input);
	}
	/**
	 * Adds type-9 domain completions. "abc." gives abc.com and abc.cn, "abc.c" gives the same
	 * pair, and "abc.co" gives abc.com. Input already ending in .com or .cn is added as itself.
	 * Returns the list size.
	 */
	private int addDomainSuggestions(List list, String domain)
	{
		if(domain.endsWith("."))
		{
			if(addDomainSuggestion(list, domain + "com") >= 10)
			{
				return list.size();
			}
			if(addDomainSuggestion(list, domain + "cn") >= 10)
			{
				return list.size();
			}
		}
		if(domain.endsWith(".c"))
		{
			if(addDomainSuggestion(list, domain + "om") >= 10)
			{
				return list.size();
			}
			if(addDomainSuggestion(list, domain + "n") >= 10)
			{
				return list.size();
			}
		}
		if(domain.endsWith(".co"))
		{
			if(addDomainSuggestion(list, domain + "m") >= 10)
			{
				return list.size();
			}
		}
		if(domain.endsWith(".com") || domain.endsWith(".cn"))
		{
			return addDomainSuggestion(list, domain) >= 10 ? list.size() : list.size();
		}
		else
		{
			return list.size();
		}
	}
	/**
	 * Updates the address bar state from classifyInput, then recomputes and posts suggestions.
	 */
	final void onInputChanged(String input)
	{
		if(inputView != null)
		{
			int state = classifyInput(input);
			inputView.setState(state);
		}
		updateSuggestions(input);
	}

	/**
	 * Wraps the domain as a type-9 entry whose text and URL are both the domain.
	 */
	private int addDomainSuggestion(List list, String domain)
	{
		UrlMatchEntry entry = new UrlMatchEntry(domain, domain, 9);
        return addSuggestion(list, entry);
	}
	
	/**
	 * Builds the layout for the API level and registers this dialog as the list's scroll listener.
	 * It then sets headerHeight and itemHeight. When the longer screen edge is at most 480,
	 * compact mode turns on if the room left after half the screen and the popup offset fits at
	 * most two rows. Example: 480 - 60 - 0 - 240 - 20 = 160, and 160/50 rounds to 3, so the mode
	 * stays off.
	 */
	private void setupViews()
	{
		Context ctx = getContext();
		if(isHighApi)
		{
			buildWindowLayout(ctx);
		}
		else
		{
			buildLegacyLayout(ctx);
		}
		if(suggestList	!= null)
		{
			suggestList.setScrollListener(this);
		}
            
             int panelHeaderHeight = ResourceUtils.
                     getDimen(R.dimen.suggest_panel_top_height);
             int panelOffset = 
                     ResourceUtils.getDimen(R.dimen.suggest_panel_offset);
             
             int itemSize = 
                     ResourceUtils.getDimen(R.dimen.address_menuitem_height);
             
             headerHeight = panelHeaderHeight + panelOffset;
             
             itemHeight = itemSize;
             final int maxEdge = 
                     Math.max(appEngine.getScreenWidth(), appEngine.getScreenHeight());
             if(maxEdge <= compactThreshold) {
                 final int offset = 
                         ResourceUtils.getDimen(R.dimen.suggest_popup_offset);
                 int availableHeight = getAvailableHeight() - 
                         screenHeight / 2 - offset;
                 final int maxVisibleItems = Math.round(
                         (float) availableHeight / itemSize);
                 if(maxVisibleItems <= maxLines) {
                     compactMode = true;
                 }
             }
	}

	/**
	 * Scales the options bar from 1.0 to 1.4 over 300 ms with SearchBarPanelListener attached. It
	 * needs the address bar, its options bar and its header view to exist, and does nothing
	 * otherwise.
	 */
	final void playZoomAnimation()
	{
		if(inputView != null && inputView.getOptionsBar() != null && inputView.getHeaderView() != null)
		{
			Animator animator = new Animator();
			PathLoopAnimation scaleAnimation = new PathLoopAnimation();
			scaleAnimation.setInterpolator((byte) 0);
			scaleAnimation.setRange(1.0F, 1.0F, 1.4F, 1.4F, true);
			animator.addAnimation(scaleAnimation);
			animator.setDuration(300);
			animator.setListener(new SearchBarPanelListener(this));
			inputView.getOptionsBar().startAnimation(animator);
			inputView.getHeaderView().postInvalidate();
		}
	}
	
	/**
	 * Posted as a Runnable, so the removeMessages calls in onDismiss do not cancel it.
	 */
	private void scheduleDelayedRefresh()
	{
		handler3.postDelayed(new FadeInTask(this), 150L);
		
	}
	/**
	 * Reuses the cache or recreates it after releaseViews nulled it, then reloads input history
	 * into it.
	 */
	private void resetSuggestions() {
        if (suggestions == null) {
        	suggestions = new ArrayList();
        } else {
            suggestions.clear();
        }
        loadHistorySuggestions(suggestions);
    }
	
	/**
	 * Acts only while the keyboard and the popup are both enabled. It sets a bottom margin that
	 * keeps the rows above the keyboard. Example: available height 600 and keyboard 300 leave 300.
	 * Content of 400 exceeds that by 100, giving a margin of 102; content of 800 exceeds it by
	 * 500, so the margin is capped at 300. The host relays out only when the margin actually
	 * changed.
	 */
	final void updateScrollPosition() {
        if (suggestList == null || closing
        		|| !configStore.isKeyboardVisible() 
                	|| !configStore.isPopupEnabled()) {
            return;
        }

        int contentHeight = suggestList.getScrollContentHeight();
        int panelHeight = configStore.getKeyboardHeight();
        int effectiveHeight = getAvailableHeight()
                - panelHeight;
        int newMarginBottom = 0;
        int oldMarginBottom = suggestList.getMarginBottom();
        if (contentHeight > effectiveHeight) {
            int excess = contentHeight - effectiveHeight;
            final int EXTRA_SPACE = 2;
            newMarginBottom = excess < panelHeight ? EXTRA_SPACE + excess : panelHeight;
        }

        suggestList.setLayoutMarginBottom(newMarginBottom);

        if (newMarginBottom == oldMarginBottom || suggestList.getControlHost() == null) {
            return;
        }

        suggestList.getControlHost().layoutControls();
        suggestList.getControlHost().drawNow();
    }

	/**
	 * On API 11+ it relays out the panel and, if the panel is not yet visible, plays the slide-in
	 * animation. That animation is built once, keeps its end state (fill after) and reports
	 * through ShowAnimationListener. Otherwise it builds the popup once, anchored to the spacer,
	 * puts the list in it, and shows it only while the window has focus.
	 */
	private void showPanel()
	{
		if(isHighApi)
		{
			if(suggestPanel != null)
			{
				suggestPanel.requestLayout();
				suggestPanel.postInvalidate();
				if(suggestPanel.getVisibility() != View.VISIBLE)
				{
					if(slideInAnimation == null)
					{
						slideInAnimation = AnimationUtils.loadAnimation(
								getContext(), R.anim.menu_slide_in);

                        slideInAnimation.setFillAfter(true);
                        
                        if (DeviceInfo.isZteN882e) {
                            slideInAnimation.setDuration(150L);
                        }
                        
                        slideInAnimation.setAnimationListener(
                                new ShowAnimationListener(this));
					}
					
					suggestPanel.startAnimation(slideInAnimation);
				}
			}
		}
		else
		{
			if(popupWindow == null)
			{
				popupWindow = new DropDownPopup(getContext(), spacerView);
				if(compactMode)
				{
					// In compact mode, the popup uses SOFT_INPUT_STATE_UNCHANGED.
					popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
				}
			}
			popupWindow.setItems(suggestList);
			
			if(hasFocus && popupWindow.isShowing() == false)
			{
				popupWindow.show();
			}
		}
	
	}
	
	/**
	 * Hides the panel, dismisses the popup, clears lists and releases controls, leaving the view
	 * fields null. The provider is dropped too, so onStart must run setupViews and recreate the
	 * provider before the dialog is used again. Exceptions from the panel relayout are swallowed.
	 */
	private void releaseViews()
	{
		hidePanel();
		if(inputView != null)
		{
			inputView.getOptionsBar().stepAnimations();
			inputView = null;
		}
		if(popupWindow != null)
		{
			if(popupWindow.isShowing())
			{
				popupWindow.dismiss();
			}
			popupWindow = null;
		}
		if(suggestList != null)
		{
			suggestList.clear();
			suggestList = null;
		}
		if(bottomPanel != null)
		{
			bottomPanel.removeAllChildren();
			bottomPanel = null;
		}
		
		suggestProvider = null;
		if(contentView2 != null)
		{
			contentView2.releaseAll();
			contentView2 = null;
		}
		if(bottomPanel != null)
		{
			bottomPanel.release();
			bottomPanel = null;
		}
		if(backgroundCtrl != null)
		{
			backgroundCtrl.release();
			backgroundCtrl = null;
		}
		if(inputView != null)
		{
			inputView.release();
			inputView = null;
		}
		if(suggestPanel != null)
		{
			suggestPanel.releaseAll();
			try
			{
				suggestPanel.relayoutIfSizeChanged();
			}
			catch(Exception e)
			{
			}
			suggestPanel = null;
		}
		if(spacerView != null)
		{
			spacerView = null;
		}
		if(suggestions != null)
		{
			suggestions.clear();
			suggestions = null;
		}
		if(shownItems != null)
		{
			shownItems.clear();
			shownItems = null;
		}
		if(rootLayout != null)
		{
			rootLayout = null;
		}
		if(closeButton != null)
		{
			closeButton = null;
		}
		if(toolbarCtrl != null)
		{
			toolbarCtrl = null;
		}
	}
	
	/**
	 * Sets closing first, so later suggestion messages are ignored. It writes url, input_mode and
	 * is_canceled into savedState only when the address bar still exists. The dialog id is
	 * reported to the page manager before dismiss.
	 */
	private void closeWithResult()
	{
		closing = true;
		if(savedState == null)
		{
			savedState = new Bundle();
		}
			
		if(inputView != null)
		{
			savedState.putString("url", inputView.getInputText());	
			savedState.putInt("input_mode", inputView.getState());
			savedState.putBoolean("is_canceled", cancelled);
		}
		AppEngine.getInstance().getPageManager().onDialogDismissed(dialogId);
		dismiss();
		
		if(restoreOnClose)
		{
            AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().setAutoHide(false);
            AppEngine.getInstance().getFullScreenController().setMode(1);
		}
	}
	
	/**
	 * Dismisses the popup if one exists and slides the panel out if it is visible, with
	 * HideAnimationListener attached. A new slide-out animation is loaded on every call.
	 */
	public void hidePanel()
	{
		if(popupWindow != null)
		{
			popupWindow.dismiss();
		}
		if(suggestPanel != null && suggestPanel.getVisibility() == View.VISIBLE)
		{
			Animation animation = AnimationUtils.loadAnimation(getContext(), 
					R.anim.menu_slide_out);
			animation.setFillAfter(true);
			animation.setAnimationListener(new HideAnimationListener(this));

			suggestPanel.startAnimation(animation);
		}
	}
	
	/**
	 * Does nothing while closing. Null becomes an empty string, and the text is trimmed. It
	 * returns early only when the recorded input is non-blank and equal to the new text. Otherwise
	 * any queued code-4 message is removed first, so only the newest text stays pending.
	 */
	@Override
	public void onText(CharSequence code)
	{
		if (closing) {
			return;
		}
		
		// The cast requires the text sink to deliver a String.
		String newInput = (code != null) ? (String) code : "";
		newInput = newInput.trim();
		String currentInput = this.currentInput;
		if((currentInput != null) || (currentInput != newInput))
		{
				currentInput = this.currentInput;
				if((!TextUtils2.isBlank(currentInput)) && (currentInput.equals(newInput))) {
					return;
				}
		}
		else {
			return;
		}

		handler3.removeMessages(4);
		Message message = handler3.obtainMessage();
		message.what = 4;
		message.obj = newInput;
		handler3.sendMessage(message);
	}
	
	/**
	 * Scans from the end and returns on the first character in the CJK ideograph range or the
	 * full- and half-width form range. Blank text gives false.
	 */
	public boolean containsCjk(String text)
	{
		if(!TextUtils2.isBlank(text) )
		{
			String url = text;
			char[] chars = url.toCharArray();
			for(int i = chars.length - 1; i >= 0; i--)
			{
				char ch = chars[i];
				// 全角及半角的日文或中文字符
				if(((ch >= 19968 && ch <= 40959) || (ch >= 65072 && ch <= 65440)))
				{
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Resizes the dim overlay and refreshes screenHeight, which getAvailableHeight reads.
	 */
	@Override
	public void updateDisplaySize(int width, int height)
	{
	    if(backgroundCtrl != null){
	        backgroundCtrl.setSize(width, height);
	    }
	    screenHeight = appEngine.getScreenHeight();
	    super.updateDisplaySize(width, height);
	}

	/**
	 * Hides the panel, then closes through the normal path so the result keys are saved. It then
	 * drops the popup reference.
	 */
	@Override
	public void onBeforeClose()
	{
		super.onBeforeClose();
		hidePanel();
		closeWithResult();
		popupWindow = null;
	}
	
	/**
	 * Scroll callback registered in setupViews. In compact mode, dragging the list while the
	 * keyboard is up hides the keyboard to free space.
	 */
	@Override
	public void onValueChanged(int newPos)
	{
		if (suggestList == null)
			return;
		if (compactMode && suggestList.isDragging() && configStore.isKeyboardVisible()
				&& inputView != null) {
				inputView.hideKeyboard();
		}
	}
	
	/**
	 * Reapplies the skin to the toolbar; the shadow overlay is added only when the mode is not 1.
	 * It then recolours the clear button and each row's pressed background and repaints the list.
	 */
	@Override
	public void onSkinChanged(int mode)
	{
		super.onSkinChanged(mode);
		AppEngine.getInstance().getSkinManager().applyToControl(toolbarCtrl);
		if(appEngine.getSkinManager().getMode() != 1)
		{
			toolbarCtrl.setOverlayResource(R.drawable.shadow);
		}

		if(closeButton != null)
		{
			closeButton.setPressedBackgroundResource(R.drawable.minumum);
			closeButton.setTextColor(ResourceUtils.getColor(R.color.address_default_bg));
			closeButton.setPressedTextColor(ResourceUtils.getColor(R.color.address_normal_bg));
		}
		if(suggestList != null)
		{
			suggestList.setBackgroundRes(R.drawable.grpack_bg);
	        for (UiComponent item : (Vector<UiComponent>) suggestList.getChildren()) 
	        {
	            if (item instanceof HighlightInputListItem) 
	                ((HighlightInputListItem) item).setPressedBackground(ResourceUtils.
	                    getDrawable(R.drawable.minumum));
	        }
	        
			suggestList.onSkinChanged(mode);
			suggestList.invalidateFull();
		}
		
		inputView.onSkinChanged(mode);
		if(rootLayout != null) {
		    rootLayout.invalidate();
		}
	}

	/**
	 * Makes the next closeWithResult restore tab auto-hide and the full-screen mode.
	 */
	public void restoreDisplayOnClose()
	{
		restoreOnClose = true;
	}

	/**
	 * Only hides the soft keyboard.
	 */
	public void refreshAll()
	{
		if(inputView != null)
		{
			inputView.hideKeyboard();
		}
	}
	
	@Override
	public void dismiss()
	{
		super.dismiss();
	}

	/**
	 * For the options bar, the text is read before any pending edit is committed. Blank text
	 * closes as cancelled; other text is submitted without forcing a page load. A click on the dim
	 * control (actionId 1) or the legacy bottomPanel closes and leaves cancelled unchanged.
	 */
	@Override
	public void onClick(ClickableControl target)
	{
		if(inputView == null || inputView.getInputField() == null)
		{
			return;
		}
		if(target == inputView.getOptionsBar())
		{
			String toLoad = inputView.getInputText();
			if(inputView.getInputField().isEditing())
			{
				inputView.getInputField().commitEdit();
			}
			if(TextUtils2.isBlank(toLoad))
			{
				cancelled = true;
				closeWithResult();
			}
			else
			{
				submitInput(toLoad, false);
			}
		}
		else if(target.actionId == 1 || target == bottomPanel)
		{
			closeWithResult();
		}
	}
	
	/**
	 * Removes every message code this class sends, so none of them runs against released views.
	 * Input animations stop before releaseViews sets inputView to null, and the listener added in
	 * onStart is removed.
	 */
	@Override
	public void onDismiss(DialogInterface dialog)
	{
		super.onDismiss(dialog);
		handler3.removeMessages(2);
		handler3.removeMessages(3);
		handler3.removeMessages(1);
		handler3.removeMessages(4);
		handler3.removeMessages(5);
		inputView.getInputField().stopAllAnimations();
		releaseViews();
		AppEngine.getInstance().getListenerRegistry().removeListener(networkListener);
	}

	/**
	 * All other keys go to the base dialog.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// KEYCODE_BACK closes the dialog as cancelled and consumes the event.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			cancelled = true;
			closeWithResult();
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	/**
	 * The order matters. setupViews must run before applyInputText, because that method uses the
	 * address bar and the list. The provider and keyboard observer are recreated when releaseViews
	 * or onStop set them to null. Three code-1 messages follow the device delay at +0, +50 and
	 * +200 ms. A blank URL also queues code 5 after 400 ms; otherwise the header switches to
	 * desktop mode.
	 */
	@Override
	protected void onStart()
	{
		System.currentTimeMillis();
		super.onStart();
		closing = false;
		setupViews();
		AppEngine engine = AppEngine.getInstance();
		String startupUrl = getCurrentUrl();
		applyInputText(startupUrl);

		engine.getListenerRegistry().addListener(networkListener);

        if(suggestProvider == null)
		{
			suggestProvider = new SiteListLoader();
		}
		if(settingsObserver == null)
		{
		    settingsObserver = new FadeSwitchListenerAdapter(this);
		}
		configStore.addListener(settingsObserver);
		inputView.hideInput();
		int animDelay = getAnimationDelay(startupUrl);
		
		handler3.sendEmptyMessageDelayed(1, animDelay);
		handler3.sendEmptyMessageDelayed(1, animDelay + 50);
		handler3.sendEmptyMessageDelayed(1, animDelay + 200);
		scheduleDelayedRefresh();
		if(TextUtils2.isBlank(startupUrl))
		{
			handler3.sendEmptyMessageDelayed(5, 400L);
		}
		else
		{
			inputView.getHeaderView().setDesktopMode(true);
		}
	}
	
	/**
	 * Sets closing so late callbacks are ignored, and removes and drops the keyboard observer;
	 * onStart creates a new one.
	 */
	@Override
	protected void onStop()
	{
		closing = true;
        configStore.removeListener(settingsObserver);
        settingsObserver = null;
        super.onStop();
	}
	/**
	 * Records window focus; the legacy popup is shown only while focus is held.
	 */
	@Override
	public void onWindowFocusChanged(boolean focus)
	{
		super.onWindowFocusChanged(focus);
		this.hasFocus = focus;
	}

}
