/*
 * Forwards each change in the native editor to its EditField: afterTextChanged refreshes the hint
 * and icon state, then reports the new text to the field's text listener.
 */
package com.tencent.mtt.ui.controls;

import android.text.Editable;
import android.text.TextWatcher;

class EditTextWatcher implements TextWatcher {
    final EditField editField;

    EditTextWatcher(EditField editField) {
        this.editField = editField;
    }

    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        charSequence.toString();
    }

    public void afterTextChanged(Editable editable) {
        String editable2 = editable.toString();
        // Edits while the editor is closing are dropped, so teardown neither refreshes the hint
        // nor notifies the listener.
        if (this.editField.editor != null && this.editField.editor.isClosing()) {
            return;
        }
        this.editField.applyText(editable2);
        if (this.editField.textListener != null) {
            this.editField.textListener.onTextChanged(editable2);
        }
    }
}
