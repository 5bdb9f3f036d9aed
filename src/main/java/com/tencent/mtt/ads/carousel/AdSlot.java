/*
 * Extends AdEntry with a list of title/URL entries to rotate through. advance copies the chosen
 * entry into the slot's own title and URL, which AdSlotView then shows as its text. AdSlotView
 * fills the entries from the push cache and sets the rotation mode.
 */
package com.tencent.mtt.ads.carousel;

import java.util.ArrayList;

public class AdSlot extends AdEntry {

    private String text = "";
    private String link = "";
    private String target = "";
    private String label = "";
    private int id;
    private ArrayList entries;

    /**
     * 1 steps through the entries in order; any other value picks one at random.
     */
    private int rotateMode = 0;
    /**
     * Position of the last entry shown in sequential mode.
     */
    private int index = 0;
    private long lastRotate = 0;

    /**
     * Shows an entry by overwriting the inherited title and URL.
     */
    private void applyEntry(String title, String url) {
        setTitle(title);
        setUrl(url);
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public void clearEntries() {
        if (entries != null) {
            entries.clear();
            entries = null;
        }
    }

    public void setId(int i) {
        id = i;
    }

    public void setText(String s) {
        text = s;
    }

    public void addEntry(String title, String url) {
        if (entries == null) {
            entries = new ArrayList();
        }
        entries.add(new SiteRecord(title, url));
    }

    public boolean hasEntries() {
        return entries != null && entries.size() > 0;
    }

    public String getLink() {
        return link;
    }

    public void advance() {
        if (entries == null) {
            return;
        }
        if (entries.size() < 1) {
            return;
        }

        long now = System.currentTimeMillis();
        // Calls within 200 ms of the last accepted rotation, measured either way, are ignored.
        if (Math.abs(now - lastRotate) < 200) {
            return;
        }
        lastRotate = now;

        final int size = entries.size();
        SiteRecord record;

        // With a single entry, that entry is always used and the index is left alone.
        if (size == 1) {
            record = (SiteRecord) entries.get(0);
        } else if (rotateMode == 1) {
            index++;

            if (index > entries.size() - 1) {
                index = 0;
            }

            record = (SiteRecord) entries.get(index);

        } else {
            // Math.random() is in [0, 1), so position falls in 0..size-1: with size 3, 0.7 gives
            // 2. The same entry can come up twice in a row.
            int position = (int) (Math.random() * size);
            record = (SiteRecord) entries.get(position);
        }
        applyEntry(record.getTitle(), record.getUrl());
    }

    public void setRotateMode(int mode) {
        rotateMode = mode;
    }

    public void setLink(String s) {
        link = s;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String tag) {
        target = tag;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
