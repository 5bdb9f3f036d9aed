/*
 * Adapts a TabPageView to a text-input dialog. The dialog takes its starting text from the page's
 * focused field and writes the submitted text back into it. Its input history is keyed by the page
 * URL hash.
 */
package com.tencent.mtt.engine.x5webview;

import com.tencent.mtt.view.dialog.TextInputCallback;

class DialogCallback implements TextInputCallback {
    final TabPageView owner;
    final boolean flag;

    DialogCallback(TabPageView owner, boolean flag) {
        this.owner = owner;
        this.flag = flag;
    }

    @Override
    public String getText() {
        return owner.getFocusedText();
    }

    @Override
    public void submit(CharSequence text) {
        owner.replaceText(text);
    }

    @Override
    public String getHistoryKey() {
        return owner.getUrlHash();
    }

    @Override
    public boolean isTrackingEnabled() {
        return true;
    }

    @Override
    public boolean isPassword() {
        // Only the constructor flag decides whether input is masked; numeric mode is never
        // requested.
        return flag;
    }

    @Override
    public boolean isNumeric() {
        return false;
    }
}
