/*
 * Checks during HTTPS handshakes that the server certificate matches the requested host by handing
 * the check to Apache's browser-compatible hostname verifier; HttpConnection installs it as the
 * process-wide default.
 */
package com.tencent.mtt.engine.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.SSLSocketFactory;

class BrowserHostnameVerifier implements HostnameVerifier {

    final HttpConnection connection;
    
    BrowserHostnameVerifier(HttpConnection connection) {
        this.connection = connection;
    }
    
    @Override
    public boolean verify(String host, SSLSession session) {
        return SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER.verify(host, session);
    }
    
}
