/*
 * Connects a native web frame to the Java side of the browser: it starts URL, POST, data and
 * history loads, and receives load events that it forwards to the CallbackProxy. It tracks
 * load-state flags for the main frame and routes each subresource request to a direct FrameLoader
 * or to the ProxyManager queue. Static state is created once and shared by all frames: the cache
 * bridge, and an orientation listener that weakly holds every frame. Each non-prefetch frame
 * creates, and later destroys, both a native frame and a native prefetch frame. Delayed work, such
 * as password autofill after the page completes, arrives as messages to this Handler.
 */
package com.tencent.smtt.webkit;

import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Surface;
import android.view.WindowManager;

import com.tencent.smtt.net.WebAddress;
import com.tencent.smtt.net.http.Apn;
import com.tencent.smtt.net.http.ISmttService;
import com.tencent.smtt.net.http.Request;
import com.tencent.smtt.net.http.RequestQueue;
import com.tencent.smtt.net.statdata.PageTotalTimeReportData;
import com.tencent.smtt.util.MttLog;
import com.tencent.smtt.util.MttTimingLog;
import com.tencent.smtt.util.StringUtil;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Runs on the thread that owns its Looper, so handleMessage, the delayed FRAME_COMPLETED message
 * and the messages from ConfigCallback all run there, in posting order.
 */
public class BrowserFrame extends Handler {
    private static final int TRANSITION_SWITCH_THRESHOLD = 75;

    /**
     * Sent by ConfigCallback, with the orientation in degrees in arg1.
     */
    static final int ORIENTATION_CHANGED = 1002;  

    /**
     * Decision values carried in arg2 of a POLICY_FUNCTION message.
     * decidePolicyForFormResubmission builds one message for each.
     */
    static final int POLICY_USE = 0;
    static final int POLICY_IGNORE = 2;
    
    /**
     * Message code that hands a native policy function (arg1) and a decision (arg2) back to native
     * code.
     */
    static final int POLICY_FUNCTION = 1003;   
   
    /**
     * Posted by setProgress 100 ms after progress reaches 100. It triggers password autofill in
     * handleMessage.
     */
    static final int FRAME_COMPLETED = 1001;

    /**
     * Load-type codes received by loadStarted and loadFinished. Only STANDARD, BACK, FORWARD and
     * INDEXEDBACKFORWARD are tested in this class.
     */
    static final int FRAME_LOADTYPE_STANDARD = 0;
    static final int FRAME_LOADTYPE_BACK = 1;
    static final int FRAME_LOADTYPE_FORWARD = 2;
    static final int FRAME_LOADTYPE_INDEXEDBACKFORWARD = 3;
    static final int FRAME_LOADTYPE_RELOAD = 4;
    static final int FRAME_LOADTYPE_RELOADALLOWINGSTALEDATA = 5;
    static final int FRAME_LOADTYPE_SAME = 6;  // user loads same URL again (but not reload button)
    static final int FRAME_LOADTYPE_REDIRECT = 7;
    static final int FRAME_LOADTYPE_REPLACE = 8;  

    // Used to determine FrameLoadType
    private int mBackForwardLoadType = FRAME_LOADTYPE_STANDARD;
    /**
     * Request kinds passed to startLoadingResource. MAIN and SUBMAIN add the q-proxy-type header.
     * getResourceType maps these to a separate 1–4 scale.
     */
    static final int ResourceRequestType_UNKNOWN = 0;
    static final int ResourceRequestType_MAIN = 1;
    static final int ResourceRequestType_SUBMAIN = 2;
    static final int ResourceRequestType_JSMAIN = 3;
    static final int ResourceRequestType_IMAGE = 4;
    static final int ResourceRequestType_CSS = 5;
    static final int ResourceRequestType_SCRIPT = 6;
    static final int ResourceRequestType_FROMJS = 7;

    /**
     * Ids understood by getRawResFilename. Any other id gives an empty string and an error log.
     */
    private static final int NODOMAIN = 1;
    private static final int LOADERROR = 2;
    private static final int DRAWABLEDIR = 3;
    private static final int FILE_UPLOAD_LABEL = 4;
    private static final int RESET_LABEL = 5;
    private static final int SUBMIT_LABEL = 6;
    private static final int validationMessageValueMissingForCheckboxText = 7;
    private static final int validationMessageValueMissingForFileText = 8;
    private static final int validationMessageValueMissingForMultipleFileText = 9;
    private static final int validationMessageValueMissingForRadioText = 10;
    private static final int validationMessageValueMissingForSelectText = 11;
    private static final int validationMessageTypeMismatchForEmailText = 12;
    private static final int validationMessageTypeMismatchForMultipleEmailText = 13;
    private static final int validationMessageTypeMismatchForURLText = 14;
    private static final int validationMessageTooLongText= 15;
    private static final int validationMessageRangeUnderflowText = 16;
    private static final int validationMessageRangeOverflowText = 17;
    private static final int validationMessageStepMismatchText = 18;
    private static final int validationMessageTypeMismatchText = 19;
    private static final int validationMessageValueMissingText = 20;


    /**
     * Once the loader count exceeds this, startLoadingResource fails the new request at once and
     * does not create a FrameLoader.
     */
    private static final int MAX_OUTSTANDING_REQUESTS = 300;

    private static Hashtable<String, Long> executeUrlTable = new Hashtable<String, Long>();

    /**
     * Loaded once per class load and returned unchanged by getPreReadNextPageList.
     */
    private static String[] mNextPageDes = StringUtil.getStringArray(ResID.next_page_desc);

    private final CallbackProxy mCallbackProxy;
    private final WebSettings mSettings;
    private final Context mContext;
    private final WebViewDatabase mDatabase;
    private final WebViewCore mWebViewCore;
    private boolean mIsMainFrame;
    /**
     * Handle of the native frame, returned by getFrame. It is not assigned anywhere in this class.
     */
    int mNativeFrame;
    int mNativePrefetchFrame;

    /**
     * True for the prefetch companion frame. Such a frame creates no native frames in the
     * constructor and destroys none in destroy.
     */
    private boolean mIsPrefetchBrowserFrame;
    private BrowserFrame mPrefetchBrowserFrame;
    
    /**
     * Holds the last URL given to loadUrl or postUrl. It is not read in this class.
     */
    private String mCurLoadUrl;


    /**
     * True only while loadUrl, postUrl, loadData or goBackOrForward is inside its native call.
     * handleUrl returns false during that window so that loads started from Java skip
     * shouldOverrideUrlLoading.
     */
    boolean mLoadInitFromJava;
    // 保存主框架的url
    private String mMainResourceUrl;
    // 是否完成了第一次布局
    private boolean mFirstLayoutDone = true;

