/*
 * Keeps one CssValue per property id and retains the setting with the highest order index, with
 * later calls winning ties. It also raises layoutChanged when a property in ids 2–8, 44–48 or 77
 * is set. PropertyEntry carries each stored value and its index.
 */
package com.tencent.mtt.css;

import java.util.HashMap;
import java.util.Map;

public class PropertyStyleMap {
    private Map entries = new HashMap();

    public boolean layoutChanged;

    private void putEntry(int nKey, CssValue value, int priority) {
        PropertyEntry pEntry = new PropertyEntry(value, priority);
        entries.put(nKey, pEntry);
    }

    public void setProperty(int CssKeyValue, CssValue keyValue, int nOrderIndex) {
        // Once true, layoutChanged stays true; nothing here clears it.
        if (!layoutChanged
                && ((CssKeyValue >= 2 && CssKeyValue <= 8)
                || (CssKeyValue >= 44 && CssKeyValue <= 48)
                || (CssKeyValue == 77))) {
            layoutChanged = true;
        }

        boolean containKey = entries.containsKey(CssKeyValue);
        if (containKey) {
            PropertyEntry pEntry = (PropertyEntry) entries.get(CssKeyValue);
            Integer nBackOrderIndex = pEntry.priority;
            // An equal index replaces the stored value, so of two settings with the same index the
            // last call wins; a lower one, such as 3 after 5, is ignored, and a null stored
            // priority is always replaced.
            if (nBackOrderIndex == null || nOrderIndex >= nBackOrderIndex.intValue()) {
                pEntry.priority = nOrderIndex;
                pEntry.value = keyValue;
            }
        } else {
            putEntry(CssKeyValue, keyValue, nOrderIndex);
        }
    }
}
