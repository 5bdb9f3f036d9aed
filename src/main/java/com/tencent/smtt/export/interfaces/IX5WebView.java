/*
 * Engine-neutral facade for a web page view: loading and navigation, key and touch forwarding,
 * drawing and snapshots, text selection, history access and callback registration. The nested
 * types are the data it exchanges: HitTestResult for long presses, PaintRequest and PaintResult
 * for history-entry pictures returned through a Message, WebViewTransport for new windows, and
 * listener interfaces for paint and gesture events. queryInterface gives typed access to further
 * interfaces of the engine object.
 */
package com.tencent.smtt.export.interfaces;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tencent.smtt.export.wonderplayer.H5VideoWatchingListener;

import java.util.Map;

/**
 * The web view as the app sees it. The object behind it comes from WebViewWizard; with the system
 * engine it is adapter.AndroidWebView, whose getWebViewInstance() is the android.webkit.WebView.
 */
public interface IX5WebView {

	/**
	 * What lies under a long press. Type codes: 0 unknown, 5 image, 7 anchor, 8 image inside an
	 * anchor, 9 text input, 10 button; the system engine passes its own WebView.HitTestResult codes.
	 * getData() holds an ImageData, ImageAnchorData or AnchorData for the image and anchor types.
	 */
	public static class HitTestResult {
		/**
		 * Starts at 0, the unknown code, until setType is called.
		 */
		private int mType;
		private String mExtra;
		/**
		 * mExtra and mData start null; setters fill them, and nothing checks that the data object
		 * matches the type.
		 */
		private Object mData;

		/**
		 * Inner, not static, classes: each instance needs an enclosing HitTestResult and is
		 * created as result.new ImageData().
		 */
		public class ImageData {
			public String mPicUrl;
			public byte[] mRawData;
		}

		public class ImageAnchorData {
			public String mPicUrl;
			public String mAHref;
			public byte[] mRawData;
		}

		public class AnchorData {
			public String mAnchorUrl;
			public String mAnchorTitle;
		}

		public void setType(int type) {
			mType = type;
		}

		public int getType() {
			return mType;
		}

		public void setExtra(String extra) {
			mExtra = extra;
		}

		public String getExtra() {
			return mExtra;
		}

		public void setData(Object data) {
			mData = data;
		}

		public Object getData() {
			return mData;
		}
	}

	/**
	 * Asks for a picture of the history entry at historyIndex (relative to the current one) at the
	 * given size. cacheResult holds a result the caller already has; privateData travels with it.
	 */
	public static class PaintRequest {
		public int historyIndex;
		public int width;
		public int height;
		public Bitmap.Config config;
		public Object privateData;
		public PaintResult cacheResult;

		/**
		 * Leaves config, privateData and cacheResult null; callers set them afterwards when
		 * needed.
		 */
		public static PaintRequest create(int historyIndex, int width, int height) {
			PaintRequest request = new PaintRequest();
			request.historyIndex = historyIndex;
			request.width = width;
			request.height = height;
			return request;
		}
	}

	/** The picture painted for one PaintRequest. */
	public static class PaintResult {
		/**
		 * Links back to the request it answers, so each result can be matched to its request.
		 */
		public PaintRequest request;
		public Bitmap bitmap;
	}

	/** What moved the page: the user's finger or the program. */
	public enum ScrollType {
		ScrollTypeGesture,
		ScrollTypeProgram
	}

	/** Carries the web view for a new window from onCreateWindow back to the engine. */
	public static class WebViewTransport {
		/**
		 * Both accessors synchronize on the transport, so a web view set on one thread is seen by
		 * getWebView on another.
		 */
		private IX5WebView mWebview;

		public synchronized void setWebView(IX5WebView webview) {
			mWebview = webview;
		}

		public synchronized IX5WebView getWebView() {
			return mWebview;
		}
	}

