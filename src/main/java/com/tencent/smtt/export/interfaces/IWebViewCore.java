/*
 * Empty marker interface that declares no methods.
 */
package com.tencent.smtt.export.interfaces;

public interface IWebViewCore
{
}
