/*
 * Adds an integer type to SiteRecord; AdListView's buildRows picks each item's colours and icon by
 * it.
 */
package com.tencent.mtt.ads.carousel;

public class AdEntry extends SiteRecord {
    private int type = 0;

    public AdEntry() {

    }

    public AdEntry(String title, String url) {
        super(title, url);
    }

    public int getType() {
        return type;
    }

    public void setType(int i) {
        type = i;
    }
}
