/*
 * Trust manager that HttpConnection installs in its default TLS context; each check is handed to
 * the device's default X.509 trust manager and throws CertificateException when none is available.
 */
package com.tencent.mtt.engine.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class SystemTrustManager implements TrustManager, X509TrustManager {
    /**
     * Captured once when the instance is built; null when platformTrustManager found none.
     */
    private final X509TrustManager platform = platformTrustManager();

    // Returns the device's default X.509 trust manager, or null if none is available
    static X509TrustManager platformTrustManager() {
        try {
            // Initialising the factory with a null KeyStore loads the system's default trust
            // store; the first X509TrustManager it offers is returned.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // A failure to load the factory is printed and treated like finding no manager.
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException{
        if (platform == null) {
            throw new CertificateException("No system trust manager");
        }
        platform.checkServerTrusted(chain, authType);
    }
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException{
        if (platform == null) {
            throw new CertificateException("No system trust manager");
        }
        platform.checkClientTrusted(chain, authType);
    }
    @Override
    public X509Certificate[] getAcceptedIssuers(){
        // Empty array when there is no platform manager.
        return platform != null ? platform.getAcceptedIssuers() : new X509Certificate[0];
    }
}
