/*
 * Holds the selectors and declarations of one parsed CSS block, in order.
 */
package com.tencent.mtt.css;

import java.util.ArrayList;

public class CssRule
{
    public ArrayList selectors = new ArrayList();
    public ArrayList declarations = new ArrayList();
}
