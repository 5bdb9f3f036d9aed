/*
 * Pastes the text chosen through a page-selection listener into the owning tab via pasteText.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.engine.clipboard.PageSelectListener;

class WebViewTitleCallback implements PageSelectListener {
    final TabPageView owner;

    WebViewTitleCallback(TabPageView owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String text) {
        owner.pasteText(text);
    }
}
