/*
 * Set of SSL error codes with a primary error and the certificate they concern.
 */
package com.tencent.smtt.export.interfaces;

import android.net.http.SslCertificate;

public interface ISslError
{
    public boolean addError(int error);
    public boolean hasError(int error);
    public int getPrimaryError();
    public SslCertificate getCertificate();
}
