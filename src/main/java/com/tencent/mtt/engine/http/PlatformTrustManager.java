/*
 * Trust manager for PlatformSslSocketFactory that hands client and server certificate checks to
 * the device's default X.509 trust manager, failing every check when none could be loaded.
 */
package com.tencent.mtt.engine.http;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

class PlatformTrustManager implements X509TrustManager {
    
    final PlatformSslSocketFactory factory;

    /**
     * Looked up once per instance through SystemTrustManager.platformTrustManager; may be null.
     */
    private final X509TrustManager platform = SystemTrustManager.platformTrustManager();
    
    PlatformTrustManager(PlatformSslSocketFactory factory)
    {
        this.factory = factory;
    }
    
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        if (platform == null) {
            throw new CertificateException("No system trust manager");
        }
        platform.checkClientTrusted(chain, authType);
    }
    
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // A missing platform manager rejects the chain rather than accepting it.
        if (platform == null) {
            throw new CertificateException("No system trust manager");
        }
        platform.checkServerTrusted(chain, authType);
    }
    
    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // With no platform manager, reports no accepted issuers through an empty array.
        return platform != null ? platform.getAcceptedIssuers() : new X509Certificate[0];
    }
    
}
