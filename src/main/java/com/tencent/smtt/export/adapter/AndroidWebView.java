/*
 * Wraps a platform android.webkit.WebView so that it can be used through the IX5WebView interface.
 * Most calls go to the wrapped view when one is set, and return false, 0 or null when it is not.
 * The view comes either from the Context constructor, which also installs long-click and touch
 * listeners, or from setWebView, which AndroidWebViewClient calls before each callback it passes
 * on. setWebViewClient and setWebChromeClient wrap the engine's clients in adapters that point
 * back here, so platform callbacks reach the engine with this object as their view. History
 * changes reach the back/forward-list client through reportHistoryChange, which compares the
 * platform's list with the items last reported. The focused field's text is cached from a script
 * that answers later, so getFocusCandidateText can return at once.
 */
package com.tencent.smtt.export.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

import com.tencent.smtt.export.interfaces.DownloadListener;
import com.tencent.smtt.export.interfaces.ISelectionInterface;
import com.tencent.smtt.export.interfaces.IWebViewCore;
import com.tencent.smtt.export.interfaces.IX5WebBackForwardList;
import com.tencent.smtt.export.interfaces.IX5WebBackForwardListClient;
import com.tencent.smtt.export.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.interfaces.IX5WebHistoryItem;
import com.tencent.smtt.export.interfaces.IX5WebSettings;
import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.interfaces.IX5WebViewClient;
import com.tencent.smtt.export.interfaces.ScreenShotListener;
import com.tencent.smtt.export.wonderplayer.H5VideoWatchingListener;

import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Map;

public class AndroidWebView extends AndroidAdapter implements IX5WebView
{
	/**
	 * The wrapped platform view. It stays null after the no-argument constructor until setWebView
	 * is called, so forwarding methods check it before each use.
	 */
	private WebView 	   mWebViewImpl;
	/**
	 * Adapter made by setWebViewClient around the engine's client. It is replaced on each call.
	 */
	private AndroidWebViewClient  mWebViewClient;
	/**
	 * Adapter made by setWebChromeClient. The long-click listener reads it to find the engine's
	 * chrome client.
	 */
	private AndroidWebChromeClient mChromeClient;
	/**
	 * Set by setWebBackForwardListClient. While it is null, reportHistoryChange returns without
	 * reading the platform list.
	 */
	private IX5WebBackForwardListClient mBackForwardListClient;
	/** The history items last reported to mBackForwardListClient, in list order, and the current index then. */
	private final ArrayList<IX5WebHistoryItem> mReportedHistory = new ArrayList<IX5WebHistoryItem>();
	/**
	 * -1 means nothing has been reported yet. reportHistoryChange compares the platform's current
	 * index with this value to detect a move back or forward.
	 */
	private int mReportedIndex = -1;
	/** The focused form field's text as the page last gave it (see readFocusedFieldText). */
	private String mFocusedFieldText = "";
	
