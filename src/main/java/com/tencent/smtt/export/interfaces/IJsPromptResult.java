/*
 * Extends IJsResult so a prompt can also be confirmed with entered text.
 */
package com.tencent.smtt.export.interfaces;

public interface IJsPromptResult extends IJsResult
{
    public void confirm(String result);
}