    /**
     * Last load type recorded by loadStarted for the main frame or for a standard load, and
     * exposed through loadType().
     */
    private int mLoadType;

    // 确定frame重定向到一个新的url
    private boolean mCommitted = true;

    /**
     * Created by the first frame's constructor and shared by every frame after it.
     */
    static JWebCoreJavaBridge sJavaBridge;
    /**
     * Holds handlers as weak references, so a frame that is no longer referenced elsewhere can be
     * collected without first being removed from this list.
     */
    private static class ConfigCallback implements ComponentCallbacks {
        private final ArrayList<WeakReference<Handler> > mHandlers =
                new ArrayList<WeakReference<Handler> >();
        private final WindowManager mWindowManager;
        
        ConfigCallback(WindowManager wm) {
            mWindowManager = wm;
        }
        
        public synchronized void addHandler(Handler h) {
            mHandlers.add(new WeakReference<Handler>(h));
        }

        /**
         * Maps the display rotation to degrees (0, 90, 180, -90) and sends an ORIENTATION_CHANGED
         * message to each live handler. For example, ROTATION_270 arrives as -90 in arg1. A
         * rotation value outside the four cases is passed on unchanged.
         */
        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            // The empty check holds the lock, but the rotation query runs outside it, so
            // addHandler is not blocked while the display is read.
            synchronized (this) {
                if (mHandlers.size() == 0) {
                    return;
                }
            }
            int orientation = mWindowManager.getDefaultDisplay().
                    getOrientation();
            switch (orientation) {
                case Surface.ROTATION_0:
                    orientation = 0;
                    break;
                case Surface.ROTATION_90:
                    orientation = 90;
                    break;
                case Surface.ROTATION_180:
                    orientation = 180;
                    break;
                case Surface.ROTATION_270:
                    orientation = -90;
                    break;
            }
            // Let the handlers removed while we are iterating
            // finalize normally.
            synchronized (this) {
                // Cleared references are collected first and removed after the loop, because
                // removing from mHandlers inside the for-each loop would throw
                // ConcurrentModificationException.
                ArrayList<WeakReference> handlersToRemove =
                        new ArrayList<WeakReference>(mHandlers.size());
                for (java.lang.ref.WeakReference<android.os.Handler> wh : mHandlers) {
                    android.os.Handler h = wh.get();
                    if (h != null) {
                        h.sendMessage(h.obtainMessage(ORIENTATION_CHANGED,
                        orientation, 0));
                    } else {
                        handlersToRemove.add(wh);
                    }
                }
                for (WeakReference weak : handlersToRemove) {
                    mHandlers.remove(weak);
                }
            }

        }

