/*
 * An EditText that routes inserted text through replaceSelection, which overwrites the current
 * selection or inserts at the caret. Paste and copy use the app's own clipboard manager. While
 * attached and listening, the field registers an edit callback with the shared soft keyboard
 * watcher, and unregisters it on detach. handleKeyEvent turns three control action ids into text
 * insertions, and text selected elsewhere (PageSelectListener) is inserted the same way.
 */
package com.tencent.mtt.ui.controls;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tencent.mtt.R;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.SoftKeyboardWatcher;
import com.tencent.mtt.engine.clipboard.PageSelectListener;

public class MttCtrlEditTextViewBase
        extends EditText
        implements PageSelectListener {

    /**
     * Attach and detach each read this flag at the time they run, so registration and removal with
     * the keyboard watcher follow its value at those two moments.
     */
    boolean listening = true;

    int inputMode = 1;

    boolean suggestionsEnabled = true;

    MttEditCallback editListener = null;

    public MttCtrlEditTextViewBase(Context context) {
        super(context);
        init(context);
    }

    public MttCtrlEditTextViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MttCtrlEditTextViewBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {

    }


    /**
     * min and max order the ends because the selection start can lie after its end when selected
     * backwards; returns null, after a toast, if building the string runs out of memory.
     */
    private String getSelectedText() {
        String text = null;
        Editable editable = getText();
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        int min = Math.min(start, end);
        int max = Math.max(start, end);
        try {
            CharSequence cs = editable.subSequence(min, max);
            if (cs != null) text = cs.toString();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show(R.string.input_paste_failed, 0);
        }

        return text;
    }

    private void registerInputListener() {
        AppEngine.getInstance().getKeyboardWatcher().openWindow(this);
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager)
                (getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    @Override
    public void onSelected(String text) {
        replaceSelection(text);
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    /**
     * Any action id other than the three below returns false, leaving the event to the caller; for
     * those ids the key is cast to TextControl.
     */
    protected boolean handleKeyEvent(ClickableControl key) {
        boolean handled = false;

        int keycode = key.actionId;
        if (keycode != 65537
                && keycode != 65538
                && keycode != 65539) {
            return handled;
        }

        String text = ((TextControl) key).getText();

        String srcText = null;
        Editable editable = getText();
        if (editable != null)
            srcText = editable.toString();

        if (srcText != null) {
            String tmp = srcText.toLowerCase();
            if (keycode == 65537) {
                if ("w".equals(tmp) || "ww".equals(tmp) || "www".equals(tmp)) {
                    String prefix = "www.";
                    setText(prefix);
                    setSelection(prefix.length());
                    handled = true;
                    return handled;
                }
            }

            // For the other two ids, dots are stripped from the key's text when the field already
            // ends with a dot, e.g. "abc." plus ".com" inserts "com".
            if (keycode == 65538 || keycode == 65539) {
                if (tmp.endsWith(".")) {
                    text = text.replace(".", "");
                }
            }
        }
        replaceSelection(text);
        handled = true;

        return handled;
    }


    /**
     * Blank text is ignored. The selection collapses to its later end, then min..max is replaced;
     * with no selection min equals max, so text goes in at the caret. On out-of-memory the text
     * stays unchanged and a toast shows.
     */
    protected void replaceSelection(String text) {

        if (TextUtils2.isBlank(text)) return;

        Editable editable = getText();
        int start = Selection.getSelectionStart(editable);
        int end = Selection.getSelectionEnd(editable);
        int min = Math.min(start, end);
        int max = Math.max(start, end);

        Selection.setSelection((Spannable) editable, max);

        try {
            editable.replace(min, max, text);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show(R.string.input_paste_failed, 0);
        }
    }

    public void setSuggestionsEnabled(boolean enabled) {
        suggestionsEnabled = enabled;
    }

    @Override
    protected void onAttachedToWindow() {

        super.onAttachedToWindow();

        if (listening) {
            // The callback is created once and reused on later attachments; it is also set as the
            // watcher's panel.
            if (editListener == null)
                editListener = new MttEditCallback(this);
            SoftKeyboardWatcher watcher = AppEngine.getInstance().getKeyboardWatcher();
            watcher.addListener(editListener);
            watcher.setPanel(editListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {

        super.onDetachedFromWindow();

        if (listening) {
            SoftKeyboardWatcher watcher = AppEngine.getInstance().getKeyboardWatcher();
            watcher.removeListener(editListener);
            watcher.setPanel(null);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {

        // 弹出菜单的功能处理
        boolean handled = true;
        // Paste bypasses the platform paste: clipboard text goes through replaceSelection, so
        // blank clipboard text changes nothing, and handled stays true.
        if (id == android.R.id.paste) {
            replaceSelection(AppEngine.getInstance().getClipboardManager().getText());
        } else {
            // Copy stores the non-blank selection on the app clipboard and still falls through to
            // super for the same id.
            if (id == android.R.id.copy) {
                String text = getSelectedText();
                if (!TextUtils2.isBlank(text))
                    AppEngine.getInstance().getClipboardManager().setText(text);
            } else if (id == 74565 || id == android.R.id.home) {
                registerInputListener();
                return handled;
            }
            handled = super.onTextContextMenuItem(id);
        }
        return handled;
    }

    @Override
    public boolean showContextMenu() {
        SoftKeyboardWatcher watcher = AppEngine.getInstance().getKeyboardWatcher();
        // The keyboard is hidden first only when it is visible and popups are enabled; the
        // behavior count is recorded on every call.
        if (watcher.isKeyboardVisible() && watcher.isPopupEnabled()) {
            hideSoftInput();
        }
        EngineManager.getInstance().getStatCollector().countBehavior(499);
        return super.showContextMenu();
    }

}
