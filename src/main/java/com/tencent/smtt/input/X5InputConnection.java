/*
 * Connects an input method to an X5WebTextEditor. Each edit is first applied through super to the
 * Editable that getEditable returns, which is the editor's own text, and is then mirrored to the
 * editor with editor calls and simulated key events. getExtractedText stores the request when
 * monitoring is asked for, and later edits push text updates through updateExtractedText. Editor
 * actions and context-menu actions are routed to the editor and to the X5SoftKeyboard singleton.
 */
package com.tencent.smtt.input;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.tencent.smtt.util.MttLog;

public class X5InputConnection extends BaseInputConnection {
    private static final String IMTAG = "InputMethod";
    /**
     * Set only once, in getEditable, to a copy of the editor text.
     */
    private SpannableStringBuilder mEditable = null;
    private X5WebTextEditor mX5WebTextEditor = null;
    private boolean mFullEditor;
    private ExtractedText mExtractedText;
    /**
     * Saved only for monitoring requests. Once it is set, edits keep pushing extracted text to the
     * input method.
     */
    private ExtractedTextRequest mExtractedTextRequest;
    private static final int ID_SELECT_ALL = android.R.id.selectAll;
    private static final int ID_CUT = android.R.id.cut;
    private static final int ID_COPY = android.R.id.copy;
    private static final int ID_PASTE = android.R.id.paste;
    private static final int ID_SWITCH_INPUT_METHOD = android.R.id.switchInputMethod;
    private static final int ID_ADD_TO_DICTIONARY = android.R.id.addToDictionary;
    private static final int ID_COPY_URL = android.R.id.copyUrl;
    private static final int ID_START_SELECTING_TEXT = android.R.id.startSelectingText;
    private static final int ID_STOP_SELECTING_TEXT = android.R.id.stopSelectingText;

    public X5InputConnection(View targetView, boolean fullEditor, X5WebTextEditor e) {
        super(targetView, fullEditor);

        mFullEditor = fullEditor;
        mX5WebTextEditor = e;
    }

