/*
 * One selector: hashed lowercase name, or 0 for '*', plus kind-and-combinator flags.
 */
package com.tencent.mtt.css;

public class CssSelector
{
    public int id;
    public byte flags;

    public CssSelector()
    {
    }

    public CssSelector(int id, byte flags) {
        this.id = id;
        this.flags = flags;
    }
}
