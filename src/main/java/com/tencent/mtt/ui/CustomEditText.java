/*
 * EditText that turns a long press into select-all and suppresses the context menu.
 * performLongClick sets a flag that onTouchEvent uses to swallow the release or cancel ending that
 * same gesture, and the next ACTION_DOWN clears it.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class CustomEditText extends EditText {
    private boolean longPressed = false;

    public CustomEditText(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public CustomEditText(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
    }

    public boolean selectAllText() {
        requestFocus();
        selectAll();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int act = event.getAction();
        if (act == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts by clearing the flag, so only the gesture that produced the
            // long press is affected.
            longPressed = false;
        }
        if (longPressed && (act == MotionEvent.ACTION_UP || act == MotionEvent.ACTION_CANCEL)) {
            // Consuming UP or CANCEL here means the base class never sees the end of the
            // long-pressed gesture.
            return true;
        } else
            return super.onTouchEvent(event);
    }

    @Override
    public boolean performLongClick() {
        // Set before selecting so the coming release is swallowed; returning true marks the long
        // click handled without calling super.
        longPressed = true;
        selectAllText();
        return true;
    }

    @Override
    public boolean showContextMenu() {
        // Returns true without calling super, so no context menu is shown.
        return true;
    }
}
