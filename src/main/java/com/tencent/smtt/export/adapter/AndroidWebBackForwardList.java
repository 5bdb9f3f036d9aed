/*
 * Presents an Android WebBackForwardList through IX5WebBackForwardList. Counts and indices pass
 * straight through. Each history item is wrapped in a new AndroidWebHistoryItem on every call, so
 * two calls for the same entry return distinct objects.
 */
package com.tencent.smtt.export.adapter;

import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;

import com.tencent.smtt.export.interfaces.IX5WebBackForwardList;
import com.tencent.smtt.export.interfaces.IX5WebHistoryItem;

public class AndroidWebBackForwardList implements IX5WebBackForwardList {

    private final WebBackForwardList mWebBackForwardListImpl;

    public AndroidWebBackForwardList(WebBackForwardList webBackForwardList) {
        mWebBackForwardListImpl = webBackForwardList;
    }

    @Override
    public IX5WebHistoryItem getCurrentItem() {
        // A null current item (empty list) yields null rather than a wrapper.
        WebHistoryItem item = mWebBackForwardListImpl.getCurrentItem();
        return item == null ? null : new AndroidWebHistoryItem(item);
    }

    @Override
    public int getCurrentIndex() {
        return mWebBackForwardListImpl.getCurrentIndex();
    }

    @Override
    public IX5WebHistoryItem getItemAtIndex(int index) {
        WebHistoryItem item = mWebBackForwardListImpl.getItemAtIndex(index);
        // As in getCurrentItem, an index with no entry gives null rather than a wrapper around
        // null.
        return item == null ? null : new AndroidWebHistoryItem(item);
    }

    @Override
    public int getSize() {
        return mWebBackForwardListImpl.getSize();
    }
}
