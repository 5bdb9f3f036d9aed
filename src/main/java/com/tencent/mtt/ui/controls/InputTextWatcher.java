/*
 * Text watcher attached to an InputEditText that reports the whole text to the editor's host after
 * every edit.
 */
package com.tencent.mtt.ui.controls;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Forwards the editor's text to its host field, except while the editor is being dismissed.
 */
class InputTextWatcher implements TextWatcher {
    final InputEditText editText;

    InputTextWatcher(InputEditText editText) {
        this.editText = editText;
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void afterTextChanged(Editable editable) {
        // Edits made while the editor is dismissing, or with no host set, are dropped rather than
        // reported.
        if (this.editText.dismissing || this.editText.host == null) {
            return;
        }
        this.editText.host.onTextChanged(editable.toString());
    }
}
