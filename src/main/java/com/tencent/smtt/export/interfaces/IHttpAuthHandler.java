/*
 * Settles an HTTP auth challenge by cancelling or proceeding with credentials.
 */
package com.tencent.smtt.export.interfaces;

public interface IHttpAuthHandler
{
    public void cancel();
    public void proceed(String username, String password);
    public boolean useHttpAuthUsernamePassword();
}
