/*
 * Pairs a CssValue with the order index PropertyStyleMap compares on each set.
 */
package com.tencent.mtt.css;

public class PropertyEntry {
    public Integer priority;
    public CssValue value;

    public PropertyEntry(CssValue cssValue, Integer order) {
        this.value = cssValue;
        this.priority = order;
    }
}
