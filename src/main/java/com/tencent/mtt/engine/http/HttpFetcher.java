/*
 * Sends HTTP requests through one HttpClient that all instances share and that the static block
 * configures once. execute stores the request and sets or clears the shared proxy. It then builds
 * a GET or POST, adds headers and body, sends it, copies the response headers into an
 * HttpResponse2 and attaches the body stream. The caller reads that body and then calls release,
 * which closes the streams, frees the POST body and aborts the request. Request, URL and streams
 * are instance fields that each execute overwrites, so one instance carries one request at a time.
 */
package com.tencent.mtt.engine.http;

import com.tencent.mtt.R;
import com.tencent.mtt.device.MimeTypeRegistry;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.UrlUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.tasks.WupManager;
import android.webkit.MimeTypeMap;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Encapsulation of http conversation, based on Apache's DefaultHttpClient.
 * 
 * @see HttpTask
 */

public class HttpFetcher extends HttpTask {

    /**
     * Created by parseResponseHeaders for each execute and returned to callers.
     */
    private HttpResponse2 response;
    private URL url;
    private org.apache.http.HttpResponse httpResponse;
    private InputStream inputStream;
    /**
     * Wrapper over inputStream that callers get as the response body; release closes both.
     */
    private CountingInputStream responseBody;
    private HttpRequest request;
    private HttpRequestBase httpRequest;
    /**
     * Shared by all instances, so the proxy parameter that execute sets applies to every fetcher.
     */
    private static DefaultHttpClient httpClient;
    private static ThreadSafeClientConnManager connManager;

    /**
     * Static, so switching it off stops the Q headers for every fetcher.
     */
    public static boolean sendQHeaders = true;
    private boolean sendCookies = true;

    static {
        HttpParams httpParams = new BasicHttpParams();

        // Redirects are not followed: a 3xx response comes back as it is, with its Location copied
        // into the response.
        HttpClientParams.setRedirecting(httpParams, false);
        HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, 30 * 1000);
        HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
        HttpConnectionParams.setTcpNoDelay(httpParams, true);

        // Allows up to 200 connections overall and 20 per route, except 5 for localhost port 80.
        ConnManagerParams.setMaxTotalConnections(httpParams, 200);

