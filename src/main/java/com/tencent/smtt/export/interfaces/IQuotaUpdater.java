/*
 * Callback through which a quota request is answered with the new quota.
 */
package com.tencent.smtt.export.interfaces;

public interface IQuotaUpdater
{
    public abstract void updateQuota(long newQuota);
}
