/*
 * Typed number for a CssValue, keeping a reference to the value that owns it.
 */
package com.tencent.mtt.css;

class CssValueData
{
    final CssValue owner;
    public byte type;
    public int value;

    CssValueData(CssValue owner)
    {
        this.owner = owner;
    }
}
