/*
 * Ordered rules of a style sheet, appended to as CSS blocks are parsed.
 */
package com.tencent.mtt.css;

import java.util.ArrayList;

public class CssStyleSheet
{
    public ArrayList rules = new ArrayList();
}
