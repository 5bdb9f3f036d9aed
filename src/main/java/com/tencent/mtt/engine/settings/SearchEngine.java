package com.tencent.mtt.engine.settings;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mtt.device.BitmapUtils;

/**
 * Holds one engine entry. Equality for refresh purposes is defined by isSameAs, not equals().
 */
public class SearchEngine {

    private String name;
    private String url;
    private byte[] iconData;
    private String keyword;
    private int searchTypeId;

    public SearchEngine(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public SearchEngine(String name, String url, String keyword, int searchTypeId) {
        this(name, url);
        this.keyword = keyword;
        this.searchTypeId = searchTypeId;
    }

    public int getSearchTypeId() {
        return this.searchTypeId;
    }

    /**
     * Icon bytes are kept raw and decoded on each call.
     */
    public Bitmap getIconBitmap() {
        return BitmapUtils.decodeBytes(iconData);
    }

    public String getName() {
        return name;
    }

    public void setIconData(byte[] iconData) {
        this.iconData = iconData;
    }

    /**
     * Compares name, url and keyword only; searchTypeId and icon are ignored. If name or url on
     * this object is null, the call throws; a null keyword matches only a null keyword.
     */
    public boolean isSameAs(SearchEngine se) {
        return name.equals(se.getName()) && url.equals(se.getUrl()) && TextUtils.equals(keyword, se.getKeyword());
    }

    public String getUrl() {
        return url;
    }

    public String getKeyword() {
        return keyword;
    }

}
