/*
 * Base for HTTP task types: holds shared settings that subclasses read in execute (timeouts in
 * milliseconds, retry count, and cookie, cache, redirect and forced-cookie flags) and declares
 * execute, release and close.
 */
package com.tencent.mtt.engine.http;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

public abstract class HttpTask {
    protected int retryCount;
    /**
     * In milliseconds: 30 s to read, and 20 s below to connect.
     */
    protected int readTimeout = 1000 * 30;
    protected int connectTimeout = 1000 * 20;
    protected boolean cookieEnabled = true;
    /** Whether the response may come from, and go into, the HTTP cache. */
    protected boolean cacheEnabled = true;

    public boolean followRedirects = false;
    public boolean forceCookie = false;
    
    abstract public HttpResponse2 execute(HttpRequest request) throws IOException, KeyManagementException, NoSuchAlgorithmException;

    abstract public void release();
    
    public int getRetryCount() {
        return retryCount;
    }
    
    /**
     * Subclasses that keep their last response override this; the base returns null.
     */
    public HttpResponse2 getResponse() {
        return null;
    }

    public void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }
 
    public void setCookieEnabled(boolean enable) {
        cookieEnabled = enable;
    }

    public void setCacheEnabled(boolean enable) {
        cacheEnabled = enable;
    }
    
    /**
     * HttpConnection consults it only for category 104 requests when choosing the URL whose
     * cookies are sent.
     */
    public boolean isForceCookie() {
        return forceCookie;
    }
    
    abstract public void close();
    
    public void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }
    
    public void setForceCookie(boolean force) {
        forceCookie = force;
    }

    public void setRetryCount(int count) {
        retryCount = count;
    }
}