        @Override
        public void onLowMemory() {
            // Nothing to do here.
        }
    };
    
    /**
     * Registered once on the application context and never unregistered, so it lives as long as
     * the process.
     */
    static ConfigCallback sConfigCallback;
  
    /**
     * Must run on the thread whose Looper this Handler uses. For a non-prefetch frame,
     * w.getPrefetchBrowserFrame() must already return the companion frame, because it is passed to
     * native code here.
     */
    public BrowserFrame(Context context, WebViewCore w, WebRendering wrr,
                        CallbackProxy proxy, WebSettings settings, 
                        Map<String, Object> javascriptInterfaces,
                        boolean isPrefetchBrowserFrame) {

        Context appContext = context.getApplicationContext();

        // One-time static setup. The bridge cache is 2 MiB when the memory class is above 16 and 1
        // MiB otherwise, so a memory class of exactly 16 gets 1 MiB.
        if (sJavaBridge == null) {
            sJavaBridge = new JWebCoreJavaBridge();

            // 根据可用内存，设置缓存的大小
            ActivityManager am = (ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am.getMemoryClass() > 16) {
                sJavaBridge.setCacheSize(2 * 1024 * 1024);
            } else {
                sJavaBridge.setCacheSize(1 * 1024 * 1024);
            }
            CacheManager.init(appContext);
            PluginManager.getInstance(appContext);
        }

        // 当configuration（比如横屏竖屏）改变时更新frame
        if (sConfigCallback == null) {
            // The application context is used for registration so that the callback does not hold
            // an Activity.
            sConfigCallback = new ConfigCallback(
                    (WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
            appContext.registerComponentCallbacks(sConfigCallback);
        }
        // Every frame, prefetch frames included, receives orientation messages.
        sConfigCallback.addHandler(this);

        // The caller's map is stored by reference, so addJavascriptInterface later puts entries
        // into that same map.
        mJSInterfaceMap = javascriptInterfaces;
        mSettings = settings;
        mContext = context;
        mCallbackProxy = proxy;
        mDatabase = WebViewDatabase.getInstance(appContext);
        mWebViewCore = w;
        mIsPrefetchBrowserFrame = isPrefetchBrowserFrame;
      
        AssetManager am = context.getAssets();
        // Only a regular frame builds the native pair. A prefetch frame stays without a native
        // frame here.
        if (!isPrefetchBrowserFrame) {
            nativeCreateFrame(w, wrr, am, proxy.getBackForwardList());
            mPrefetchBrowserFrame = w.getPrefetchBrowserFrame();
            nativeCreatePrefetchFrame(w, mPrefetchBrowserFrame, wrr, am,
                    proxy.getBackForwardList());
        }
    }

    /**
     * Load a url from the network or the filesystem into the main frame.
     * javascript: URLs are not passed to the main frame, instead they are
     * evaluated immediately.
     * @param url The URL to load.
     * @param extraHeaders The extra headers sent with this url.
     */
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        // Records the start time on the view. loadFinished later subtracts it to compute the page
        // load cost.
        if (mWebViewCore.getWebView() != null) {
            mWebViewCore.getWebView().startTime = System.currentTimeMillis();
        }

        mCurLoadUrl = url;
        mLoadInitFromJava = true;
        // A javascript: URL is run, not navigated. For example, "javascript:alert(1)" runs
        // "alert(1)", and the load-type and history logic is skipped.
        if (URLUtil.isJavaScriptUrl(url)) {
            stringByEvaluatingJavaScriptFromString(
                    url.substring("javascript:".length()));
        } else {
            nativeLoadUrl(url, extraHeaders);
        }
        // The flag is cleared only after the native call returns, so every handleUrl callback made
        // during the call sees true.
        mLoadInitFromJava = false;
    }

    /**
     * Load a url with "POST" method from the network into the main frame.
     * @param url The url to load.
     * @param data The data for POST request.
     */
    public void postUrl(String url, byte[] data) {
        // Same Java-initiated window as loadUrl, but no start time is recorded for the statistics.
        mCurLoadUrl = url;
        mLoadInitFromJava = true;
        nativePostUrl(url, data);
        mLoadInitFromJava = false;
    }

    /**
     * Load the content as if it was loaded by the provided base URL. The
     * historyUrl is used as the history entry for the load data. If base URL
     * is null or empty, "about:blank" is used as default.
     * @param baseUrl URL to resolve relative paths with and for the history
     *            entry.
     * @param data A String of data in the given encoding.
     * @param mimeType The MIMEType of the data. If null, default to "text/html"
     * @param encoding The encoding of the data.
     * @param historyUrl The history entry to use for this page. If null or
     *            empty, "about:blank" is used.
     */
    public void loadData(String baseUrl, String data, String mimeType,
            String encoding, String historyUrl) {
        // Every null or empty argument except encoding gets a default before the native call, so
        // native code always receives non-null base URL, history URL, data and MIME type.
        mLoadInitFromJava = true;
        if (historyUrl == null || historyUrl.length() == 0) {
            historyUrl = "about:blank";
        }
        if (data == null) {
            data = "";
        }
        if (baseUrl == null || baseUrl.length() == 0) {
            baseUrl = "about:blank";
        }
        if (mimeType == null || mimeType.length() == 0) {
            mimeType = "text/html";
        }
        nativeLoadData(baseUrl, data, mimeType, encoding, historyUrl);
        mLoadInitFromJava = false;
    }

    /**
     * Go back or forward the number of steps given.
     * @param steps A negative or positive number indicating the direction
     *            and number of steps to move.
     */
    public void goBackOrForward(int steps) {
        // The back/forward type is reset to STANDARD before navigating. loadStarted keeps whatever
        // value is present when the load type is BACK, FORWARD or INDEXEDBACKFORWARD.
        mLoadInitFromJava = true;
        mBackForwardLoadType = FRAME_LOADTYPE_STANDARD;
        nativeGoBackOrForward(steps);
        mLoadInitFromJava = false;
    }

    /**
     * Sets the value that loadStarted and loadFinished pass to the callback. It is not called from
     * Java in this class.
     */
    private void setBackForwardLoadType(int type) {
        mBackForwardLoadType = type;
    }

    public int getBackForwardLoadType(){
        return mBackForwardLoadType;
    }

    /**
     * The flags are reset before the callback, so code in onReceivedError already sees committed
     * and first-layout as done.
     */
    private void reportError(int errorCode, String description, String failingUrl) {
        // Reset the state variables before reporting the error.
        resetLoadingStates();
        mCallbackProxy.onReceivedError(errorCode, description, failingUrl);
    }

    /**
     * Both flags are true when idle. loadStarted sets them to false for a main-frame load, and
     * this method returns them to true on finish, error or stop.
     */
    private void resetLoadingStates() {
        mCommitted = true;
        mFirstLayoutDone = true;
    }

    boolean committed() {
        return mCommitted;
    }

    boolean firstLayoutDone() {
        return mFirstLayoutDone;
    }

    int loadType() {
        return mLoadType;
    }

    // 标记第一次布局完成
    void didFirstLayout() {
        // Only raises the flag. loadStarted is the only place in this class that sets it back to
        // false.
        if (!mFirstLayoutDone) {
            mFirstLayoutDone = true;
        }
    }

    public int getFrame() {
        return mNativeFrame;
    }

    /**
     * Called at the start of a frame load. The timing logs dereference url, so the main-frame URL
     * is expected to be non-null when timing logging is on.
     */
    private void loadStarted(String url, Bitmap favicon, int loadType, boolean isMainFrame) {

        if (isMainFrame && MttTimingLog.enableLog()) {
            MttTimingLog.startLog();
            MttTimingLog.log("[t5-load-started]"
                    + "[is-main=" + isMainFrame + "]"
                    + "[load-type=" + loadType + "]"
                    + "[url-src=" + url + "]"
                    + "[url=" + url.hashCode() + "]");
        }

        // Debug counters on Request are reset at each main-frame start, so loadFinished reports
        // totals for that page only.
        if (isMainFrame && MttLog.isEnableLog()) { // DEBUG
            Request.gTotalRequestNum = 0;
            Request.gTotalBytes = 0;
            MttTimingLog.log("======<load-started>");
        }

        // Records which kind of frame loaded most recently. certificate, startLoadingResource and
        // stopLoading read this shared flag.
        mIsMainFrame = isMainFrame;

        // Any load type other than the three history navigations clears a back/forward type set
        // earlier. For example, a RELOAD(4) after a BACK reports STANDARD.
        if (loadType != FRAME_LOADTYPE_FORWARD
                && loadType != FRAME_LOADTYPE_BACK
                && loadType != FRAME_LOADTYPE_INDEXEDBACKFORWARD) {
            mBackForwardLoadType = FRAME_LOADTYPE_STANDARD;
        }

        // Subframe loads other than STANDARD change no state here. A standard subframe load still
        // updates mLoadType and may save form data.
        if (isMainFrame || loadType == FRAME_LOADTYPE_STANDARD) {
            mLoadType = loadType;

            if (isMainFrame) {
                mCallbackProxy.onPageStarted(url, loadType, mBackForwardLoadType, favicon);

                // Set only after onPageStarted returns, so the callback sees the flags from the
                // previous page.
                mFirstLayoutDone = false;
                mCommitted = false;
            }

            // Before navigating away, the form text of the current history entry is stored under
            // that entry's URL. It is skipped when there is no current item or the item has no
            // URL.
            if(loadType == FRAME_LOADTYPE_STANDARD && mSettings.getSaveFormData()){
                WebHistoryItem h = mCallbackProxy.getBackForwardList().getCurrentItem();
                if(h != null){
                    String currentUrl = h.getUrl();
                    if(currentUrl != null){
                        mDatabase.setFormData(currentUrl, getFormTextData());
                    }
                }
            }
        }
    }

    /**
     * For the main frame this marks the load as committed and clears the view's text entry and
     * view state before the callback runs. It assumes getWebView() returns a view.
     */
    private void transitionToCommitted(int loadType, boolean isMainFrame) {
        if (isMainFrame) {
            mWebViewCore.getWebView().clearTextEntry();
            mCommitted = true;
            mWebViewCore.getWebView().mViewManager.postResetStateAll();
        }
        if (mCallbackProxy != null){
            mCallbackProxy.onTransitionToCommitted();
        }
    }

    public WebRendering getWebRendering() {
        return mWebViewCore.getWebRendering();
    }

    public WebViewCore getWebViewCore() {
        return mWebViewCore;
    }

    /**
     * Fires onPageFinished only for the main frame. Debug, timing and statistics reporting also
     * run only for the main frame.
     */
    private void loadFinished(String url, int loadType, boolean isMainFrame) {
        if (isMainFrame || loadType == FRAME_LOADTYPE_STANDARD) {
            if (isMainFrame) {
                resetLoadingStates();
                mCallbackProxy.onPageFinished(url, loadType, mBackForwardLoadType);
            
                if (MttTimingLog.enableLog()) {
                    MttTimingLog.log("[load-finished]"
                            + "[url=" + url.hashCode() + "]");
                    MttTimingLog.endLog();
                }
            }
        }

        if (isMainFrame && MttLog.isEnableLog()) { // DEBUG
            MttTimingLog.log("======<load-finished><requests="
                            + Request.gTotalRequestNum + "><total-size="
                            + Request.gTotalBytes + "><url=" + url + ">");
            MttLog.d("timing", MttTimingLog.getPerformanceSummery());
            MttTimingLog.resetPerformanceRecorder();
        }
        
        // Skipped after destroy, because mBlockMessages is set there.
        if(isMainFrame && !mBlockMessages){
            WebView wv = mWebViewCore.getWebView();
        
            // X5 add for statistic time
            if (wv != null && wv.startTime > 0) {

                // Elapsed time since loadUrl. For example, a start of 1000 and a finish of 3500
                // give 2500 ms. startTime is zeroed so that later finishes of the same load do not
                // report again.
                long costTime = System.currentTimeMillis() - wv.startTime;
                wv.startTime = 0L;

                if (MttLog.isEnableLog()) {
                    MttLog.d("======X5 cost time. allTime="+costTime 
                            + ", firstLayoutTime=" + wv.firstLayoutTime 
                            + ", url=" + wv.getUrl());
                }
                
                ISmttService smttService = RequestQueue.getISmttService();
                if (smttService != null) {
                    // The report is sent only for non-history navigations whose URL the service
                    // selects. It goes to the worker handler as a message carrying the data
                    // object.
                    if (!wv.isStatBackOrForward) {
                        String loadingUrl = wv.getUrl();
                        if (smttService.isStatReportPage(loadingUrl)) {
                            PageTotalTimeReportData data = new PageTotalTimeReportData
                                ( loadingUrl
                                , costTime
                                , smttService
                                , Apn.getCurApnName()
                                );
                            // 发送页面下载耗时
                            if (MttLog.isEnableLog()) {
                                MttLog.d("performancestat"
                                    , "WebViewCore.sendNotifyProgressFinished(): performance stat. url:" 
                                        + loadingUrl + ", costTime: " + costTime);
                            }
                            
                            WebViewWorker.getHandler().obtainMessage(117, data)
                                    .sendToTarget();
                        } 
                    }  
                }
            }

            // The history flag is cleared after every main-frame finish, whether or not a report
            // was sent.
            if (wv != null){
                wv.isStatBackOrForward = false;
            }
        }
    }

    private void loadFrameFinished(){
        mCallbackProxy.onPageFrameFinished();
    }

    /**
     * Forwards the URL to the service when one is present. Otherwise it does nothing.
     */
    private void setURLForcedProxy(String url) {
        if (RequestQueue.getISmttService() != null) {
            RequestQueue.getISmttService().setQProxyWhiteUrl(url);
        }
    }

    private void loadFinishedPreRead(){
        mCallbackProxy.onPreReadFinished();
    }

    /**
     * Locks the back/forward list so the clear-pending flag, the index and the size are read
     * together. Ready means no clear is pending and the current entry is the last one. For
     * example, size 5 and index 4 gives true, and index 3 gives false.
     */
    private boolean loadPreReadReady() {
        WebBackForwardList l = mCallbackProxy.getBackForwardList();
        boolean ready = false;
        synchronized(l){
            if((!l.getClearPending()) && (l.getCurrentIndex() == l.getSize() -1)){
                ready = true;
            }
        }
        return ready;
    }

    /**
     * Returns the shared static array itself, so any change made by a caller is seen by every
     * frame.
     */
    private String[] getPreReadNextPageList(){
        return mNextPageDes;
    }

    void certificate(SslCertificate certificate) {
        if (mIsMainFrame) {
            // we want to make this call even if the certificate is null
            mCallbackProxy.onReceivedCertificate(certificate);
        }
    }

    /**
     * 通知webview不再接受新的信息
     */
    private boolean mBlockMessages = false;
    /**
     * mBlockMessages is set first so that handleMessage drops anything already queued and
     * loadFinished skips statistics. removeCallbacksAndMessages(null) then removes every pending
     * message and runnable for this handler.
     */
    public void destroy() {
        mBlockMessages = true;
        // Native destruction mirrors construction: only the frame that created the native pair
        // destroys it.
        if (!mIsPrefetchBrowserFrame) {
            nativeDestroyPrefetchFrame();
            nativeDestroyFrame();
        }
        removeCallbacksAndMessages(null);
        System.gc();
    }

    /**
     * Handles nothing once the frame is destroyed. Unknown message codes are ignored.
     */
    @Override
    public void handleMessage(Message msg) {
        if (mBlockMessages) {
            return;
        }

        switch (msg.what) {
            case ORIENTATION_CHANGED:
                nativeOrientationChanged(msg.arg1);
                break;

            case POLICY_FUNCTION:
                nativeCallPolicyFunction(msg.arg1, msg.arg2);
                break;

            case FRAME_COMPLETED:
                /**
                 * 只有当页面完成后，保持此页面的密码才
                 * 提供一个机会。
                 */
                if (mSettings.getSavePassword() && hasPasswordField()) {
                    // Autofill looks up a saved login under the scheme followed by the processed
                    // host of the current history URL. A stored username is required, but the
                    // password may be null.
                    WebHistoryItem item = mCallbackProxy.getBackForwardList()
                            .getCurrentItem();
                    if (item != null) {
                        try {
                        WebAddress uri = new WebAddress(item.getUrl());
                        String schemePlusHost = String.valueOf(uri.mScheme)
                                + WebAddress.HostProcess(uri.mHost);
                        String[] up =
                            mDatabase.getUsernamePassword(schemePlusHost);
                        if (up != null && up[0] != null) {
                            setUsernamePassword(up[0], up[1]);
                        }
                        } catch (ParseException ex) {
                            // bad uri, no saved password to fill
                        }
                    }
                }
                
                // Sent on every FRAME_COMPLETED, whether or not a password was filled.
                WebViewWorker.getHandler().sendEmptyMessage(108);

                break;

            default:
                break;
        }
    }

    private void setTitle(String title) {
        mCallbackProxy.onReceivedTitle(title);
    }

    private void setURL(String url) {
        mCallbackProxy.onReceivedURL(url);
    }

    /**
     * Fills the caller's message with the native result and sends it to the message's own target,
     * so the reply reaches the caller's handler.
     */
    public void externalRepresentation(Message callback) {
        callback.obj = externalRepresentation();
        callback.sendToTarget();
    }

    public void documentAsText(Message callback) {
        callback.obj = documentAsText();
        callback.sendToTarget();
    }

    /**
     * Registers every interface in the map with the given native frame, so the bindings are
     * restored after the window object is cleared. A null map registers nothing.
     */
    private void windowObjectCleared(int nativeFramePointer) {
        if (mJSInterfaceMap != null) {
            Iterator iter = mJSInterfaceMap.keySet().iterator();
            while (iter.hasNext()) {
                String interfaceName = (String) iter.next();
                nativeAddJavascriptInterface(nativeFramePointer,
                        mJSInterfaceMap.get(interfaceName), interfaceName);
            }
        }
    }

    private Map<String, Object> mJSInterfaceMap;

    /**
     * Returns true only when the embedder takes over the navigation. Marking first layout as done
     * then keeps the frame from staying in a loading state for a page that will never lay out.
     */
    public boolean handleUrl(String url) {
        if (mLoadInitFromJava == true) {
            return false;
        }
        if (mCallbackProxy.shouldOverrideUrlLoading(url)) {
            // if the url is hijacked, reset the state of the BrowserFrame
            didFirstLayout();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces any existing binding with the same name. The remove before put has the same effect
     * as a plain put. The change takes effect for native code only at the next
     * windowObjectCleared.
     */
    public void addJavascriptInterface(Object obj, String interfaceName) {
        if (mJSInterfaceMap == null) {
            mJSInterfaceMap = new HashMap<String, Object>();
        }
        if (mJSInterfaceMap.containsKey(interfaceName)) {
            mJSInterfaceMap.remove(interfaceName);
        }
        mJSInterfaceMap.put(interfaceName, obj);
    }

    private static final String LOGTAG = "webkit";

    /**
     * Counts the bytes read to the end of the stream. Any exception gives 0, which cannot be told
     * apart from an empty file.
     */
    private int getFileSize (String uri) {
        int ret = 0;
        try {
            InputStream inputstream = mContext.getContentResolver()
                    .openInputStream(Uri.parse(uri));
            // Reads the whole stream in 8192-byte chunks just to count bytes, so the cost grows
            // with the file size.
            byte[] buf = new byte[8192];
            int n;
            while ((n = inputstream.read(buf)) != -1) {
                ret += n;
            }
            inputstream.close();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Copies only when the whole file length fits both bufsize and the array from position.
     * For example, length 1000, position 200 and a 900-byte file leaves 800 free, so nothing is
     * copied and 0 is returned. Upload progress is started even when 0.
     */
    private int getFile (String uri, byte[] array, int position, int bufsize) {
        /**
         * 返回读取的字节数，并用该值通知上传进度开始，
         * 以便初始化progress bar.
         */

        int ret = 0;
        // The length check needs the size first, so the file is opened here and a second time
        // inside getFileSize.
        try {
            InputStream inputstream = mContext.getContentResolver()
                    .openInputStream(Uri.parse(uri));
            int avail = getFileSize(uri);

            // The file is only closed, and 0 is returned, when the array is null or the size is
            // larger than bufsize or than the space left after position.
            if (bufsize < avail|| array == null || array.length - position < avail) {
                inputstream.close();
            } else {
                int n;
                // Stops at the expected size even if the stream holds more, and stops early at end
                // of stream, so ret is never more than avail.
                while (ret < avail && (n = inputstream.read(array, position + ret, avail - ret)) != -1) {
                    ret += n;
                }
                inputstream.close();
            }
        } catch (FileNotFoundException ex) {
            Log.e(LOGTAG, "FileNotFoundException:" + ex);
        } catch (java.io.IOException e) {
            Log.e(LOGTAG, "IOException: " + e);
        }
        // Called on every path, including after an exception, with the bytes copied so far (0 when
        // nothing was copied).
        mCallbackProxy.onUploadProgressStart(ret);
        return ret;
    }

    // 返回值：1=页面，2=CSS，3=脚本，4=图片
    private static int getJsResourceType(String url) {
        // The extension is matched in lowercase. For example, "Logo.PNG" returns 4. Any unmatched
        // name, ".js" or one with no extension, returns 3.
        String filename = StringUtil.getFileNameFromUrl(url).toLowerCase();

        if (filename.endsWith(".png") || filename.endsWith(".jpg")
                || filename.endsWith(".gif") || filename.endsWith(".bmp")) {
            return 4;
        } else if (filename.endsWith(".css")) {
            return 2;
        } else if (filename.endsWith(".html") || filename.endsWith(".htm")
                || filename.endsWith(".xhtml") || filename.endsWith(".shtm")
                || filename.endsWith(".asp") || filename.endsWith(".aspx")
                || filename.endsWith(".php") || filename.endsWith(".jsp")) {
            return 1;
        } else {
            return 3;
        }
    }

    /**
     * Request kinds known to describe the resource map directly: MAIN and SUBMAIN give 1, IMAGE
     * gives 4, CSS gives 2, SCRIPT gives 3.
     */
    public static int getResourceType(int resourceType, String url) {
        int ret;

        switch (resourceType) {
        case ResourceRequestType_MAIN:
        case ResourceRequestType_SUBMAIN:
            ret = 1;
            break;

        case ResourceRequestType_IMAGE:
            ret = 4;
            break;

        case ResourceRequestType_CSS:
            ret = 2;
            break;

        case ResourceRequestType_SCRIPT:
            ret = 3;
            break;

        // UNKNOWN, JSMAIN, FROMJS and any other value fall back to the file extension.
        default:
            ret = getJsResourceType(url);
            break;
        }

        return ret;
    }

    /**
     * Called for every resource request of this frame. It may show a save-password prompt, builds
     * a LoadListener, and then either runs a FrameLoader or passes it to ProxyManager. It returns
     * null for synchronous loads and the listener otherwise. The caller's headers map is changed
     * in place, and it must be non-null for MAIN or SUBMAIN requests.
     */
    private LoadListener startLoadingResource(int loaderHandle,
                                              String url,
                                              String method,
                                              HashMap headers,
                                              byte[] postData,
                                              long postDataIdentifier,
                                              int cacheMode,
                                              int resourceType,
                                              boolean userGesture,
                                              boolean synchronous,
                                              String username,
                                              String password,
                                              int resourceLoadPriority) {
        PerfChecker checker = new PerfChecker();

        // A settings cache mode other than -1 overrides the mode requested by native code for
        // every resource.
        if (mSettings.getCacheMode() != -1) {
            cacheMode = mSettings.getCacheMode();
        }
        boolean isPost = method.equals("POST");
        // For POST only, cache mode 0 becomes 2. The password check below is then made on the form
        // submission.
        if (isPost) {
            // POST请求在默认缓存模式下改为不使用缓存
            if (cacheMode == 0) {
                cacheMode = 2;
            }

            // The prompt is considered only when saving is enabled, the page has a password field
            // and native code reports a button field node. The history item's URL gives the
            // scheme-plus-host key used by autofill.
            if (mSettings.getSavePassword()
                && hasPasswordField()
                    && getWebRendering().nativeClickButtonFieldNode()) {
                try {
                    WebHistoryItem h = mCallbackProxy.getBackForwardList()
                            .getCurrentItem();
                    WebAddress w = new WebAddress(h.getUrl());
                    String schemePlusHost = String.valueOf(w.mScheme)
                            + WebAddress.HostProcess(w.mHost);
                    String[] ret = getUsernamePassword();
                    if (ret != null && postData != null
                        && ret[0].length() > 0 && ret[1].length() > 0) {
                        String postString = new String(postData);
                        // Both typed values must appear URL-encoded in the POST body. This ties
                        // the prompt to a form that really sent these credentials.
                        if (postString.contains(URLEncoder.encode(ret[0]))
                            && postString.contains(URLEncoder.encode(ret[1]))) {
                            String[] saved = mDatabase.getUsernamePassword(
                                    schemePlusHost);
                            if (saved != null) {
                                if (saved[0] != null || saved[1] != null) {
                                    // The comparison ignores case, so a saved entry of "bob" with
                                    // a typed "BOB" and the same password shows no prompt. A saved
                                    // entry whose fields are both null shows no prompt either.
                                    if ((saved[0] != null && !saved[0].equalsIgnoreCase(ret[0]))
                                        || (saved[0] == null && ret[0] != null)
                                        || (saved[1] != null && !saved[1].equalsIgnoreCase(ret[1]))
                                        || saved[1] == null && ret[1] != null) {
                                        // 显示更新密码对话框
                                        mCallbackProxy.onSavePassword(schemePlusHost,
                                                ret[0], ret[1], null);
                                    }
                                }
                            } else {
                                // 显示保存密码对话框
                                mCallbackProxy.onSavePassword(schemePlusHost,
                                        ret[0], ret[1], null);
                            }
                        }
                    }
                } catch (ParseException ex) {
                    // if it is bad uri, don't save its password
                }
            }
        }

        // The main-frame flag is captured from the frame's most recent loadStarted, not from this
        // request.
        boolean isMainFramePage = mIsMainFrame;
        
        LoadListener loadListener = LoadListener.getLoadListener(mContext, this, url,
                loaderHandle, synchronous, isMainFramePage,
                (resourceType == ResourceRequestType_MAIN), userGesture,
                postDataIdentifier, username, password);
        loadListener.setRequestPriority(resourceLoadPriority);

        // The embedder is told about the resource before the limit check, so it also hears about
        // requests that then fail.
        mCallbackProxy.onLoadResource(url);
        // When more than 300 native loaders are outstanding, the listener gets error -1 with the
        // too-many-requests string. No loader is created, and the listener is still returned for
        // async calls.
        if (LoadListener.getNativeLoaderCount() > MAX_OUTSTANDING_REQUESTS) {
            loadListener.error(-1,
                    mContext.getString(ResID.httpErrorTooManyRequests));
        } else {
            Apn.init();

            int qProxyType = 0;
            // The header is built only for MAIN or SUBMAIN requests. For example, a MAIN request
            // with subresource packing on, on APN type 1 without the WIFI flag and with ad removal
            // off, sends "3" (1|2). A SUBMAIN request on any other APN type with packing on sends
            // "10" (2|8).
            if (resourceType == ResourceRequestType_MAIN
                    || resourceType == ResourceRequestType_SUBMAIN) {
                // 设置request type
                if (resourceType == ResourceRequestType_MAIN) {
                    qProxyType |= 1; // 使服务器预取资源的参数
                }
                // 启用预取CSS、JS、IMG
                if (WebSettings.isSupportPackSubResource) {
                    qProxyType |= 2; // 预取IMG、JS通用标志
                    if ((Apn.M_APN_TYPE != 1)
                            || (WebSettings.isWIFISupportPackSubResource)) {
                        qProxyType |= 8; // 补充缓存标志
                    }
                }
                
                if (RequestQueue.getISmttService() != null
                        && RequestQueue.getISmttService().isEnableAutoRemoveAds()) {
                    // 设置自动去广告标志
                    qProxyType |= 0x80;
                }

                headers.put("q-proxy-type", String.valueOf(qProxyType));
            }

            if (MttLog.isEnableLog()) {
                MttLog.v(LOGTAG, "===startLoadingResource: method="+method
                                + ", isMainFramePage="+isMainFramePage
                                + ", resourceType="+resourceType
                                + ", qProxyType="+qProxyType
                                + ", userGesture="+userGesture
                                + ", synchronous="+synchronous
                                + ", url="+url);
            }
            if (MttTimingLog.enableLog()) {
                MttTimingLog.log("[t7-load-resource]"
                        + "[method=" + method + "]"
                        + "[resource-type=" + resourceType + "]"
                        + "[qproxy-type=" + qProxyType + "]"
                        + "[url-src=" + url + "]"
                        + "[url=" + url.hashCode() + "]");
            }

            // The loader is fully configured before routing, because ProxyManager may keep it and
            // run it later.
            FrameLoader loader =
                new FrameLoader(loadListener, mSettings, method);
            loader.setHeaders(headers);
            loader.setPostData(postData);
            loader.setResourceType(resourceType);
            loader.setRequestPriority(resourceLoadPriority);

            // 当headers中包含条件请求字段时，不使用缓存；
            // 否则，使用 cacheMode。
            if (headers.containsKey("If-Modified-Since")
                    || headers.containsKey("If-None-Match")) {
                // A conditional request always uses mode 2, overriding both the settings mode and
                // the POST adjustment.
                loader.setCacheMode(2);
            } else {
                loader.setCacheMode(cacheMode);
            }

            // 子框架的主资源设置预取标志
            if (resourceType == ResourceRequestType_SUBMAIN) {
                loadListener.setPrefetchUrl(true);
            }

            // Stays true unless the request is handed to ProxyManager, which then owns the loader.
            boolean isExecuteLoad = true;

            boolean isMainResource = (resourceType == ResourceRequestType_MAIN);
            ProxyManager proxyManager = ProxyManager.getInstance(mWebViewCore);

            // Main resources are never treated as ads. An ad subresource is still loaded directly,
            // but with cache mode 100.
            if (!isMainResource && proxyManager.isAdUrl(this, url)) {
                if (MttLog.isEnableLog()) {
                    MttLog.d("===isAdUrl. The url: " + url);
                }
                loader.setCacheMode(100);
                
            } else if (!isMainResource
                    // 打开“立即预取”功能的总开关
                    && WebSettings.isSupportPackSubResource) {
                // Cache type 1 falls through to a direct load. Type 2 queues the loader in
                // ProxyManager without loading it here.
                int contentType = proxyManager.getUrlCacheType(url);
                if (contentType == 1) {

                } else if (contentType == 2) {
                    isExecuteLoad = false;
                    proxyManager.putFrameLoaderRequest(url, loader);
                } else if (synchronous
                        || (Apn.M_APN_TYPE == 1) 
                                && (!WebSettings.isWIFISupportPackSubResource)
                        || isPost || !URLUtil.isHttpUrl(url)
                        || RequestQueue.getISmttService() == null
                        || (!RequestQueue.getISmttService().isUsedQProxy(url,
                                resourceType == ResourceRequestType_MAIN))) {
                    // do nothing
                } else {
                    // Reached only for an async, non-POST, http subresource that the service
                    // routes through its proxy, and not on APN type 1 without the WIFI flag. A
                    // cached URL loads directly with mode 1.
                    if (CacheManager.containsCache(url)) {
                        // 已有缓存，使用缓存加载
                        loader.setCacheMode(1);
                    } else {
                        // resourceType now holds the 1–4 scale of getResourceType, not a
                        // ResourceRequestType value. A result of 1 (a page) is loaded directly,
                        // and any other result is queued and fetched through ProxyManager with the
                        // request's Referer.
                        resourceType = getResourceType(resourceType, url);
                        if (resourceType != 1) {
                            if (MttLog.isEnableLog()) {
                                MttLog.d("======packet SubResource"
                                        + ", resourceType=" + resourceType
                                        + ", url=" + url);
                            }

                            isExecuteLoad = false;
                            proxyManager.putFrameLoaderRequest(url, loader);
                            
                            String referer = (String) headers.get("Referer");
                            proxyManager.sendHttpProxyRequest(
                                    resourceType, mContext, url, referer);
                        }
                    }
                }
            }
            
            if (isExecuteLoad) {
                if (MttLog.isEnableLog()) {
                    MttLog.d("======ExecuteLoad, url=" + url);
                }
                if (!loader.executeLoad()) {
                    checker.responseAlert("startLoadingResource fail");
                }
            }
            checker.responseAlert("startLoadingResource succeed");

            // A synchronous load completes inside executeLoad, so the listener is not handed back.
            if (synchronous) {
                loadListener = null;
            }
        }

        return loadListener;
    }

    /**
     * Each time progress reaches 100, a FRAME_COMPLETED message is queued 100 ms later. Repeated
     * 100s queue repeated messages.
     */
    private void setProgress(int newProgress) {
        mCallbackProxy.onProgressChanged(newProgress);
        if (newProgress == 100) {
            sendMessageDelayed(obtainMessage(FRAME_COMPLETED), 100);
        }
    }

    private void didReceiveIcon(Bitmap icon) {
        mCallbackProxy.onReceivedIcon(icon);
    }

    private void didReceiveTouchIconUrl(String url, boolean precomposed) {
        mCallbackProxy.onReceivedTouchIconUrl(url, precomposed);
    }

    /**
     * Returns the new view's frame, or null when the embedder refuses to create a window.
     */
    private BrowserFrame createWindow(boolean dialog, boolean userGesture) {
        WebView w = mCallbackProxy.createWindow(dialog, userGesture);
        return w != null ? w.getWebViewCore().getBrowserFrame() : null;
    }

    private void requestFocus() {
        mCallbackProxy.onRequestFocus();
    }

    private void closeWindow(WebViewCore w) {
        mCallbackProxy.onCloseWindow(w.getWebView());
    }

    /**
     * Both replies are built in advance with the native function in arg1 and the decision in arg2.
     * The message the embedder sends is handled by POLICY_FUNCTION in handleMessage.
     */
    private void decidePolicyForFormResubmission(int policyFunction) {
        Message dontResend = obtainMessage(POLICY_FUNCTION, policyFunction,
                POLICY_IGNORE);
        Message resend = obtainMessage(POLICY_FUNCTION, policyFunction,
                POLICY_USE);
        mCallbackProxy.onFormResubmission(dontResend, resend);
    }

    private void updateVisitedHistory(String url, boolean isReload) {
        mCallbackProxy.doUpdateVisitedHistory(url, isReload);
    }

    CallbackProxy getCallbackProxy() {
        return mCallbackProxy;
    }

    /**
     * Reads the setting on every call, so a changed user agent applies to the next request.
     */
    public String getUserAgentString() {
        return mSettings.getUserAgentString();
    }

    /**
     * 根据id获取资源文件路径或文字
     *
     * @return 路径或文字，失败时返回空字符串
     */
    String getRawResFilename(int id) {
        // Error-page ids return an asset path, DRAWABLEDIR returns a directory, and the label and
        // validation ids return localized strings from the context resources.
        String drawable;
        switch (id) {
            case NODOMAIN:
                drawable = "assets/errorpage/nodomain.html";
                break;
            case LOADERROR:
                drawable = "assets/errorpage/loaderror.html";
                break;
            case DRAWABLEDIR:
			    {
                    // Use one known resource id (ic_media_play) to get its path.
                    int rid = ResID.ic_media_play;
                    // The path of one known drawable is resolved to find the directory that holds
                    // drawables.
                    TypedValue value = new TypedValue();
                    mContext.getResources().getValue(rid, value, true);
                    if (id == DRAWABLEDIR) {
                        // The data type is set as string.
                        String resPath = value.string.toString();
                        // Everything after the last slash is cut off. For example,
                        // "res/drawable/ic_media_play.png" yields "res/drawable/". A path with no
                        // slash yields an empty string.
                        int index = resPath.lastIndexOf('/');
                        if (index < 0) {
                            // This should never happen.
                            Log.e(LOGTAG, "Can't find drawable directory.");
                            drawable = "";
                            break;
                        }
                        // Keep the end slash.
                        drawable = resPath.substring(0, index + 1);
                        break;
                    }
                    drawable = value.string.toString();
                }
                break;
            case FILE_UPLOAD_LABEL:
                drawable = mContext.getResources().getString(ResID.upload_file);
                break;
            case RESET_LABEL:
                drawable = mContext.getResources().getString(ResID.reset);
                break;
            case SUBMIT_LABEL:
                drawable = mContext.getResources().getString(ResID.submit);
                break;
            case validationMessageValueMissingForCheckboxText:
                drawable = mContext.getResources().getString(ResID.validationMessageValueMissingForCheckboxText);
                break;
            case validationMessageValueMissingForFileText:
                drawable = mContext.getResources().getString(ResID.validationMessageValueMissingForFileText);
                break;
            case validationMessageValueMissingForMultipleFileText:
                drawable = mContext.getResources().getString(ResID.validationMessageValueMissingForMultipleFileText);
                break;
            case validationMessageValueMissingForRadioText:
                drawable = mContext.getResources().getString(ResID.validationMessageValueMissingForRadioText);
                break;
            case validationMessageValueMissingForSelectText:
                drawable = mContext.getResources().getString(ResID.validationMessageValueMissingForSelectText);
                break;
            case validationMessageTypeMismatchForEmailText:
                drawable = mContext.getResources().getString(ResID.validationMessageTypeMismatchForEmailText);
                break;
            case validationMessageTypeMismatchForMultipleEmailText:
                drawable = mContext.getResources().getString(ResID.validationMessageTypeMismatchForMultipleEmailText);
                break;
            case validationMessageTypeMismatchForURLText:
                drawable = mContext.getResources().getString(ResID.validationMessageTypeMismatchForURLText);
                break;
            case validationMessageTooLongText:
                drawable = mContext.getResources().getString(ResID.validationMessageTooLongText);
                break;
            case validationMessageRangeUnderflowText:
                drawable = mContext.getResources().getString(ResID.validationMessageRangeUnderflowText);
                break;
            case validationMessageRangeOverflowText:
                drawable = mContext.getResources().getString(ResID.validationMessageRangeOverflowText);
                break;
            case validationMessageStepMismatchText:
                drawable = mContext.getResources().getString(ResID.validationMessageStepMismatchText);
                break;
            case validationMessageTypeMismatchText:
                drawable = mContext.getResources().getString(ResID.validationMessageTypeMismatchText);
                break;
            case validationMessageValueMissingText:
                drawable = mContext.getResources().getString(ResID.validationMessageValueMissingText);
                break;
            // Unknown ids give an empty string instead of throwing, so callers must treat an empty
            // result as failure.
            default:
                Log.e(LOGTAG, "getRawResFilename got incompatible resource ID");
                drawable = "";
                break;
        }
        return drawable;
    }

    /**
     * Scale factor of the context's display, read again on every call.
     */
    private float density(){
        return mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Returns the current page's form text. loadStarted stores it in the database under the
     * current history URL.
     */
    private native HashMap getFormTextData();
    private native void nativeAddJavascriptInterface(int nativeFramePointer,
            Object obj, String interfaceName);

    public native void nativeDestroyFrame();

    public native void nativeDestroyPrefetchFrame();

    public native boolean cacheDisabled();

    public native void clearCache();

    private native void nativeCallPolicyFunction(int func, int decision);

    /**
     * Called only from the constructor, and only for a non-prefetch frame, together with
     * nativeCreatePrefetchFrame.
     */
    private native void nativeCreateFrame(WebViewCore w, WebRendering wrr, AssetManager am,
            WebBackForwardList list);
    
    private native void nativeCreatePrefetchFrame(WebViewCore webViewCore,
            BrowserFrame prefetchFrame, WebRendering wrr, AssetManager am,
            WebBackForwardList backForwardList);

    public native boolean documentHasImages();

    private native void nativeGoBackOrForward(int steps);

    private native void nativeLoadData(String baseUrl, String data,
            String mimeType, String encoding, String historyUrl);

    private native void nativeLoadUrl(String url, Map<String, String> extraHeaders);

    public native void nativeOrientationChanged(int orientation);

    private native void nativePostUrl(String url, byte[] postData);

    private native void nativeStopLoading();

    public native void pruneMemoryCache();

    public native void reload(boolean allowStale);

    private native void setCacheDisabled(boolean disable);

    /**
     * Also used by loadUrl for javascript: URLs, with the scheme prefix removed.
     */
    public native String stringByEvaluatingJavaScriptFromString(String script);

    /**
     * Fills the page's login fields. handleMessage calls it after a page completes.
     */
    private native void setUsernamePassword(String username, String password);

    private native String[] getUsernamePassword();

    private native String documentAsText();

    private native String externalRepresentation();

    private native boolean hasPasswordField();

    /**
     * Returns the native result as is, with no caching on the Java side.
     */
    public HashMap<String, String> getAllMetaData() {
        return nativeGetAllMetaData();
    }

    private native HashMap<String, String> nativeGetAllMetaData();

    public native boolean nativeisPreReadCompleted();

    public native void nativeSetADRules(String[] jsArray, int size);

    public native boolean nativeURLIsAD(String url);

    /**
     * Asks native code on each call whether the current page supports the read mode.
     */
    public boolean isX5ReadModeAvailable(){
        return nativeIsX5ReadModeAvailable();
    }
    private native boolean nativeIsX5ReadModeAvailable();

    private native HashMap<String, String> nativeGetX5ReadPageData();
    
    public HashMap<String, String> prepareX5ReadPageData() {
        return nativeGetX5ReadPageData();
    }

    /**
     * For the main frame the flags are reset first, so a stopped load does not leave committed or
     * first-layout at false. Stopping a subframe load changes neither flag.
     */
    public void stopLoading() {
        if (mIsMainFrame) {
            resetLoadingStates();
        }
        nativeStopLoading();
    }

}
