/*
 * Sends one HTTP or HTTPS request with HttpURLConnection and turns the reply into an
 * HttpResponse2. execute sets up proxying, TLS defaults, timeouts, headers and cookies, writes a
 * POST body, then reads the status and headers and wraps the body stream, unpacking gzip or
 * deflate. The connection, the request stream and the counting response stream stay in fields so
 * that release, or close, can shut them after the caller has read the body. Redirects are not
 * followed, and request.requestType steps from 1 to 4 as each stage finishes.
 */
package com.tencent.mtt.engine.http;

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
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class HttpConnection  extends HttpTask {
    private HttpURLConnection connection;
    private HttpRequest request;
    private URL url;
    private HttpResponse2 response;
    private OutputStream requestStream;
    /**
     * Wraps the possibly decompressed body stream; the same object is handed to the response and
     * closed in release.
     */
    private CountingInputStream responseStream;

    /**
     * Shared by all instances: when false, none of the Q-UA, QCookie, Q-GUID or Q-Auth headers are
     * sent.
     */
    public static boolean sendQua = true;

    /**
     * A missing header gives 0; a non-numeric value makes Long.parseLong throw
     * NumberFormatException out of execute.
     */
    private long parseLength(String str) {
        return str != null ? Long.parseLong(str) : 0;
    }
    
    /**
     * Must run before the response is read, because the content headers and the body have to go
     * out before the connection asks for its status.
     */
    private void writeRequestBody(HttpRequest request) throws IOException {
        // Only POST requests (mode 1) carry a body
        if (request.getRequestMode() != 1)
        {
            return;
        }
        
        if (this.request.getBody() != null )
        {
            RequestBody body = this.request.getBody();
            if (body.isMultipart()) {
                connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + body.getBoundary());
            } else {
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            }
            
            int length = body.getLength();
            connection.setRequestProperty("Content-Length", String.valueOf(length));
            
            // For multipart bodies the connection streams exactly getLength bytes rather than
            // buffering the whole body in memory first.
            if (body.isMultipart()) {
                connection.setFixedLengthStreamingMode(body.getLength());
            }
            
            if (!body.hasBody()) {
                return;
            }
            
            // The output stream is kept in a field so release can close it.
            requestStream = connection.getOutputStream();
            body.writeTo(requestStream);

        }
    }
    
    /**
     * Copies the status code and selected headers into resp, then derives a MimeType from
     * Content-Type; absent headers are stored as null, except Content-Length, which becomes 0.
     */
    private void readResponseHeaders(HttpURLConnection con, HttpResponse2 resp) throws IOException {
        if (con == null) return;

        // getResponseCode sends the request if nothing has yet forced it and blocks until the
        // status line arrives.
        if (request.state == 2) {
            long startTime = System.currentTimeMillis();
            resp.setStatusCode(Integer.valueOf(con.getResponseCode()));
            int costTime = (int) (System.currentTimeMillis() - startTime);
        } else {
            resp.setStatusCode(Integer.valueOf(con.getResponseCode()));
        }
        resp.setLocation(con.getHeaderField("Location"));
        resp.setServer(con.getHeaderField("Server"));
        resp.setContentLength(parseLength(con.getHeaderField("Content-Length")));
        resp.setContentEncoding(con.getHeaderField("Content-Encoding"));
        resp.setCharset(con.getHeaderField("Charset"));
        resp.setTransferEncoding(con.getHeaderField("Transfer-Encoding"));
        resp.setLastModified(con.getHeaderField("Last-Modified"));
        resp.setByteRanges(con.getHeaderField("Byte-Ranges"));
        resp.setCacheControl(con.getHeaderField("Cache-Control"));
        resp.setConnection(con.getHeaderField("Connection"));
        resp.setContentRange(con.getHeaderField("Content-Range"));
        resp.setContentDisposition(con.getHeaderField("Content-Disposition"));
        resp.setEtag(con.getHeaderField("etag"));
        
        resp.setQNeed(con.getHeaderField("q-need"));
        resp.setQNkey(con.getHeaderField("q-nkey"));
        resp.setQTip(con.getHeaderField("q-tip"));
        resp.setQqSZip(con.getHeaderField("QQ-S-ZIP"));
        resp.setQqSEncrypt(con.getHeaderField("QQ-S-Encrypt"));

        // Falls back to text/html when neither the Content-Type header nor a file extension in the
        // URL gives a type.
        MimeType mimeType = new MimeType("text", "html", null);
        String mimeTypeHeader = con.getHeaderField("Content-Type");
        if(mimeTypeHeader == null) {
            // Without a Content-Type header, the extension of the URL path, looked up in
            // MimeTypeRegistry, supplies the type.
            String fileExt = MimeTypeMap.getFileExtensionFromUrl(con.getURL()
                    .toString());
            if (fileExt != null)
                mimeTypeHeader = MimeTypeRegistry.getInstance().getMimeType(
                        fileExt);
        }
        if (mimeTypeHeader != null) {
            mimeTypeHeader = mimeTypeHeader.trim();
            if (!"".equals(mimeTypeHeader)) {
                String mimeTypeWithoutCharset = null;
                String charSet = null;
                // Splits at the first ';': "text/html; charset=utf-8" gives "text/html" and "
                // charset=utf-8".
                int charSetPos = mimeTypeHeader.indexOf(';');
                if (charSetPos != -1) {
                    mimeTypeWithoutCharset = mimeTypeHeader.substring(0,
                            charSetPos);
                    charSet = mimeTypeHeader.substring(charSetPos + 1);
                } else {
                    mimeTypeWithoutCharset = mimeTypeHeader;
                }

                if (mimeTypeWithoutCharset != null) {
                    // "text/html" splits at '/' into type "text" and subtype "html"; a value
                    // without '/' sets only the type and leaves the default subtype "html".
                    charSetPos = mimeTypeWithoutCharset.indexOf('/');
                    if (charSetPos != -1) {
                        mimeType.setType(mimeTypeWithoutCharset.substring(0,
                                charSetPos));
                        mimeType.setSubtype(mimeTypeWithoutCharset
                                .substring(charSetPos + 1));
                    } else {
                        mimeType.setType(mimeTypeWithoutCharset);
                    }
                }

                if (charSet != null) {
                    // The charset is everything after the first '=', so " charset=utf-8" yields
                    // "utf-8".
                    charSetPos = charSet
                            .indexOf('=');
                    if (charSetPos != -1) {
                        mimeType.setCharset(charSet.substring(charSetPos + 1));
                    }
                }
            }
        }
        resp.setContentType(mimeType);
    }
    
    /**
     * Sets properties on the open connection, so it must run after openConnection and before
     * writeRequestBody, since request properties cannot change once the request has been sent.
     */
    private void applyRequestHeaders(HttpRequest request) {
        Map headers = request.getHeaders();
        // Copies every stored header, so all entries added before this call, such as the
        // User-Agent set in execute, reach the server.
        for (Iterator it = headers.entrySet().iterator(); it.hasNext();) {
            Map.Entry _entry = (Map.Entry) it.next();
            connection.setRequestProperty((String) _entry.getKey(), (String) _entry.getValue());
        }
        
        if (!TextUtils2.isBlank(this.request.getReferer()))
        {
            connection.setRequestProperty("Referer", this.request.getReferer());
        } else if (!this.request.useRefererFallback)
        {
            connection.setRequestProperty("Referer", url.getProtocol() + "://" + url.getHost() + url.getPath());
        }
        
        // Cookies come from EngineManager for the parsed URL; for category 104 with forceCookie
        // set they are looked up by the raw request URL string instead.
        if (cookieEnabled) {
            String cookie = EngineManager.getInstance().getCookie(url.toString());
            if (request.getCategory() == 104) {
                if (isForceCookie()) {
                    cookie = EngineManager.getInstance().getCookie(this.request.getUrl());
                }
            }
            if (cookie != null) {
                connection.setRequestProperty("Cookie", cookie);
            }
        }
        
        WupManager wupManager = EngineManager.getInstance().getWupManager();
        
        if (sendQua) {
            String qua = wupManager.getUserAgent();
            
            if (qua != null) {
                connection.setRequestProperty("Q-UA", qua);    
            }

            // The QCookie, Q-GUID and Q-Auth headers go only to hosts that WupManager allows, and
            // each only when its value is non-blank.
            if (wupManager.isAllowedHost(url)) {
                String qCookie = EngineManager.getInstance().getQCookie(url.toString());
                if(TextUtils2.isBlank(qCookie) == false)
                    connection.setRequestProperty("QCookie", qCookie);
                String guid = wupManager.getLanguage();
                if (guid != null && !("".equals(guid)))
                    connection.setRequestProperty("Q-GUID", wupManager.getLanguage());
                String auth = wupManager.getLanguageId();
                if (auth != null && !("".equals(auth)))
                    connection.setRequestProperty("Q-Auth", wupManager.getLanguageId());
            }
        }
    }
    
    /**
     * Replaces the process-wide default socket factory for every later HttpsURLConnection with one
     * from a TLS context whose trust manager hands certificate checks to the device's default
     * trust manager.
     */
    private static void installSystemSsl()  throws KeyManagementException, NoSuchAlgorithmException {
        TrustManager tm[] = { new SystemTrustManager() };  
        SSLContext sc = SSLContext.getInstance("TLS");  
        sc.init(null, tm, null);  
        HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());            
    }

    HttpConnection() {
        super();
        cookieEnabled = true;
    }
    
    @Override
    public HttpResponse2 getResponse() {
        return response;
    }
    
    /**
     * Executes a single HTTP request without following redirects.
     * <BR>
     * 
     * @param request
     *            to execute
     * @return the response, or null if the request is null.
     * @throws IOException
     * @throws NoSuchAlgorithmException
     * @throws KeyManagementException
     */
    @Override
    public HttpResponse2 execute(HttpRequest request) throws IOException, KeyManagementException, NoSuchAlgorithmException {
        if (request == null) {
            return null;
        }

        // requestType records progress: 1 at setup, 2 once the connection is configured, 3 after
        // the body is written, 4 when the response is ready; an exception leaves it at the last
        // stage reached.
        request.requestType = 1;
        // Category 104 asks for an unencoded body and later skips the gzip and deflate wrapping.
        if (request.getCategory() == 104) {
            request.addHeader("Accept-Encoding", "identity");
        }

        NetworkState.update();

        this.request = request;

        setRetryCount(NetworkState.retryCount);

        String strUrl = this.request.getUrl();

        url = UrlUtils.parseUrl(strUrl);
        // HTTPS requests reset the process-wide default SSL socket factory and hostname verifier
        // on each call, affecting every HttpsURLConnection opened afterwards.
        if (UrlUtils.isHttps(strUrl)) {
            installSystemSsl();
            HttpsURLConnection.setDefaultHostnameVerifier(new BrowserHostnameVerifier(this));
        }

        if (NetworkState.useProxy) {
            // Load the url through the configured proxy.
            String normalizedUrl = url.toString();
            int start = normalizedUrl.indexOf("://") + 3;
            int end = normalizedUrl.indexOf('/', start);

            String headerValue;
            String pathQuery;
            if (end < 0) {
                headerValue = normalizedUrl.substring(start);
                pathQuery = "";
            } else {
                headerValue = normalizedUrl.substring(start, end);
                pathQuery = normalizedUrl.substring(end);
            }

            // Type 1 uses a standard HTTP proxy at its port; other types rewrite the URL to the
            // proxy host and carry the real host in X-Online-Host.
            if (NetworkState.proxyType == 1) {
                Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(
                        NetworkState.proxyHost, NetworkState.proxyPort));
                connection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                // For that example the connection opens plain http on the proxy host with path
                // "/a?b", whatever the original scheme.
                URL proxyUrl = new URL("http://" + NetworkState.proxyHost
                        + pathQuery);
                connection = (HttpURLConnection) proxyUrl.openConnection();
                // Special head field for reverse proxy
                connection.setRequestProperty("X-Online-Host", headerValue);
            }
        } else {
            // Just connect remote host for requested URL
            connection = (HttpURLConnection) url.openConnection();
        }

        connection.setRequestMethod(this.request.getMethod());
        connection.setUseCaches(cacheEnabled);

        // Redirects are not followed automatically by the connection
        connection.setInstanceFollowRedirects(false);
        // Timeouts default to 20 s to connect and 30 s to read, as set in HttpTask.
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        
        
        // Only POST enables output; for GET, writeRequestBody returns early because the mode is
        // not 1.
        if (this.request.getMethod().equalsIgnoreCase("POST")) {
            connection.setDoOutput(true);
        }

        connection.setDoInput(true);

        // Overwrites the User-Agent added by the HttpRequest constructor, since headers is a map
        // keyed by name.
        if (HttpRequest.getUserAgent() != null) {
            request.addHeader("User-Agent", HttpRequest.getUserAgent());
        }

        if (request.getCategory() == 104) {
            request.addHeader("User-Agent", HttpRequest.getUserAgent());
        }
        request.requestType = 2;

        applyRequestHeaders(request);
        
        try {
            // An OutOfMemoryError while writing a large body shows a toast and is rethrown, so the
            // caller still sees the error.
            writeRequestBody(request);
        } catch (OutOfMemoryError e) {
            ToastUtils.show(com.tencent.mtt.R.string.mtk_oom_error, 0);
            throw e;
        }

        request.requestType = 3;

        response = new HttpResponse2();
        readResponseHeaders(connection, response);
        
        InputStream is = null;
        try {
            is = connection.getInputStream();
        } catch(IOException e) {
            e.printStackTrace();
            try {
                is =  connection.getErrorStream(); 
            } catch(Exception e2) {
                e2.printStackTrace();
            }
        }
        // When neither stream is available the response has no body and getBodyLength reports 0.
        if(is != null) {
            if (request.getCategory() != 104) {
                String encoding = connection.getContentEncoding();
                // Matches encoding names case-insensitively and by substring, so "x-gzip" also
                // counts as gzip.
                if(null != encoding && encoding.toLowerCase().indexOf("gzip") != -1)
                {
                    // The GZIPInputStream constructor reads the gzip header and throws if it is
                    // invalid; the raw stream is then kept.
                    try
                    {
                        is = new GZIPInputStream(is);
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                    
                }else
                
                if (null != encoding && encoding.toLowerCase().indexOf("deflate") != -1) {
                    is = new InflaterInputStream(is);
                }
            }

            responseStream = new CountingInputStream(is);
            response.setBody(responseStream);
        } 

        if (cookieEnabled) {
            // All response headers are handed to EngineManager.setCookies together with the parsed
            // request URL.
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            URL url = this.url;
            EngineManager.getInstance().setCookies(url, headerFields);
        }
        
        request.requestType = 4;
        
        return response;
    }

    /**
     * Closes the response stream first, then the request stream, releases a POST body and finally
     * disconnects; each close failure is only printed, so the later steps still run.
     */
    @Override
    public void release() {
        if (responseStream != null) {
            try {
                responseStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (requestStream != null) {
            try {
                requestStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if ((request != null) && (request.getRequestMode() == 1) && (request.getBody() != null)) {
            request.getBody().release();
        }

        if (connection != null) {
            connection.disconnect();
        }
    }

    @Override
    public void setCookieEnabled(boolean enable) {
        this.cookieEnabled = enable;
    }

    @Override
    public void close() {
        release();
    }
}
