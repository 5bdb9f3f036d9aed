/*
 * Runs one proxied HTTP request and handles its response events, acting both as the network
 * layer's EventHandler and as an Android Handler. sendRequest fills in default headers and queues
 * the request with this object as the callback target. Network callbacks such as status, headers,
 * data, endData, error and cancel post messages, and handleMessage replays them as the matching
 * handle* methods on the looper of the thread that built the listener. The NoThread variants run
 * the same handling directly on the caller's thread. Response bytes pass through mDataBuilder,
 * which is locked on itself, and into a ProxyWupParser chosen from the response headers; non-200
 * status, end of data, error and cancel all report to ProxyManager.handleFail.
 */
package com.tencent.smtt.webkit;

import android.content.Context;
import android.net.ParseException;
import android.net.http.SslCertificate;
import android.os.Handler;
import android.os.Message;

import com.tencent.smtt.net.WebAddress;
import com.tencent.smtt.net.http.EventHandler;
import com.tencent.smtt.net.http.Headers;
import com.tencent.smtt.net.http.RequestHandle;
import com.tencent.smtt.net.http.SslError;
import com.tencent.smtt.util.MttLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ProxyListener extends Handler implements EventHandler {
    /**
     * Message codes carried in Message.what; handleMessage maps each one to its handle* method.
     */
    private static final int MSG_CONTENT_FINISHED = 120;
    private static final int MSG_CONTENT_ERROR = 130;
    private static final int MSG_CONTENT_DATA = 110;
    private static final int MSG_CONTENT_HEADERS = 100;
    private static final int MSG_CONTENT_CANCEL = 181;

    private static final int MSG_STATUS = 160;

    public static final String METHOD_POST = "POST";
    public static final String METHOD_GET = "GET";

    /**
     * Status codes that decide whether handleHeaders creates a cache file (200, 301, 302, 307) or
     * posts a 304 revalidation.
     */
    private static final int HTTP_TEMPORARY_REDIRECT = 307;
    private static final int HTTP_FOUND = 302;
    private static final int HTTP_MOVED_PERMANENTLY = 301;
    private static final int HTTP_OK = 200;
    private static final int HTTP_NOT_MODIFIED = 304;

    /**
     * Charset taken from the Content-Type parameters by parseContentTypeHeader, lowercased, and
     * copied into the cache entry.
     */
    private String mEncoding;

    /**
     * Last response headers stored by handleHeaders; handleData reads the q-proxy type from them
     * on the first data after a status.
     */
    private Headers mHeaders;

    private int mStatusCode;

    private boolean mCancelled;

    private Context mContext;

    protected RequestHandle mRequestHandler;

    /**
     * Holds raw response bytes from the network thread until handleData drains them; it is also
     * the lock that guards isFirstData.
     */
    private final ByteArrayBuilder mDataBuilder = new ByteArrayBuilder();

    public String mUrl;

    private String mMimeType;

    /**
     * May be null from the factory; populateStaticHeaders creates the map before the request is
     * queued.
     */
    private Map<String, String> mRequestHeaders;

    /**
     * Parsed form of mUrl used as the cookie origin; null for non-network URLs or when parsing
     * fails.
     */
    private WebAddress mUri;

    /**
     * Zero before sending, -1 while the request is in flight, then elapsed milliseconds once
     * handleEndData or handleCancel records it.
     */
    long usedTime = 0;
    long startTime;

    /**
     * Request-side constructor; startTime is reset again in sendRequest, so elapsed time counts
     * from queueing.
     */
    private ProxyListener(Context context, String method, String url, Map<String, String> headers,
                          byte[] postData) {
        super();
        startTime = System.currentTimeMillis();
        mContext = context;
        mMethod = method;
        setUrl(url);
        mRequestHeaders = headers;
        mPostData = postData;
    }

    /**
     * Lighter constructor with no context, headers or body; mContext stays null and is later
     * passed to ProxyWupParser.
     */
    private ProxyListener(String method, String url) {
        super();
        startTime = System.currentTimeMillis();
        mMethod = method;
        setUrl(url);
    }

    public static ProxyListener getRequestListener(Context context, String method, String url,
                                                   Map<String, String> headers,
                                                   byte[] postData) {
        ProxyListener listener = new ProxyListener(context, method, url, headers, postData);
        return listener;
    }

    public static ProxyListener getResponseListener(String method, String url) {
        ProxyListener listener = new ProxyListener(method, url);
        return listener;

    }

    /**
     * Default method; handleHeaders compares it with POST to skip caching POST responses.
     */
    public String mMethod = METHOD_GET;

    public byte[] mPostData;

    public void setPostData(byte[] postData) {
        this.mPostData = postData;
    }

    /**
     * Wraps any body in a stream with its length, with zero length when there is no body, and
     * queues the request with this listener as the callback target.
     */
    public void sendRequest() {
        InputStream mPostDataStream = null;
        int mPostDataLen;
        if (mPostData == null) {
            mPostDataLen = 0;
        } else {
            mPostDataStream = new ByteArrayInputStream(mPostData);
            mPostDataLen = mPostData.length;

        }

        // Must run before queueRequest, because the header map is handed to the queue as it is at
        // this point.
        populateStaticHeaders();
        if (MttLog.isEnableLog())
        MttLog.d("<<<we wan't start request url="+mUrl);
        mRequestHandler = Network.getInstance(ContextHolder.getInstance()
                .getContext()).getRequestQueue().queueRequest(mUrl, mMethod,
                mRequestHeaders, this, mPostDataStream, mPostDataLen);



        // Restarting the clock and setting usedTime to -1 makes getUsedTime report live elapsed
        // time until the request ends.
        startTime = System.currentTimeMillis();
        usedTime = -1;
    }

    public void certificate(SslCertificate certificate) {
    }

    public void updateUploadProgress(int doneLength, int totalLength, String responseFromServer) {
    }

    /**
     * Called on the network thread: the bytes are copied under the lock and only a wakeup is
     * posted. Several data calls can coalesce, so a later MSG_CONTENT_DATA may find the buffer
     * already drained.
     */
    public void data(byte[] data, int len) {
        synchronized (mDataBuilder) {
            mDataBuilder.append(data, 0, len);
        }
        sendMessage(obtainMessage(MSG_CONTENT_DATA));
    }

    /**
     * Set back to true by status so the parser type is chosen again for each response.
     */
    private boolean isFirstData = true;

    /**
     * On the first data after headers, a non-empty q-proxy type header is parsed as an int and
     * used to build the parser. Without a parser, or once it is complete, the method returns early
     * and leaves the bytes buffered.
     */
    private void handleData() {
        startTime = System.currentTimeMillis();
        if (isFirstData && mHeaders != null) {
            isFirstData = false;
            String qPorxy = mHeaders.getQProxyType();
            if (qPorxy != null && qPorxy.length() > 0) {
                int type = Integer.parseInt(qPorxy);
                proxyWupParser = new ProxyWupParser(mContext, type);
                proxyWupParser.setReferer(referer);
            }
        }
        if (proxyWupParser == null || proxyWupParser.isCompleted()) {

            return;
        }

        synchronized (mDataBuilder) {
            // Drain all buffered chunks into one array for the parser
            int datalen = mDataBuilder.getByteSize();
            byte[] tempData = new byte[datalen];
            int i = 0;
            while (true) {
                ByteArrayBuilder.Chunk c = mDataBuilder.getFirstChunk();
                if (c == null) {
                    break;
                }
                if (c.mLength != 0) {
                    System.arraycopy(c.mArray, 0, tempData, i, c.mLength);
                    i = i + c.mLength;
                }
                // Releasing each chunk after copying empties the builder, so the next call only
                // sees newly arrived bytes.
                c.release();
            }
            proxyWupParser.parse(tempData, 0, tempData.length);

            // A completed parser is dropped, so any data that follows returns early at the null
            // check above.
            if (proxyWupParser.isCompleted()) {
                proxyWupParser.getLeavingData();
                proxyWupParser = null;
            }
        }
    }

    private ProxyWupParser proxyWupParser;


    public boolean handleSslErrorRequest(SslError error) {
        return false;
    }

    /**
     * A new status line starts a fresh response: leftover bytes are discarded and parser selection
     * is re-armed before the status message is posted.
     */
    public void status(int major_version, int minor_version, int code, String reason_phrase) {
        synchronized (mDataBuilder) {
            mDataBuilder.clear();
            isFirstData = true;
        }
        sendMessage(obtainMessage(MSG_STATUS, code, 0));
    }

    /**
     * Same reset as status, but the status code is handled immediately on the calling thread
     * instead of through the message queue.
     */
    public void statusNoThread(int major_version, int minor_version, int code, String reason_phrase) {
        synchronized (mDataBuilder) {
            mDataBuilder.clear();
            isFirstData = true;
        }
        handleStatus(code);
    }


    /**
     * Any code other than 200, including redirects and 304, is reported to ProxyManager as a
     * failure as soon as it arrives.
     */
    private void handleStatus(int code) {
        mStatusCode = code;



        if (mStatusCode != HTTP_OK) {
            ProxyManager.getInstance().handleFail(this);
        }


    }

    public void error(int id, String description) {
        sendMessage(obtainMessage(MSG_CONTENT_ERROR));
    }

    public void endData() {
        sendMessage(obtainMessage(MSG_CONTENT_FINISHED));
    }

    /**
     * Records the total time, logs the parser's success and failure counts when logging is
     * enabled, then reports to ProxyManager the same way as the failure paths.
     */
    private void handleEndData() {
        usedTime = System.currentTimeMillis() - startTime;

        if (MttLog.isEnableLog() &&
                proxyWupParser != null) {

            MttLog.d("!===6download SubResource, sucessces size=" + proxyWupParser.countSucess + ", fail size=" + proxyWupParser.countFail + ", url=" + referer);

        }
        ProxyManager.getInstance().handleFail(this);
    }


    public void cancel() {
        sendMessage(obtainMessage(MSG_CONTENT_CANCEL));
    }

    /**
     * usedTime is only recorded when a request was queued; ProxyManager is notified in every case.
     */
    public void handleCancel() {
        if (mRequestHandler != null) {
            mRequestHandler.cancel();
            usedTime = System.currentTimeMillis() - startTime;
        }
        ProxyManager.getInstance().handleFail(this);
    }

    public CacheManager.CacheResult cache = null;

    /**
     * Adds appendLen to a running length before writing; for example, two 1000-byte appends give
     * contentLength 2000, which is checked against CACHE_MAX_SIZE. Going over the limit or an
     * IOException deletes the file and nulls cache, so later calls do nothing.
     */
    public void saveCacheData(byte[] data, int pos, int appendLen) {
        if (cache != null) {
            cache.contentLength += appendLen;
            if (cache.contentLength > CacheManager.CACHE_MAX_SIZE) {
                CacheManager.cleanupCacheFile(cache);
                cache = null;
            } else {
                try {
                    cache.write(data, pos, appendLen);
                } catch (IOException e) {
                    CacheManager.cleanupCacheFile(cache);
                    cache = null;
                }
            }
            // After each successful write, the memory cache entry is refreshed and the entry is
            // posted to WebViewWorker.
            if (cache != null) {

                CacheManager.saveCacheToMemoryCache(cache.mUrl, cache.postIdentifier, cache);
                WebViewWorker.getHandler().obtainMessage(
                        113, cache).sendToTarget();
            }
        }

    }

    private void populateStaticHeaders() {


        if (mRequestHeaders == null) {
            mRequestHeaders = new HashMap<String, String>();
        }

        // A caller-supplied Accept is kept; Accept-Language is overwritten only when settings give
        // a non-empty value, while User-Agent is always overwritten.
        String accept = mRequestHeaders.get("Accept");
        if (accept == null || accept.length() == 0) {
            mRequestHeaders.put("Accept",
                    "text/xml, text/html, application/xhtml+xml, image/png, text/plain, */*;q=0.8");
        }

        String acceptLanguage = WebSettings.getAcceptLanguageString();
        if (acceptLanguage.length() > 0) {
            mRequestHeaders.put("Accept-Language", acceptLanguage);
        }

        // Set the user-agent header
        mRequestHeaders.put("User-Agent", WebSettings.getUserAgent());

    }

    /**
     * Cookies are stored on the calling thread before the message is posted, so they are in the
     * cookie stores before handleHeaders runs. mUri may be null here for non-network or unparsable
     * URLs.
     */
    public void headers(Headers headers) {
        if (mCancelled) {
            return;
        }
        java.util.ArrayList<String> cookies = headers.getSetCookie();

        for (int i = 0; i < cookies.size(); ++i) {
            CookieManager.getInstance().setCookie(mUri, (String) cookies.get(i));
        }
        java.util.ArrayList<String> qCookies = headers.getSetQCookie();

        for (int i = 0; i < qCookies.size(); ++i) {
            SMTTCookieManager.getInstance().setQCookie(mUri, (String) qCookies.get(i));
        }
        sendMessage(obtainMessage(MSG_CONTENT_HEADERS, headers));
    }

    public void headersNoThread(Headers headers) {
        if (mCancelled) {
            return;
        }
        java.util.ArrayList<String> cookies = headers.getSetCookie();

        for (int i = 0; i < cookies.size(); ++i) {
            CookieManager.getInstance().setCookie(mUri, (String) cookies.get(i));
        }
        java.util.ArrayList<String> qCookies = headers.getSetQCookie();

        for (int i = 0; i < qCookies.size(); ++i) {
            SMTTCookieManager.getInstance().setQCookie(mUri, (String) qCookies.get(i));
        }
        handleHeaders(headers);
    }

    /**
     * Normalizes the MIME type and then decides on caching from the status code that handleStatus
     * stored earlier. This relies on the status being handled before the headers.
     */
    private void handleHeaders(Headers headers) {
        if (mCancelled) {
            return;
        }
        mHeaders = headers;
        String contentType = headers.getContentType();
        if (contentType != null) {
            parseContentTypeHeader(contentType);

            // XHTML and WAP-XHTML types collapse to text/html. For generic or download types sent
            // with an attachment disposition, the type is replaced by the one guessed from the
            // filename's extension when that guess succeeds.
            if (mMimeType.equals("text/vnd.wap.wml")) {
                mMimeType = "text/vnd.wap.wml";
            } else if (mMimeType.equals("text/html")
                    || mMimeType.equals("application/vnd.wap.xhtml+xml")
                    || mMimeType.equals("application/xhtml+xml")) {
                mMimeType = "text/html";
            } else if (mMimeType.equals("text/plain")
                    || mMimeType.equals("application/octet-stream")
                    || mMimeType.equals("application/vnd.android.package-archive")
                    || mMimeType.equals("text/vnd.sun.j2me.app-descriptor")
                    || mMimeType.equals("application/java-archive")) {
                String contentDisposition = headers.getContentDisposition();
                if (contentDisposition != null) {
                    if (contentDisposition.indexOf("attachment") >= 0) {
                        String filename = URLUtil.parseContentDisposition(contentDisposition);
                        if (filename != null) {
                            String mimeType = guessMimeTypeFromExtension(filename);
                            if (mimeType != null) {
                                mMimeType = mimeType;
                            }
                        }
                    }
                }
            }
        } else {
            guessMimeType();
        }

        // POST responses never get a cache file; cache stays null unless an earlier response on
        // this listener set it.
        if (mStatusCode == HTTP_OK || mStatusCode == HTTP_FOUND
                || mStatusCode == HTTP_MOVED_PERMANENTLY || mStatusCode == HTTP_TEMPORARY_REDIRECT) {

            if (!mMethod.equals(METHOD_POST)) {
                cache = CacheManager.createCacheFile(mUrl, mStatusCode, headers, mMimeType, false);
            }
            if (cache != null) {
                cache.encoding = mEncoding;
            }

        } else if (mStatusCode == HTTP_NOT_MODIFIED) {

            // A 304 creates no file here; the URL, type, status and headers are handed to
            // WebViewWorker with message 118.
            WebViewWorker.CacheCreateData d = new WebViewWorker.CacheCreateData();
            d.mUrl = mUrl;
            d.mMimeType = mMimeType;
            d.mStatusCode = mStatusCode;
            d.mHeaders = headers;
            WebViewWorker.getHandler().obtainMessage(118, d).sendToTarget();

        }


    }

    /**
     * For "text/html; charset=UTF-8", the type becomes "text/html" and the text after the first
     * '=' up to the next ';' or the end becomes "utf-8". With no '=', as in "text/html; foo", the
     * whole parameter text "foo" becomes the encoding.
     */
    void parseContentTypeHeader(String contentType) {
        if (contentType != null) {
            int index = contentType.indexOf(';');
            if (index >= 0) {
                mMimeType = contentType.substring(0, index);
                int lastEquals = contentType.indexOf('=', index);
                if (lastEquals > 0) {
                    int semicolonCount = contentType.indexOf(';', lastEquals);
                    int charsetEnd = (semicolonCount < lastEquals) ?
                            contentType.length() : semicolonCount;

                    mEncoding = contentType.substring(lastEquals + 1, charsetEnd);
                } else {
                    mEncoding = contentType.substring(index + 1);
                }
                mEncoding = mEncoding.trim().toLowerCase();
            } else {
                mMimeType = contentType;
            }
            // The trimmed type must match CONTENT_TYPE_PATTERN in full; otherwise the type is
            // guessed from the URL instead.
            mMimeType = mMimeType.trim();
            // Validate the mime type; fall back to guessing from the URL
            try {
                Matcher m = CONTENT_TYPE_PATTERN.matcher(mMimeType);
                if (m.find()) {
                    mMimeType = m.group(1);
                } else {
                    guessMimeType();
                }
            } catch (IllegalStateException ex) {
                guessMimeType();
            }
        }
        mMimeType = mMimeType.toLowerCase();
    }

    /**
     * Applies to every non-data URL, and to data URLs only when the type is empty. It starts from
     * text/html and switches to the extension's type when the map knows it, so a URL ending in
     * ".png" would get image/png.
     */
    private void guessMimeType() {
        if (!URLUtil.isDataUrl(mUrl) || mMimeType.length() == 0) {
            mMimeType = "text/html";
            String newMimeType = guessMimeTypeFromExtension(mUrl);
            if (newMimeType != null) {
                mMimeType = newMimeType;
            }
        }
    }

    private String guessMimeTypeFromExtension(String url) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                MimeTypeMap.getFileExtensionFromUrl(url));
    }

    /**
     * Anchored at both ends, so a value such as "text/html" matches while one with spaces or extra
     * text fails; an optional "x-" prefix is allowed before the type.
     */
    private static final Pattern CONTENT_TYPE_PATTERN =
            Pattern.compile("^((?:[xX]-)?[a-zA-Z\\*]+/[\\w\\+\\*-]+[\\.[\\w\\+-]+]*)$");

    private String referer;

    /**
     * While usedTime is zero or negative (not yet sent, or still in flight), the live time since
     * startTime is returned.
     */
    public long getUsedTime() {
        return usedTime <= 0 ? System.currentTimeMillis() - startTime : usedTime;
    }

    public void setReferer(String referer) {
        this.referer = referer;

    }

    /**
     * A null URL only clears mUrl. Network URLs lose their anchor and are parsed into mUri, which
     * stays null if parsing fails; any other URL is kept as given with mUri null.
     */
    void setUrl(String url) {
        mUrl = url;
        if (url != null) {
            mUri = null;
            if (URLUtil.isNetworkUrl(url)) {
                mUrl = URLUtil.stripAnchor(url);
                try {
                    mUri = new WebAddress(mUrl);
                } catch (ParseException ex) {


                    ex.printStackTrace();
                }
            } else {
                mUrl = url;
            }
        }


    }

    /**
     * Runs on the thread whose looper was current when the listener was built, so all handle*
     * state changes happen there rather than on the network thread.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_CONTENT_FINISHED:
                handleEndData();
                break;

            case MSG_CONTENT_DATA:
                handleData();
                break;

            case MSG_CONTENT_ERROR:
                ProxyManager.getInstance().handleFail(this);
                break;

            case MSG_CONTENT_HEADERS:
                handleHeaders((Headers) msg.obj);
                break;

            case MSG_CONTENT_CANCEL:
                handleCancel();
                break;
            case MSG_STATUS:
                handleStatus(msg.arg1);
                break;

            default:
        }
    }


}
