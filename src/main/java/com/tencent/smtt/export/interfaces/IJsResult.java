/*
 * Lets a JavaScript dialog be confirmed or cancelled.
 */
package com.tencent.smtt.export.interfaces;

public interface IJsResult
{
    public void confirm();
    public void cancel();
}
