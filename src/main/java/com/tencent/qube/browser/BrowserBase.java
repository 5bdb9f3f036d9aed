/*
 * Empty abstract class with no fields, methods or constructors declared.
 */
package com.tencent.qube.browser;

public abstract class BrowserBase {
}