	/**
	 * Swaps the wrapped view without installing the listeners the Context constructor adds.
	 * AndroidWebViewClient calls it with the view that fired each callback, so this adapter
	 * follows that view.
	 */
	public void setWebView(WebView webview)
	{
		mWebViewImpl=webview;
	}
	/**
	 * Leaves mWebViewImpl null, so forwarding methods do nothing until setWebView supplies a view.
	 */
	public AndroidWebView()
	{
		
	}
	/**
	 * Creates and owns a platform view and hooks its long-click and touch events.
	 */
	public AndroidWebView(Context context)
	{
		mWebViewImpl=new WebView(context);
		mWebViewImpl.setOnLongClickListener(new View.OnLongClickListener(){

			@Override
			public boolean onLongClick(View v) {
				IX5WebView webView = AndroidWebView.this;
				// Without a chrome client the result is false: the long click is left unconsumed
				// and the platform's own long-press handling still runs.
				IX5WebChromeClient chromeClient = (mChromeClient == null) ? null:mChromeClient.getWebChromeClient();
				WebView.HitTestResult hitResult = mWebViewImpl.getHitTestResult();
				// The platform hit result is copied into the engine's type so the chrome client
				// never sees platform classes.
				IX5WebView.HitTestResult x5HitResult = convertHitResult(hitResult);
				return chromeClient != null && chromeClient.onLongClick(webView, x5HitResult);
			}
			
		});
		// A tap may focus a form field: its text is read once the page has handled the tap.
		mWebViewImpl.setOnTouchListener(new View.OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP is acted on, so a tap triggers one read after the page has
				// received the whole gesture, not one read per move event.
				if(event.getAction() == MotionEvent.ACTION_UP)
					readFocusedFieldText();
				// Returning false leaves the event unconsumed, so the WebView still handles the
				// tap itself.
				return false;
			}

		});
	}

	/**
	 * The platform answers a script later, on the main looper: the focused field's text is kept
	 * here so that getFocusCandidateText can hand it out at once.
	 */
	private void readFocusedFieldText() {
		if(mWebViewImpl == null)
			return;
		// The script yields the active element's value, or '' when nothing is focused or the
		// element has no value property.
		mWebViewImpl.evaluateJavascript("(function(){var e=document.activeElement;return e&&'value' in e?e.value:'';})()",
				new ValueCallback<String>(){

			@Override
			public void onReceiveValue(String value) {
				try {
					// evaluateJavascript hands back the result JSON-encoded, so JSONTokener strips
					// the quoting. For example, the text "\"abc\"" becomes abc.
					Object text = value == null ? null : new JSONTokener(value).nextValue();
					// Any non-string result, such as a JSON null or a number, is stored as "". The
					// cache never holds null this way.
					mFocusedFieldText = text instanceof String ? (String) text : "";
				} catch (Exception e) {
					// A result that does not parse also resets the cache to "", rather than
					// keeping the previous field's text.
					mFocusedFieldText = "";
				}
			}

		});
	}

	/**
	 * Reports the platform's history changes to the back/forward-list client the way the engine
	 * does: items dropped from the list (forward entries replaced by a new page) as removed, items
	 * added as new, and otherwise a move of the current index (back, forward). Called by
	 * AndroidWebViewClient whenever the platform updates the visited history.
	 */
	void reportHistoryChange() {
		// Without a client the record is not updated either. Reports resume from the items
		// recorded before the client went away.
		if(mWebViewImpl == null || mBackForwardListClient == null)
			return;
		// copyBackForwardList gives a snapshot, so the list cannot change while the loops below
		// walk it.
		WebBackForwardList history = mWebViewImpl.copyBackForwardList();
		// After the loop, kept is the length of the common prefix of the reported list and the
		// platform list. Everything past it has changed.
		int kept = 0;
		// Items are told apart by id and URL (newer platforms give every item the id -1).
		while(kept < mReportedHistory.size() && kept < history.getSize()
				&& mReportedHistory.get(kept).getId() == history.getItemAtIndex(kept).getId()
				&& TextUtils.equals(mReportedHistory.get(kept).getUrl(), history.getItemAtIndex(kept).getUrl()))
			kept++;
		// Removes from the tail down, so each remove(i) takes the current last element and lower
		// indices stay valid. Removed items are reported newest first.
		for(int i = mReportedHistory.size() - 1; i >= kept; i--)
			mBackForwardListClient.onRemoveHistoryItem(mReportedHistory.remove(i));
		boolean added = false;
		// Example: reported [A,B,C] at index 2. The user goes back to B and opens D, so the
		// platform list is [A,B,D]. kept is 2, C is reported removed, and D is reported new.
		for(int i = kept; i < history.getSize(); i++)
		{
			IX5WebHistoryItem item = new AndroidWebHistoryItem(history.getItemAtIndex(i));
			mReportedHistory.add(item);
			mBackForwardListClient.onNewHistoryItem(item);
			added = true;
		}
		// Example: [A,B,C] at index 2, then back once. Nothing is removed or added, the index is
		// 1, not 2, and onIndexChanged(B, 1) is sent.
		int index = history.getCurrentIndex();
		// No index move is reported when items were added, because the new items already describe
		// the change. The range check also covers an empty list, whose current index is -1.
		if(!added && index != mReportedIndex && index >= 0 && index < mReportedHistory.size())
			mBackForwardListClient.onIndexChanged(mReportedHistory.get(index), index);
		// The index is stored even when items were added, so a later move is compared against the
		// latest position.
		mReportedIndex = index;
	}

	@Override
	public void addJavascriptInterface(Object object, String name) {
		if(mWebViewImpl != null)
			mWebViewImpl.addJavascriptInterface(object, name);		
	}

	@Override
	public boolean canGoBack() {		
		return mWebViewImpl != null && mWebViewImpl.canGoBack();
	}

	@Override
	public boolean canGoForward() {	
		return mWebViewImpl != null && mWebViewImpl.canGoForward();
	}

	@Override
	public void clearCache(boolean includeDiskFiles) {
		if(mWebViewImpl != null)
			mWebViewImpl.clearCache(includeDiskFiles);
		
	}

	@Override
	public void destroy() {

		if(mWebViewImpl != null)
			mWebViewImpl.destroy();
	}

	@Override
	public void freeMemory() {
		if(mWebViewImpl != null)
			mWebViewImpl.freeMemory();
		
	}

	@Override
	public Bitmap getFavicon() {
		return (mWebViewImpl == null) ? null:mWebViewImpl.getFavicon();
	}

	@Override
	public String[] getHttpAuthUsernamePassword(String host, String realm) {
		return (mWebViewImpl == null) ? null:mWebViewImpl.getHttpAuthUsernamePassword(host, realm);
	}

	@Override
	public int getProgress() {
		return (mWebViewImpl == null) ? 0:mWebViewImpl.getProgress();
	}

	@Override
	public int getScrollY() {		
		return (mWebViewImpl == null) ? 0:mWebViewImpl.getScrollY();
	}

	@Override
	public IX5WebSettings getSettings() {
		// Each call builds a new AndroidWebSettings wrapper around the platform's settings, so
		// repeated calls return distinct wrapper objects.
		return (mWebViewImpl == null) ? null:new AndroidWebSettings(mWebViewImpl.getSettings());
	}

	@Override
	public String getTitle() {
		return (mWebViewImpl == null) ? null:mWebViewImpl.getTitle();
	}

	@Override
	public String getUrl() {
		return (mWebViewImpl == null) ? null:mWebViewImpl.getUrl();
	}

	@Override
	public void goBack() {
		if(mWebViewImpl != null)
			mWebViewImpl.goBack();		
	}

	@Override
	public void goBackOrForward(int steps) {
		if(mWebViewImpl != null)
			mWebViewImpl.goBackOrForward(steps);			
	}

	@Override
	public void goForward() {
		if(mWebViewImpl != null)
			mWebViewImpl.goForward();				
	}

	@Override
	public void loadData(String data, String mimeType, String encoding) {
		if(mWebViewImpl != null)
			mWebViewImpl.loadData(data, mimeType, encoding);
		
	}

	
	@Override
	public void loadUrl(String url) {
		if(mWebViewImpl != null)
			mWebViewImpl.loadUrl(url);
		
	}

	
	@Override
	public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
		return  (mWebViewImpl == null) ? null: mWebViewImpl.onCreateInputConnection(outAttrs);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return  mWebViewImpl != null && mWebViewImpl.onKeyDown(keyCode, event);		
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		return  mWebViewImpl != null && mWebViewImpl.onKeyPreIme(keyCode, event);		
	}

	@Override
	public void onPause() {
		if(mWebViewImpl != null)
			mWebViewImpl.onPause();		
	}

	@Override
	public void onResume() {		
		if(mWebViewImpl != null)
			mWebViewImpl.onResume();		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return  mWebViewImpl != null && mWebViewImpl.onTouchEvent(event);			
	}

	@Override
	public boolean pageDown(boolean bottom, int pageHeight) {		
		// pageHeight is not used: the platform's pageDown only takes the flag for jumping to the
		// bottom.
		return  mWebViewImpl != null && mWebViewImpl.pageDown(bottom);		
	}

	@Override
	public boolean pageUp(boolean top, int pageHeight) {
		// pageHeight is not used here either. top asks the platform to jump to the top.
		return  mWebViewImpl != null && mWebViewImpl.pageUp(top);
	}

	@Override
	public void postUrl(String url, byte[] postData) {
		if(mWebViewImpl != null)
			mWebViewImpl.postUrl(url, postData);		
	}

	@Override
	public void reload() {
		if(mWebViewImpl != null)
			mWebViewImpl.reload();		
	}

	@Override
	public IX5WebBackForwardList restoreState(Bundle inState) {
		IX5WebBackForwardList ret = null;
		
		if(mWebViewImpl != null)
		{
			// The platform gives back null or an empty list when the bundle does not hold its own
			// saved state.
			WebBackForwardList history = mWebViewImpl.restoreState(inState);
			// A state the platform did not write (the engine's, as crash recovery keeps it) gives
			// no list: the page it names ("currentUrl") is opened again.
			if((history == null || history.getSize() == 0) && inState != null && inState.getString("currentUrl") != null)
				mWebViewImpl.loadUrl(inState.getString("currentUrl"));
			// The returned wrapper is built around whatever the platform gave back, null included,
			// even after the fallback load.
			ret = new AndroidWebBackForwardList(history);
		}		
		return ret;
	}

	@Override
	public IX5WebBackForwardList saveState(Bundle outState) {
		IX5WebBackForwardList ret = null;
		
		if(mWebViewImpl != null)
		{
			// The bundle is filled by the platform in its own format. restoreState reads it back
			// the same way.
			WebBackForwardList history = mWebViewImpl.saveState(outState);
			ret = new AndroidWebBackForwardList(history);
		}		
		return ret;
	}

	@Override
	public void setBackgroundColor(int color) {
		if(mWebViewImpl != null)
			mWebViewImpl.setBackgroundColor(color);
		
	}

	@Override
	public void setWebViewClient(IX5WebViewClient client) {
		// With no wrapped view, the client is silently dropped and any earlier adapter stays in
		// place.
		if(mWebViewImpl != null)
		{
			mWebViewClient =new AndroidWebViewClient(client);	
			// This must come before the adapter is registered: every callback in
			// AndroidWebViewClient dereferences its AndroidWebView.
			mWebViewClient.setAndroidWebView(this);
			mWebViewImpl.setWebViewClient(mWebViewClient);
		}
		
	}

	@Override
	public void setWebChromeClient(IX5WebChromeClient chromeClient) {
		if(mWebViewImpl != null)
		{
			mChromeClient = new AndroidWebChromeClient(chromeClient);
			mChromeClient.setAndroidWebView(this);
			// Registered only after setAndroidWebView, the same ordering as the view client above.
			mWebViewImpl.setWebChromeClient(mChromeClient);
		}
	}

	@Override
	public void setDownloadListener(DownloadListener listener) {
		// Each call wraps the listener in a new AndroidDownloadListener, replacing any earlier one
		// on the platform view.
		if(mWebViewImpl != null)
			mWebViewImpl.setDownloadListener(new AndroidDownloadListener(listener));
		
	}

	@Override
	public void setHttpAuthUsernamePassword(String host, String realm, String username, String password) {
         // From here through queryInterface, most operations call throwUnsupportedException. Any
         // value returned after that call is a placeholder for the interface signature.
         throwUnsupportedException();		
	}

	@Override
	public void stopLoading() {
		if(mWebViewImpl != null)
			mWebViewImpl.stopLoading();
	}

	@Override
	public void clearTextEntry() {
      throwUnsupportedException();		
	}

	@Override
	public void clearTextFieldLongPressStatus() {
		throwUnsupportedException();		
	}

	@Override
	public void cutText(CharSequence text) {
		throwUnsupportedException();		
	}

	@Override
	public void drawPage(Canvas canvas) {
		throwUnsupportedException();		
	}

	@Override
	public void enterSelectionMode(boolean selectAll) {
		throwUnsupportedException();		
	}

	@Override
	public int getContentWidth() {
		throwUnsupportedException();
		return 0;
	}

	@Override
	public String getFocusCandidateText() {
		// The value returned is the one from the last completed read. The read started below
		// updates it only when the page answers.
		String text = mFocusedFieldText;
		// After typing, the first call can return the text as of the last tap. A later call sees
		// the typed text once this read's answer has arrived.
		readFocusedFieldText();
		return text;
	}

	@Override
	public IX5WebHistoryItem getHistoryItem(int step) {
		if(mWebViewImpl == null)
			return null;
		// step counts from the current entry, as goBackOrForward does; null when out of the list.
		WebBackForwardList history = mWebViewImpl.copyBackForwardList();
		// Example: current index 2 in a list of 3. A step of -1 gives index 1, and a step of 5
		// gives 7, which is out of range, so the result is null.
		int index = history.getCurrentIndex() + step;
		return (index < 0 || index >= history.getSize()) ? null:new AndroidWebHistoryItem(history.getItemAtIndex(index));
	}

	@Override
	public Point getSinglePressPoint() {
		throwUnsupportedException();
		return null;
	}

        @Override
        public Point getLongPressPoint() {
                throwUnsupportedException();
                return null;
        }

	@Override
	public String getSelectionText() {
		throwUnsupportedException();
		return null;
	}

	@Override
	public IX5WebChromeClient getWebChromeClient() {
		throwUnsupportedException();
		return mChromeClient.getWebChromeClient();
	}

	@Override
	public IX5WebViewClient getWebViewClient() {
		throwUnsupportedException();
		return mWebViewClient.getWebViewClient();
	}

	@Override
	public IWebViewCore getWebViewCore() {
		throwUnsupportedException();		
		return null;
	}

	@Override
	public Object getWebViewInstance() {
		throwUnsupportedException();		
		return mWebViewImpl;
	}

	@Override
	public void hideSoftKeyboard() {
		throwUnsupportedException();		
	}

	@Override
	public void invalidateContents() {
		throwUnsupportedException();		
	}

	@Override
	public boolean isEnableSetFont() {
		throwUnsupportedException();		
		return false;
	}

	@Override
	public void leaveSelectionMode() {
		throwUnsupportedException();		
		throwUnsupportedException();		
	}

	@Override
	public void onSizeChanged(int w, int h, int ow, int oh) {
		throwUnsupportedException();		
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		throwUnsupportedException();		
	}

	@Override
	public void paintContents(Canvas canvas, int paintFlagsClearBits, int paintFlagsSetBits) {
		throwUnsupportedException();		
	}

	@Override
	public void pasteText(CharSequence text) {
		throwUnsupportedException();		
	}

	@Override
	public void preConnectQProxy() {
		throwUnsupportedException();		
	}

	@Override
	public void reloadCustomMetaData() {
		throwUnsupportedException();		
	}

	@Override
	public void replaceTextfieldText(String replace) {
		if(mWebViewImpl == null)
			return;
		// The field gets the text as if typed: its value is set and an input event raised.
		mWebViewImpl.evaluateJavascript("(function(v){var e=document.activeElement;if(e&&'value' in e){e.value=v;"
				+ "e.dispatchEvent(new Event('input',{bubbles:true}));}})(" + JSONObject.quote(replace) + ")", null);
		// The cache is set right away, so getFocusCandidateText returns the new text without
		// waiting for another read. No callback is passed, so whether a field took the value is
		// not checked.
		mFocusedFieldText = replace;
	}

	@Override
	public void replyListBox(int itemId) {
		throwUnsupportedException();		
	}

	@Override
	public void replyMultiListBox(int size, boolean[] checkStatus) {
		throwUnsupportedException();		
	}

	@Override
	public int seletionStatus() {
		throwUnsupportedException();
		return 0;
	}

	@Override
	public void sendNeverRememberMsg(String schemePlusHost, String username, String password, Message resumeMsg) {
		throwUnsupportedException();		
	}

	@Override
	public void sendResumeMsg(String schemePlusHost, String username, String password, Message resumeMsg) {
		throwUnsupportedException();		
	}

	@Override
	public void sendRememberMsg(String schemePlusHost, String username, String password, Message resumeMsg) {
		throwUnsupportedException();		
	}

	@Override
	public void setEmbTitleHeight(int height) {
		throwUnsupportedException();		
	}

	@Override
	public void setIsLongpressEnabled(boolean flag) {
		throwUnsupportedException();		
	}

	@Override
	public void setOrientation(int orient) {
		throwUnsupportedException();		
	}

	@Override
	public void setScreenState(int flag) {
		throwUnsupportedException();		
	}

	@Override
	public void setSelectListener(ISelectionInterface selectListener) {
		throwUnsupportedException();		
	}

	@Override
	public void showImage() {
		throwUnsupportedException();		
	}

	@Override
	public boolean isSelectionMode() {
		throwUnsupportedException();
		return false;
	}

	@Override
	public void setCertificate(SslCertificate certificate) {
		throwUnsupportedException();		
	}

	@Override
	public Looper getWebCoreLooper() {
		throwUnsupportedException();
		return null;
	}

	@Override
	public <T> T queryInterface(Class<T> clazz) {
		throwUnsupportedException();
		return null;
	}
	
	private HitTestResult convertHitResult(WebView.HitTestResult hitResult)
	{
		// A null platform result yields null. Otherwise the type number and extra string are
		// copied unchanged, so callers see the platform's type codes.
		HitTestResult x5HitResult = (hitResult == null) ? null:(new HitTestResult());		
		
		if(x5HitResult != null)
		{
			x5HitResult.setType(hitResult.getType());
			x5HitResult.setExtra(hitResult.getExtra());
		}
			
		return x5HitResult;
	}

	/**
	 * From here on, methods mostly ignore mWebViewImpl. They do nothing or return false, 0 or
	 * null whether or not a view is wrapped; getContext, canGoBackOrForward, loadUrl with headers
	 * and clearHistory forward to it.
	 */
	@Override
	public boolean isEditingMode() {
		return false;
	}
    @Override
    public boolean inputNodeIsPasswordType() {
        return false;
    }
	@Override
	public boolean inputNodeIsPhoneType() {
		return false;
	}
	@Override
	public void setTextFieldInLongPressStatus(boolean status) {
		
	}
	@Override
	public void setFrameRateControlEnable(boolean enable) {
		
	}
	@Override
	public void captureMagnifierBitmap(int viewX, int viewY, int width,
			int height, float scale, boolean indexChanged, Path path) {
		
	}
	@Override
	public void onDetachedFromWindow() {
		
	}
	@Override
	public int getWebTextScrollDis() {
		return 0;
	}
	@Override
	public int getEmbTitleHeight() {
		return 0;
	}
	@Override
	public void drawPage(Canvas canvas, Paint paint, boolean drawCursor, boolean drawScrollBars) {
		
	}
	@Override
	public Point getScrollPosition() {
		return null;
	}
	@Override
	public void repaint() {
		
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
	@Override
	public boolean onTrackballEvent(MotionEvent event) {
		return false;
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		
	}
	@Override
	public boolean onLongPressForPlugin(Bundle bundle) {
		return false;
	}
	@Override
	public int getCurrentHistoryItemIndex() {
		// Without a view this returns 0, whereas the platform reports -1 for an empty history.
		return (mWebViewImpl == null) ? 0:mWebViewImpl.copyBackForwardList().getCurrentIndex();
	}
        @Override
        public Context getContext() {
                return (mWebViewImpl == null) ? null:mWebViewImpl.getContext();
        }
	@Override
	public void setWebBackForwardListClient(IX5WebBackForwardListClient client) {
		// The record of reported items is kept when the client is replaced. The new client is told
		// only of changes made after this point.
		mBackForwardListClient = client;
	}
	@Override
	public void addWebkitPaintListener(WebkitPaintListener listener) {

	}
	@Override
	public boolean requestPaint(PaintRequest[] request, Message callback) {

		return false;
	}
	@Override
	public void setWebkitGestureListener(WebkitGestureListener listener) {

	}
    @Override
    public void hideAllFlashView() {
        
    }
    @Override
    public void exitPluginFullScreenHolder() {
        
    }
    @Override
    public boolean canGoBackOrForward(int steps) {
        // Forwards to the platform, which checks steps against the current index the same way
        // goBackOrForward moves.
        return mWebViewImpl != null && mWebViewImpl.canGoBackOrForward(steps);
    }
    @Override
    public void startCallingLoadUrlInJava(double startTime) {
        
    }
    @Override
    public void paintContentsUpdate(Canvas canvas, int paintFlagsClearBits, int paintFlagsSetBits) {
        
    }
    @Override
    public void snapshotPostPageAsynchronously(ScreenShotListener listener, Bitmap.Config config, boolean wholePage, int width, int height) {
        
    }
    @Override
    public Bitmap snapshotWholePageSynchronously(Bitmap.Config config) {
        return null;
    }
	@Override
	public void checkX5ReadModeAvailable() {
		
	}
	@Override
	public void pruneMemoryCache() {
		
	}
	@Override
	public void replaceAllInputText(String replace) {
		
	}
	@Override
	public void prepareX5ReadPageData() {
		
	}
	@Override
	public void loadUrl(String url, Map<String, String> extraHeaders) {
		// Headers go to the platform with this request only. The plain loadUrl above sends none.
		if(mWebViewImpl != null)
			mWebViewImpl.loadUrl(url, extraHeaders);
    }
	@Override
	public void scrollTo(int x, int y) {
		
	}
	@Override
	public void scrollBy(int x, int y) {
		
	}
	@Override
	public int getFlingAcceleration() {
		return 0;
	}
	@Override
	public void removeHistoryItem(int index) {
		
	}
	@Override
	public void savePageToDisk(String path, Message listener) {
		
	}
	
    @Override
    public void getPageSummary(Message callback, int type) {
        
    }
    @Override
    public boolean isPreReadCanGoForward() {
        
        return false;
    }

    @Override
    public void onPauseActiveDomObject() {
        
    }
    @Override
    public void onResumeActiveDomObject() {
        
    }

	@Override
	public ISelectionInterface getSelectionListener() {
		return null;
	}

	@Override
	public void cancelTouchEvent() {

	}

	@Override
	public void clearHistory() {
		// The next reportHistoryChange matches from the front. For example, [A,B,C] cleared to [C]
		// reports A, B and C as removed and then C as new.
		if(mWebViewImpl != null)
			mWebViewImpl.clearHistory();
	}

	@Override
	public int getContentHeight() {
		return 0;
	}

	@Override
	public void showVideo(String s) {

	}

    @Override
    public void onPauseNativeVideo() {
        
    }

	@Override
	public void setH5VideoWatchingListener(H5VideoWatchingListener h5VideoWatchingListener) {

	}


}
