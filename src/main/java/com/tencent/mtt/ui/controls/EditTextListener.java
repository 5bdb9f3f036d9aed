/*
 * Callback receiving an EditField's text whenever it is committed, cleared or typed.
 */
package com.tencent.mtt.ui.controls;

public interface EditTextListener {
    void onTextChanged(String str);
}