	/** Memory figures of this process. */
	public static class UtilitiesMem {
		/** Total proportional set size of this process, in kilobytes. */
		public static long getTotalPss() {
			// Each call allocates a fresh MemoryInfo and reads the current figures; nothing is
			// cached.
			Debug.MemoryInfo info = new Debug.MemoryInfo();
			Debug.getMemoryInfo(info);
			return info.getTotalPss();
		}
	}

	/** Told when the page is first laid out and first drawn. */
	public interface WebkitPaintListener {
		void didFirstLayout(boolean visualNonEmpty);
		void didFirstVisuallyNonEmptyLayout();
		void didFirstVisuallyNonEmptyDraw();
	}

	/** Told of the gestures the engine handles itself. */
	public interface WebkitGestureListener {
	}

	void addJavascriptInterface(Object object, String name);
	boolean canGoBack();
	boolean canGoForward();
	void clearCache(boolean includeDiskFiles);
	void destroy();
	void freeMemory();
	Bitmap getFavicon();
	String[] getHttpAuthUsernamePassword(String host, String realm);
	int getProgress();
	int getScrollY();
	IX5WebSettings getSettings();
	String getTitle();
	String getUrl();
	void goBack();
	void goBackOrForward(int steps);
	void goForward();
	void loadData(String data, String mimeType, String encoding);
	/**
	 * Plain form; the overload further down also sends extra request headers.
	 */
	void loadUrl(String url);
	InputConnection onCreateInputConnection(EditorInfo outAttrs);
	boolean onKeyDown(int keyCode, KeyEvent event);
	boolean onKeyPreIme(int keyCode, KeyEvent event);
	void onPause();
	void onResume();
	boolean onTouchEvent(MotionEvent event);
	boolean pageDown(boolean bottom, int pageHeight);
	boolean pageUp(boolean top, int pageHeight);
	void postUrl(String url, byte[] postData);
	void reload();
	/**
	 * restoreState and saveState take the same Bundle format and both hand back the back/forward
	 * list.
	 */
	IX5WebBackForwardList restoreState(Bundle inState);
	IX5WebBackForwardList saveState(Bundle outState);
	void setBackgroundColor(int color);
	void setWebViewClient(IX5WebViewClient client);
	void setWebChromeClient(IX5WebChromeClient chromeClient);
	void setDownloadListener(DownloadListener listener);
	void setHttpAuthUsernamePassword(String host, String realm, String username, String password);
	void stopLoading();
	void clearTextEntry();
	void clearTextFieldLongPressStatus();
	void cutText(CharSequence text);
	void drawPage(Canvas canvas);
	void enterSelectionMode(boolean selectAll);
	/**
	 * Pairs with getContentHeight below for the page's full content size.
	 */
	int getContentWidth();
	String getFocusCandidateText();
	/** The history entry step entries away from the current one (0 = current), or null. */
	IX5WebHistoryItem getHistoryItem(int step);
	Point getSinglePressPoint();
	Point getLongPressPoint();
	String getSelectionText();
	IX5WebChromeClient getWebChromeClient();
	IX5WebViewClient getWebViewClient();
	IWebViewCore getWebViewCore();
	/** The engine's own view object (android.webkit.WebView for the system engine). */
	Object getWebViewInstance();
	void hideSoftKeyboard();
	void invalidateContents();
	boolean isEnableSetFont();
	void leaveSelectionMode();
	void onSizeChanged(int w, int h, int ow, int oh);
	void onVisibilityChanged(boolean visible);
	void paintContents(Canvas canvas, int paintFlagsClearBits, int paintFlagsSetBits);
	void pasteText(CharSequence text);
	void preConnectQProxy();
	void reloadCustomMetaData();
	void replaceTextfieldText(String replace);
	void replyListBox(int itemId);
	void replyMultiListBox(int size, boolean[] checkStatus);
	int seletionStatus();
	/**
	 * The three password answers share one signature: scheme plus host, the credentials, and
	 * resumeMsg to send on.
	 */
	void sendNeverRememberMsg(String schemePlusHost, String username, String password, Message resumeMsg);
	void sendResumeMsg(String schemePlusHost, String username, String password, Message resumeMsg);
	void sendRememberMsg(String schemePlusHost, String username, String password, Message resumeMsg);
	void setEmbTitleHeight(int height);
	void setIsLongpressEnabled(boolean flag);
	void setOrientation(int orient);
	void setScreenState(int flag);
	void setSelectListener(ISelectionInterface selectListener);
	void showImage();
	boolean isSelectionMode();
	void setCertificate(SslCertificate certificate);
	Looper getWebCoreLooper();
	<T> T queryInterface(Class<T> clazz);
	boolean isEditingMode();
	boolean inputNodeIsPasswordType();
	boolean inputNodeIsPhoneType();
	void setTextFieldInLongPressStatus(boolean status);
	void setFrameRateControlEnable(boolean enable);
	void captureMagnifierBitmap(int viewX, int viewY, int width, int height, float scale, boolean indexChanged, Path path);
	void onDetachedFromWindow();
	int getWebTextScrollDis();
	int getEmbTitleHeight();
	/**
	 * Overload of drawPage with a paint and flags for drawing the cursor and scroll bars.
	 */
	void drawPage(Canvas canvas, Paint paint, boolean drawCursor, boolean drawScrollBars);
	Point getScrollPosition();
	void repaint();
	boolean onKeyUp(int keyCode, KeyEvent event);
	boolean onTrackballEvent(MotionEvent event);
	void onWindowFocusChanged(boolean hasWindowFocus);
	boolean onLongPressForPlugin(Bundle bundle);
	int getCurrentHistoryItemIndex();
	Context getContext();
	void setWebBackForwardListClient(IX5WebBackForwardListClient client);
	void addWebkitPaintListener(WebkitPaintListener listener);
	/** Paints the requested history entries; callback.obj then holds the PaintResult[] in request order. */
	boolean requestPaint(PaintRequest[] request, Message callback);
	void setWebkitGestureListener(WebkitGestureListener listener);
	void hideAllFlashView();
	void exitPluginFullScreenHolder();
	/**
	 * Query counterpart of goBackOrForward, taking the same steps value.
	 */
	boolean canGoBackOrForward(int steps);
	void startCallingLoadUrlInJava(double startTime);
	void paintContentsUpdate(Canvas canvas, int paintFlagsClearBits, int paintFlagsSetBits);
	/**
	 * Two snapshot paths: the asynchronous one reports to a ScreenShotListener and takes a
	 * whole-page flag and size; the synchronous one returns the whole page as a Bitmap in the
	 * given config.
	 */
	void snapshotPostPageAsynchronously(ScreenShotListener listener, Bitmap.Config config, boolean wholePage, int width, int height);
	Bitmap snapshotWholePageSynchronously(Bitmap.Config config);
	void checkX5ReadModeAvailable();
	void pruneMemoryCache();
	void replaceAllInputText(String replace);
	void prepareX5ReadPageData();
	/**
	 * Overload of loadUrl that also passes a map of extra request headers.
	 */
	void loadUrl(String url, Map<String, String> extraHeaders);
	void scrollTo(int x, int y);
	void scrollBy(int x, int y);
	int getFlingAcceleration();
	void removeHistoryItem(int index);
	void savePageToDisk(String path, Message listener);
	void getPageSummary(Message callback, int type);
	boolean isPreReadCanGoForward();
	/**
	 * Separate from onPause and onResume above; this pair pauses and resumes only the page's
	 * active DOM objects.
	 */
	void onPauseActiveDomObject();
	void onResumeActiveDomObject();
	ISelectionInterface getSelectionListener();
	void cancelTouchEvent();
	void clearHistory();
	/**
	 * Counterpart of getContentWidth above.
	 */
	int getContentHeight();
	void showVideo(String s);
	void onPauseNativeVideo();
	/**
	 * Replaces the listener for HTML5 video watching; pass the listener instance to register.
	 */
	void setH5VideoWatchingListener(H5VideoWatchingListener h5VideoWatchingListener);
}
