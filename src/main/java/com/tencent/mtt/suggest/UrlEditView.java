/*
 * An edit field tied to a UrlInputDialog that handles the keyboard's editor action after the
 * default handling. In fullscreen input mode it hides the soft keyboard for the dialog's field.
 * Otherwise it looks at the dialog's text instead.
 */
package com.tencent.mtt.suggest;

import android.content.Context;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.EditField;

class UrlEditView extends EditField
{

    final UrlInputDialog outer;
    /**
     * Used only to look up the input method service; the first constructor context goes to the
     * superclass.
     */
    final Context context;

    UrlEditView(UrlInputDialog dialog, Context context, ViewGroup group,
            Context context2)
    {
        super(context, group);
        outer = dialog;
        this.context = context2;
    }

    @Override
    public void onEditorAction(int actionCode)
    {
        super.onEditorAction(actionCode);

        InputMethodManager im = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // The branch depends on whether the input method runs fullscreen, not on the screen
        // orientation.
        boolean landscape = im.isFullscreenMode();

        if (landscape)
        {
            // Reads the dialog's field rather than this view, and skips hiding the keyboard when
            // that field has no editor view.
            if (outer.inputField.getEditorView() != null)
                im.hideSoftInputFromWindow(outer.inputField.getEditorView()
                        .getWindowToken(), 0);
        }
        else
        {
            // Outside fullscreen mode, the keyboard's action on non-blank text collapses the
            // options bar, which hands its click to the bar's listener (the submit).
            if (!TextUtils2.isBlank(outer.inputField.getText()))
                outer.optionsBar.collapse();
        }
    }
}
