/*
 * Presents an Android WebHistoryItem through IX5WebHistoryItem. Getters read from the wrapped
 * item. The custom-data accessor and the setters change nothing and go through
 * throwUnsupportedException, so they throw only when the exception flag is enabled on this
 * instance.
 */
package com.tencent.smtt.export.adapter;

import android.graphics.Bitmap;
import android.webkit.WebHistoryItem;

import com.tencent.smtt.export.interfaces.IX5WebHistoryItem;

public class AndroidWebHistoryItem extends AndroidAdapter implements IX5WebHistoryItem {

    private final WebHistoryItem mWebHistoryItemImpl;

    public AndroidWebHistoryItem(WebHistoryItem webHistoryItem) {
        mWebHistoryItemImpl = webHistoryItem;
    }

    @Override
    public int getId() {
        return mWebHistoryItemImpl.getId();
    }

    @Override
    public String getUrl() {
        return mWebHistoryItemImpl.getUrl();
    }

    @Override
    public String getOriginalUrl() {
        return mWebHistoryItemImpl.getOriginalUrl();
    }

    @Override
    public String getTitle() {
        return mWebHistoryItemImpl.getTitle();
    }

    @Override
    public Bitmap getFavicon() {
        return mWebHistoryItemImpl.getFavicon();
    }

    @Override
    public boolean getIsSubmitForm() {
        // Constant false; the wrapped item is not consulted.
        return false;
    }

    @Override
    public String getTouchIconUrl() {
        return mWebHistoryItemImpl.getOriginalUrl();
    }

    @Override
    public Object getCustomData() {
        // With exceptions disabled the caller simply receives null.
        throwUnsupportedException();
        return null;
    }

    @Override
    public void setCustomData(Object data) {
        // The data is discarded either way; nothing is stored in the wrapper or the wrapped item.
        throwUnsupportedException();
    }

    @Override
    public void setFavicon(Bitmap icon) {
        throwUnsupportedException();
    }

    @Override
    public void setUrl(String url) {
        throwUnsupportedException();
    }
}
