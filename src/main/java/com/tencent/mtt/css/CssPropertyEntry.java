/*
 * Pairs a property id with its parsed value; both fields stay mutable.
 */
package com.tencent.mtt.css;

public class CssPropertyEntry
{
    public int id;
    public CssValue value;

    public CssPropertyEntry(int id, CssValue value)
    {
        this.id = id;
        this.value = value;
    }
}
