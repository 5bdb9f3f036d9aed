/*
 * Apache SSL socket factory whose sockets come from its own TLS context, with certificate checks
 * handed to PlatformTrustManager and the host checked by the superclass's hostname verifier.
 */
package com.tencent.mtt.engine.http;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

class PlatformSslSocketFactory extends SSLSocketFactory {

    SSLContext sslContext = SSLContext.getInstance("TLS");

    public PlatformSslSocketFactory(KeyStore truststore) throws KeyManagementException, KeyStoreException, UnrecoverableKeyException, NoSuchAlgorithmException  {
        // The truststore only configures the superclass; the sockets created below use sslContext
        // instead.
        super(truststore);
        TrustManager tm = new PlatformTrustManager(this);
        sslContext.init(null, new TrustManager[] { tm }, null);
    }

    @Override
    public Socket createSocket() throws IOException {
        return sslContext.getSocketFactory().createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over an existing socket, then checks the host name; a mismatch makes verify
        // throw, so no socket is returned.
        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        getHostnameVerifier().verify(host, sslSocket);
        return sslSocket;
    }
}
