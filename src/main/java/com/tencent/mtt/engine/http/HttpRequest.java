/*
 * Describes one request, with its URL, method mode, category, headers, body and referer, plus
 * public fields that HttpConnection reads or steps while sending it. The constructor fills default
 * Accept, Accept-Encoding and User-Agent headers; the User-Agent is built once per process from
 * the Android build and locale and shared as a static.
 */
package com.tencent.mtt.engine.http;

import android.os.Build;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HttpRequest {
    private String url;

    /**
     * Defaults to 101; 103 counts as special, and HttpConnection handles 104 differently for
     * encoding, cookies and User-Agent.
     */
    private byte category;

    private int bodyLength;

    /**
     * Built lazily by initUserAgent and shared by every request.
     */
    private static String userAgent = null;

    private HashMap headers = null;

    private RequestBody body;

    /**
     * 1 means POST; any other value, including the default 0, means GET.
     */
    private byte requestMode;

    /**
     * Progress marker written by HttpConnection.execute, from 1 at setup to 4 once the response is
     * ready.
     */
    public byte requestType;

    private String referer;

    private boolean redirectEnabled;

    private boolean cookiesEnabled;

    private boolean cacheable;

    /**
     * When true, HttpConnection sends no Referer if none was set, instead of deriving one from the
     * URL.
     */
    public boolean useRefererFallback;

    /**
     * -1 by default; HttpConnection.readResponseHeaders checks for 2.
     */
    public byte state;

    /**
     * Constructor of HttpRequest
     */
    public HttpRequest() {
        category = 101;
        bodyLength = 0;

        headers = new HashMap();

        cacheable = false;
        redirectEnabled = false;
        cookiesEnabled = true;
        useRefererFallback = false;
        
        state = -1;
        // Runs before the User-Agent header is added, so userAgent is normally set by then.
        initUserAgent();

        addHeader("Accept",
                "application/vnd.wap.xhtml+xml,application/xml,text/vnd.wap.wml,text/html,application/xhtml+xml,image/jpeg;q=0.5,image/png;q=0.5,image/gif;q=0.5,image/*;q=0.6,video/*,audio/*,*/*;q=0.6");
        
        addHeader("Accept-Encoding", "gzip");
        
        
        if (userAgent != null) {
            addHeader("User-Agent", userAgent);
        } else {
            System.err.println("user_agent is null!");
        }
    }

    /**
     * Builds the platform part once: release "4.0.3", locale en_US, codename "REL", model "M1" and
     * build ID "AB12" give "4.0.3; en-us; M1 Build/AB12", which is placed into the format string
     * below.
     */
    private static void initUserAgent() {
        if (userAgent == null) {
            Locale locale = Locale.getDefault();
            StringBuffer buffer = new StringBuffer();
            String version = Build.VERSION.RELEASE;
            if (version.length() > 0) {
                buffer.append(version);
            } else {
                buffer.append("1.0");
            }
    
            buffer.append("; ");
            String language = locale.getLanguage();
            if (language != null) {
                buffer.append(language.toLowerCase());
                String country = locale.getCountry();
                if (country != null) {
                    buffer.append("-");
                    buffer.append(country.toLowerCase());
                }
            } else {
                buffer.append("en");
            }
    
            // The model is included only on builds whose codename is "REL", that is, release
            // builds.
            if ("REL".equals(Build.VERSION.CODENAME)) {
                String model = Build.MODEL;
                if (model.length() > 0) {
                    buffer.append("; ");
                    buffer.append(model);
                }
            }
            String id = Build.ID;
            if (id.length() > 0) {
                buffer.append(" Build/");
                buffer.append(id);
            }
            
            userAgent = String.format("OneBrowser/4.2.0/Adr(Linux; U; Android %s) AppleWebKit/533.1 (KHTML, like Gecko) Mobile Safari/533.1", buffer);
        }
    }

    public static String getUserAgent() {
        if (userAgent == null) {
            initUserAgent();
        }
        return userAgent;
    }

    /**
     * Return category for this HTTP request.
     * 
     * @return request category.
     */
    public byte getCategory() {
        return category;
    }

    /**
     * Get the length of body.
     * 
     * @return requested body length.
     */
    public int getBodyLength() {
        return bodyLength;
    }

    /**
     * Return the request body.
     * 
     * @return body of this request, can be null;
     */
    public RequestBody getBody() {
        return body;
    }

    /**
     * Return the URL of this request.
     * 
     * @return request url.
     */
    public String getUrl() {
        return url;
    }

    public Map getHeaders() {
        return headers;
    }

    public void setCategory(byte category) {
        this.category = category;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Replaces any earlier value for the same key, since headers is a HashMap.
     */
    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    /**
     * Creates a fresh body from RequestBodyFactory on each call; with null data the body is still
     * created, but bodyLength keeps its previous value.
     */
    public void setBody(byte[] data) {
        body = RequestBodyFactory.create();
        body.setData(data);
        if (data != null)
        {
            bodyLength = data.length;
        }
    }

    public boolean isSpecialCategory() {
        return category == 103;
    }

    public byte getRequestMode() {
        return requestMode;
    }

    public String getMethod() {
        return requestMode == 1 ? "POST" : "GET";
    }

    public void setRequestMode(byte mode) {
        requestMode = mode;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
    
    public String getReferer() {
        return referer;
    }

    /**
     * Lists method, URL and numeric category, one per line.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Method : ").append(getMethod()).append("\n");
        sb.append("NUrl : ").append(getUrl()).append("\n");
        sb.append("RequestType : ").append((int) getCategory()).append("\n");
        return sb.toString();
    }
}