        ConnPerRouteBean connPerRoute = new ConnPerRouteBean(20);
        HttpHost httpHost = new HttpHost("localhost", 80);
        HttpRoute route = new HttpRoute(httpHost);
        connPerRoute.setMaxForRoute(route, 5);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);

        SchemeRegistry registry = new SchemeRegistry();
        PlainSocketFactory socketFactory = PlainSocketFactory.getSocketFactory();
        registry.register(new Scheme("http", socketFactory, 80));

        SSLSocketFactory socketFactoreSSL = SSLSocketFactory.getSocketFactory();
        socketFactoreSSL.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
        registry.register(new Scheme("https", socketFactoreSSL, 443));

        connManager = new ThreadSafeClientConnManager(httpParams, registry);
        httpClient = new DefaultHttpClient(connManager, httpParams);
        // No client cookie store is kept; addRequestHeaders reads cookies from the engine for each
        // request instead.
        httpClient.setCookieStore(null);
        httpClient.addResponseInterceptor(new ResponseInterceptor());
    }

    HttpFetcher() {

    }

    /**
     * Returns 0 for any value that does not parse, null included: "abc" gives 0 and "1024" gives
     * 1024.
     */
    private long parseLong(String value) {
        long l = 0;
        try {
            l = Long.parseLong(value);
        } catch (Exception e) {

        }
        return l;
    }

    private void addRequestHeaders() {

        // The caller's headers go first; setHeader replaces a header of the same name, so the
        // Referer, Cookie and Q headers below win over caller values with those names.
        Map<String, String> headers = request.getHeaders();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            this.httpRequest.setHeader(key, value);
        }

        if (!TextUtils2.isBlank(request.getReferer())) {
            this.httpRequest.setHeader("Referer", request.getReferer());
        }

        if (this.sendCookies) {
            String cookies = EngineManager.getInstance().getCookie(this.url.toString());
            if (!TextUtils2.isBlank(cookies)) {
                this.httpRequest.setHeader("Cookie", cookies);
            }
        }

        if (sendQHeaders) {
            WupManager wupMgr = EngineManager.getInstance().getWupManager();
            String userAgent = wupMgr.getUserAgent();
            if (userAgent != null) {
                this.httpRequest.setHeader("Q-UA", userAgent);
            }

            // QCookie, Q-GUID and Q-Auth go only to hosts the manager allows, while Q-UA goes to
            // every host.
            if (wupMgr.isAllowedHost(this.url)) {
                String cookies = EngineManager.getInstance().getQCookie(this.url.toString());
                if (!TextUtils2.isBlank(cookies)) {
                    this.httpRequest.setHeader("QCookie", cookies);
                }

                if (!TextUtils2.isBlank(wupMgr.getLanguage())) {
                    this.httpRequest.setHeader("Q-GUID", wupMgr.getLanguage());
                }

                wupMgr.getLanguageId();
                this.httpRequest.setHeader("Q-Auth", wupMgr.getLanguageId());

            }

        }

    }

    private void addRequestBody() {
        // request mode 1: POST
        if (this.request.getRequestMode() == 1) {
            RequestBody body = this.request.getBody();
            if (body != null) {
                // Content-Type is set whenever a body object exists, even when hasBody is false
                // and no entity is attached.
                if (body.isMultipart()) {
                    this.httpRequest.setHeader("Content-Type", "multipart/form-data; boundary=" + body.getBoundary());
                } else {
                    this.httpRequest.setHeader("Content-Type", "application/x-www-form-urlencoded");
                }
                if (body.hasBody()) {
                    // The cast holds because execute builds an HttpPost for every mode other than
                    // 0.
                    HttpPost postMethod = (HttpPost) this.httpRequest;
                    try {
                        ByteArrayEntity entity = new ByteArrayEntity(body.getData());
                        postMethod.setEntity(entity);
                    } catch (OutOfMemoryError e) {
                        ToastUtils.show(R.string.outofmemory, 0);

                    }
                }
            }
        }
    }

    private void parseResponseHeaders() {
        // Must run after httpClient.execute; each call replaces the previous response object.
        this.response = new HttpResponse2();
        this.response.setStatusCode(this.httpResponse.getStatusLine().getStatusCode());

        // Header with server related information:
        Header header = this.httpResponse.getFirstHeader("Location");
        this.response.setLocation(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("Server");
        this.response.setServer(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("Content-Length");
        // A missing or unparsable length becomes 0.
        long len = header == null ? 0 : parseLong(header.getValue());
        this.response.setContentLength(len);

        header = this.httpResponse.getFirstHeader("Content-Encoding");
        this.response.setContentEncoding(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("Charset");
        this.response.setCharset(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("Transfer-Encoding");
        this.response.setTransferEncoding(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("Last-Modified");
        this.response.setLastModified(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("Byte-Ranges");
        this.response.setByteRanges(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("Cache-Control");
        this.response.setCacheControl(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("Connection");
        this.response.setConnection(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("Content-Range");
        this.response.setContentRange(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("Content-Disposition");
        this.response.setContentDisposition(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("q-need");
        this.response.setQNeed(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("q-nkey");
        this.response.setQNkey(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("q-tip");
        this.response.setQTip(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("QQ-S-ZIP");
        this.response.setQqSZip(header == null ? null : header.getValue());

        header = this.httpResponse.getFirstHeader("QQ-S-Encrypt");
        this.response.setQqSEncrypt(header == null ? null : header.getValue());

        // Parse Content-Type
        header = this.httpResponse.getFirstHeader("Content-Type");
        // This default stays when no type can be found or the value is blank: text/html with no
        // charset.
        MimeType mimetype = new MimeType("text", "html", null);
        String value = header == null ? null : header.getValue();

        // Without a Content-Type header, the type is looked up in MimeTypeRegistry from the
        // extension of the URL.
        if (value == null) {
            String url = this.url.toString();
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);
            if (extension != null) {
                value = MimeTypeRegistry.getInstance().getMimeType(extension);
            }
        }

        if (value != null) {
            value = value.trim();
            if (!"".equals(value)) {
                int pos;
                String mime;
                String mimesub = null;
                // Example: "text/html; charset=utf-8" splits into "text/html" and "
                // charset=utf-8", which gives type text, subtype html and charset "utf-8"; a value
                // without '/' sets only the type and leaves the subtype as html.
                pos = value.indexOf(';');
                if (pos != -1) {
                    mime = value.substring(0, pos);
                    mimesub = value.substring(pos + 1);
                } else {
                    mime = value;
                }
                if (mime != null) {
                    pos = mime.indexOf('/');
                    if (pos != -1) {
                        mimetype.setType(mime.substring(0, pos));
                        mimetype.setSubtype(mime.substring(pos + 1));
                    } else {
                        mimetype.setType(mime);
                    }
                }
                if (mimesub != null) {
                    pos = mimesub.indexOf('=');
                    if (pos != -1) {
                        mimetype.setCharset(mimesub.substring(pos + 1));
                    }
                }
            }
        }
        this.response.setContentType(mimetype);
    }

    @Override
    public HttpResponse2 getResponse() {
        // Null until an execute call has received a response.
        return this.response;
    }

    @Override
    public HttpResponse2 execute(HttpRequest request) throws IOException {
        if (request == null) {
            return null;
        }
        // Set HttpHeader: 'Accept-Encoding' to 'identity'.

        if (request.getCategory() == 104) {
            // The header is added to the caller's request before addRequestHeaders copies it, so
            // category 104 asks the server for uncompressed content.
            request.addHeader("Accept-Encoding", "identity");
        }

        // Network state is refreshed first, because the retry count and proxy settings below are
        // read from it.
        NetworkState.update();
        this.request = request;
        setRetryCount(NetworkState.retryCount);
        String strUrl = this.request.getUrl();
        this.url = UrlUtils.parseUrl(strUrl);
        if (!UrlUtils.isValidUrl(strUrl)) {
        }
        if (NetworkState.useProxy) {
            int hostPosition = strUrl.indexOf("://") + 3;
            int pathPosition = strUrl.indexOf('/', hostPosition);
            String proxyHostName, proxyUrl;
            if (pathPosition < 0) {
                proxyHostName = strUrl.substring(hostPosition);
            } else {
                proxyHostName = strUrl.substring(hostPosition, pathPosition);
                proxyUrl = strUrl.substring(pathPosition);
            }
            HttpHost target = new HttpHost(NetworkState.proxyHost, NetworkState.proxyPort);
            // This is set on the shared client parameters, so it stays in force for other fetchers
            // until the next execute changes it.
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, target);
        } else {
            httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, null);
        }

        // request mode 0: GET
        if (this.request.getRequestMode() == 0) {
            this.httpRequest = new HttpGet(this.url.toString());
        } else {
            // Any mode other than 0 is sent as POST.
            this.httpRequest = new HttpPost(this.url.toString());
        }

        // Set user-agent.
        if (request.getCategory() == 104) {
            // Like Accept-Encoding, this must be added before addRequestHeaders copies the
            // caller's headers.
            request.addHeader("User-Agent", HttpRequest.getUserAgent());
        }

        this.addRequestHeaders();
        this.addRequestBody();

        URI uri;
        try {
            uri = this.url.toURI();
        } catch (java.net.URISyntaxException e) {
            // Wrapped so that callers handle only IOException.
            throw new IOException(e);
        }
        String scheme = uri.getScheme();
        int port = uri.getPort();
        // URI reports -1 when the URL has no port; https then gets 443, while http keeps -1 for
        // the registered scheme to resolve to its default.
        if (port < 0 && "https".equalsIgnoreCase(scheme)) {
            port = 443;
        }
        HttpHost httpHost = new HttpHost(uri.getHost(), port, scheme);
        this.httpResponse = httpClient.execute(httpHost, this.httpRequest);
        HttpEntity entity = this.httpResponse.getEntity();

        // Headers are parsed before the body is attached, because parseResponseHeaders creates the
        // response object that setBody fills.
        this.parseResponseHeaders();

        // With no entity, the response gets no body.
        if (entity != null) {
            this.inputStream = entity.getContent();

            this.responseBody = new CountingInputStream(this.inputStream);
            this.response.setBody(this.responseBody);
        }

        return this.response;
    }

    @Override
    public void release() {
        // The wrapper is closed before the raw stream; either may be null if execute failed or got
        // no entity.
        if (this.responseBody != null) {
            try {
                this.responseBody.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.inputStream != null) {
            try {
                this.inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (request != null && this.request.getRequestMode() == 1 && request.getBody() != null) {
            request.getBody().release();
        }

        close();
        // Lets the shared pool drop connections whose keep-alive time has run out.
        connManager.closeExpiredConnections();
    }

    @Override
    public void close() {
        if (this.httpRequest != null) {
            // Aborting frees the connection the request holds; before any execute there is nothing
            // to abort.
            this.httpRequest.abort();
        }

    }
}
