/*
 * Shows one AdSlot as a single-line list item whose text rotates through the ads cached for the
 * slot's id. fillText rebuilds the slot's entries from the push manager's cached pushes, trimming
 * each title to the row width; advance then asks the slot for its next entry and displays that
 * title. getTitleBar reports whether the slot holds entries, which AdListView uses to show or hide
 * the view.
 */
package com.tencent.mtt.ads.carousel;

import MTT.AdsContent;

import android.graphics.Paint;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.push.cache.PushManager;

import java.util.ArrayList;
import java.util.Iterator;

public class AdSlotView extends SiteItemView {
    private AdSlot group = null;

    public AdSlotView() {
        setGravity((byte) 2);
        int i = ResourceUtils.getDimension(R.dimen.ad_list_view_item_padding);
        setMargins(i, 0, 0, 0);
        setIconGap(i);
        setTextColor(ResourceUtils.getColor(R.color.home_nav_foldler_ads_text));
    }

    public void setGroup(AdSlot adgroup) {
        group = adgroup;
        setSiteData(adgroup);
    }

    public boolean getTitleBar() {
        // True only when a slot is set and it holds at least one entry.
        if (group != null && group.hasEntries()) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the slot's entries for a row rowWidth pixels wide. Returns true when the entries
     * changed or now hold something; this can be true even when the slot ends up empty.
     */
    public boolean fillText(int rowWidth) {
        boolean changed = false;
        if (group != null) {
            AdSlot adgroup = group;
            PushManager manager = AppEngine.getInstance().getPushManager();
            ArrayList arraylist = manager.getCachedPushesFor(adgroup.getId());
            if (arraylist == null) {
                if (adgroup.hasEntries()) {
                    adgroup.clearEntries();
                    changed = true;
                } else {
                    changed = false;
                }
            } else {
                // The push state for the slot id becomes the rotation mode: 1 for sequential,
                // anything else for random.
                int pushState = manager.getPushState(adgroup.getId());
                adgroup.setRotateMode(pushState);
                // Old entries are always cleared here, so only the anchors parsed below remain.
                adgroup.clearEntries();
                Paint paint = new Paint();
                changed = false;

                for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); ) {
                    AdsContent ad = (AdsContent) iterator.next();
                    String parseAnchor[] = TextUtils2.parseAnchor(ad.anchor);
                    // Anchors that split into fewer than two parts are dropped; part 1 is the text
                    // shown and part 0 the URL.
                    if (parseAnchor != null && parseAnchor.length >= 2) {
                        String s = parseAnchor[1];
                        if (!TextUtils2.isBlank(s)) {
                            String trimmed = TextUtils2.trimToWidth(s, paint, rowWidth);
                            // "..." is appended only when trimming shortened the text; a blank
                            // text is added unchanged.
                            if (trimmed.length() < s.length()) {
                                s = trimmed + "...";
                            }
                        }
                        adgroup.addEntry(s, parseAnchor[0]);
                        changed = true;
                    }
                }
            }
        }
        return changed;
    }

    public void advance() {
        // Moves the slot to its next entry and shows its title; without entries the text is left
        // as it was.
        if (getTitleBar()) {
            group.advance();
            setText(group.getTitle());
        }
    }

    @Override
    public void onSkinChanged(int i) {
        super.onSkinChanged(i);
        // The ads text colour is reapplied after the skin change.
        setTextColor(ResourceUtils.getColor(R.color.home_nav_foldler_ads_text));
    }
}
