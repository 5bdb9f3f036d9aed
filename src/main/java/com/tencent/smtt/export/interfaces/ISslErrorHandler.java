/*
 * Lets an SSL error be resolved by proceeding or cancelling.
 */
package com.tencent.smtt.export.interfaces;

public interface ISslErrorHandler
{
    public void proceed();
    public void cancel();
}