    /**
     * Every action is passed to super first. Search, go and done also hide the soft keyboard. The
     * result is true for every action.
     */
    @Override
    public boolean performEditorAction(int action) {

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "QBInputConnection_performEditorAction");
            Log.d(IMTAG, "QBInputConnection_action:" + Integer.toString(action));
        }

        switch (action) {
            case EditorInfo.IME_ACTION_NEXT:
                super.performEditorAction(action);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_DONE:
                super.performEditorAction(action);
                X5SoftKeyboard.getInstance().hideSoftKeyboard();
                break;
            case EditorInfo.IME_ACTION_PREVIOUS:
                super.performEditorAction(action);
                break;
            default:
                super.performEditorAction(action);
                break;
        }

        return true;
    }

    /**
     * Select-all turns selection mode on before selecting. Cut, copy and paste turn it off before
     * acting. Add-to-dictionary and unknown ids do nothing, yet the result is still true for any
     * id.
     */
    public boolean performContextMenuAction(int id) {
        switch (id) {
            case ID_SELECT_ALL: // 全选
                mX5WebTextEditor.setSelectingText(true);
                mX5WebTextEditor.selectAll();
                break;
            case ID_CUT: // 剪切
                mX5WebTextEditor.setSelectingText(false);
                mX5WebTextEditor.onCutText();
                break;
            case ID_COPY: // 复制
                mX5WebTextEditor.setSelectingText(false);
                mX5WebTextEditor.copyText();
                break;
            case ID_PASTE: // 粘贴
                mX5WebTextEditor.setSelectingText(false);
                mX5WebTextEditor.onPasteText();
                break;
            case ID_SWITCH_INPUT_METHOD:
                mX5WebTextEditor.switchInputMethod();
                break;
            case ID_START_SELECTING_TEXT:
                mX5WebTextEditor.setSelectingText(true);
                break;
            case ID_STOP_SELECTING_TEXT:
                mX5WebTextEditor.setSelectingText(false);
                break;
            case ID_ADD_TO_DICTIONARY:
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Returns the editor's own Editable rather than a copy, so the BaseInputConnection edits done
     * through super land directly in the editor's text. It returns null when there is no editor.
     */
    public Editable getEditable() {
        Editable text = null;

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InupConnection::getEditable()" + " begin");
        }

        if (mX5WebTextEditor == null) {
            return (Editable) null;
        }

        text = mX5WebTextEditor.getEditableText();

        if (MttLog.ENABLE_INPUT_DEBUG) {
            {
                int start = Selection.getSelectionStart(text);
                int end = Selection.getSelectionEnd(text);

                Log.d(IMTAG, "InputConnection::getEditable()" + " text: " + text);
                Log.d(IMTAG, "InputConnection::getEditable()" + " start: " + start + " end: " + end);
                Log.d(IMTAG, "InputConnection::getEditable()" + " end");
            }
        }

        if (mEditable == null) {
            // The default factory's newEditable builds a SpannableStringBuilder, which is why this
            // cast holds.
            mEditable = (SpannableStringBuilder) Editable.Factory.getInstance().newEditable(text);
        }

        return text;
    }

    public boolean commitText(CharSequence text, int newCursorPosition) {

        boolean res = false;

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::commitText begin");
        }

        if (mX5WebTextEditor != null) {

            // The selection and composing span are read before super.commitText changes the text,
            // so the editor is told the range as it was before the commit.
            Editable tmpText = mX5WebTextEditor.getEditableText();
            int selStart = Selection.getSelectionStart(tmpText);
            int selEnd = Selection.getSelectionEnd(tmpText);
            int composeStart = getComposingSpanStart(tmpText);

            int composeEnd = getComposingSpanEnd(tmpText);

            {
                if (MttLog.ENABLE_INPUT_DEBUG) {
                    Log.d(IMTAG, "InputConnection::commitText" + " tmpText: " + tmpText);
                    Log.d(IMTAG, "InputConnection::commitText" + " selStart: " + selStart + " selEnd: " + selEnd);
                    Log.d(IMTAG, "InputConnection::commitText" + " compStart: " + composeStart + " compEnd: "
                            + composeEnd);
                    Log.d(IMTAG, "InputConnection::commitText" + " text: " + text + " pos: " + newCursorPosition);
                    Log.d(IMTAG, "InputConnection::commitText" + " end");
                }
            }

            super.commitText(text, newCursorPosition);

            // Only non-empty text triggers an update, and updateExtractedText also needs a prior
            // getExtractedText call.
            if (mExtractedTextRequest != null && !TextUtils.isEmpty(text)) {
                updateExtractedText();
            }

            // Both ends at -1 mean there is no composing span, so the text replaces the old
            // selection. Otherwise it confirms the text being composed.
            if (composeStart == -1 && composeEnd == -1)
            {
                mX5WebTextEditor.onCommitText(text, selStart, selEnd);
            }
            else {
                mX5WebTextEditor.confirmComposing(text, newCursorPosition);
            }

            if (mX5WebTextEditor != null) {
                // Also sends the committed string as a key event with key code 0. The result is
                // false only when there is no editor.
                mX5WebTextEditor.simulateKeyEvent(text.toString(), 0);
                res = true;
            }

        }

        return res;
    }

    public boolean setComposingText(CharSequence text, int newCursorPosition) {

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::setComposingText begin");
        }

        Editable tmpText = mX5WebTextEditor.getEditableText();
        int selStart = Selection.getSelectionStart(tmpText);
        int selEnd = Selection.getSelectionEnd(tmpText);
        int composeStart = getComposingSpanStart(tmpText);

        int composeEnd = getComposingSpanEnd(tmpText);

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::setComposingText" + " tmpText: " + tmpText);
            Log.d(IMTAG, "InputConnection::setComposingText" + " selStart: " + selStart + " selEnd: " + selEnd);
            Log.d(IMTAG, "InputConnection::setComposingText" + " compStart: " + composeStart + " compEnd: "
                    + composeEnd);
        }

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::setComposingText" + " text: " + text + " pos: " + newCursorPosition);
            Log.d(IMTAG, "InputConnection::setComposingText" + " end");
        }

        // The base Editable gets the composing span first, then the editor is told. The result is
        // true whatever happens.
        super.setComposingText(text, newCursorPosition);

        mX5WebTextEditor.setComposingText(text, newCursorPosition);

        if (mExtractedTextRequest != null && !TextUtils.isEmpty(text)
                && X5SoftKeyboard.getInstance().isFullScreenMode()) {
            updateExtractedText();
        }

        return true;
    }

    public boolean beginBatchEdit() {

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::beginBatchEdit");
        }

        return super.beginBatchEdit();
    }

    public boolean endBatchEdit() {
        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::endBatchEdit");
        }

        return super.endBatchEdit();
    }

    public boolean commitCompletion(CompletionInfo text) {

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::commitCompletion");
        }

        return super.commitCompletion(text);
    }

    public boolean deleteSurroundingText(int left, int right) {

        boolean res = false;

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::deleteSurroundingText begin");
        }

        if (mX5WebTextEditor != null) {
            // The editor returns the adjusted counts as [before, after]. A negative entry in
            // either slot means nothing is deleted and the result is false.
            int[] selection = mX5WebTextEditor.canDeleteSelection(left, right);

            if (selection[0] >= 0 && selection[1] >= 0) {
                left = selection[0];
                right = selection[1];

                if (MttLog.ENABLE_INPUT_DEBUG) {
                    Log.d(IMTAG, "InputConnection::deleteSurroundingText" + " left: " + left + " right: " + right);
                    Log.d(IMTAG, "InputConnection::deleteSurroundingText" + " end");
                }

                res = super.deleteSurroundingText(left, right);

                if (X5SoftKeyboard.getInstance().isFullScreenMode()) {
                    updateExtractedText();
                }

                // One KEYCODE_DEL is simulated per character on each side. For example, counts of
                // [2, 1] send three delete events after the base Editable has already been
                // trimmed.
                if (left > 0 || right > 0) {
                    for (; left > 0; left--) {
                        mX5WebTextEditor.simulateKeyEvent(null, KeyEvent.KEYCODE_DEL);
                    }

                    for (; right > 0; right--) {
                        mX5WebTextEditor.simulateKeyEvent(null, KeyEvent.KEYCODE_DEL);
                    }
                }
            }
        }

        return res;
    }

    public boolean finishComposingText() {
        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::finishComposingText");
        }
        // The editor ends its composition before super removes the composing span.
        mX5WebTextEditor.finishComposing();
        boolean ret = super.finishComposingText();
        if (X5SoftKeyboard.getInstance().isFullScreenMode()) {
            updateExtractedText();
        }
        return ret;
    }

    @Override
    public ExtractedText getExtractedText(ExtractedTextRequest request, int flags) {
        if (mX5WebTextEditor == null) {
            return null;
        }

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::getExtractedText");
        }

        // Partial offsets of -1 mark the text as the full content, not a partial change. This
        // object is kept only so updateExtractedText can refill it, while the value actually
        // returned comes from the editor.
        mExtractedText = new ExtractedText();
        mExtractedText.partialStartOffset = -1;
        mExtractedText.partialEndOffset = -1;

        // Without the monitor flag, any earlier saved request stays in place.
        if ((flags & InputConnection.GET_EXTRACTED_TEXT_MONITOR) != 0) {
            mExtractedTextRequest = request;
        }

        return mX5WebTextEditor.getExtractedText(request, flags);
    }

    /**
     * Does nothing until getExtractedText has created mExtractedText and a monitor request is
     * saved. It then refills the saved object with the current text and selection and sends it to
     * the input method under that request's token.
     */
    private void updateExtractedText() {
        View view = mX5WebTextEditor.getView();
        if (view == null || mExtractedText == null || mExtractedTextRequest == null) {
            return;
        }

        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::updateExtractedText");
        }

        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        Editable editable = getEditable();
        mExtractedText.text = editable;
        mExtractedText.selectionStart = Selection.getSelectionStart(editable);
        mExtractedText.selectionEnd = Selection.getSelectionEnd(editable);

        imm.updateExtractedText(view, mExtractedTextRequest.token, mExtractedText);
    }

    @Override
    public boolean setSelection(int start, int end) {
        if (MttLog.ENABLE_INPUT_DEBUG) {
            Log.d(IMTAG, "InputConnection::setSelection");
        }
        final boolean ret = super.setSelection(start, end);

        // In full-screen mode, it ends composing, reports the new selection with no composing
        // range, restarts input, and then moves the editor's selection. The returned value is
        // still the base class result.
        if (X5SoftKeyboard.getInstance().isFullScreenMode()) {
            if (mX5WebTextEditor != null) {
                finishComposingText();
                View view = mX5WebTextEditor.getView();
                InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);

                imm.updateSelection(view, start, end, -1, -1);
                imm.restartInput(view);

                mX5WebTextEditor.setSelection(start, end);
                updateExtractedText();
            }
        }

        return ret;
    }
}
