/*
 * Renders the no-result message as an ellipsized text control whose side padding centres a
 * narrower line of text within the row.
 */
package com.tencent.mtt.appcenter.view;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.TextControl;

/**
 * The row an app search shows when the search found nothing: one centred line of text. The
 * search page sets its message by string id and the width the text may take before it is
 * shortened with an ellipsis.
 */
public class NoResultView extends TextControl {

    private int lineWidth;

    public NoResultView() {
        setIconGravity((byte) 2);
        setEllipsize(true);
    }

    /**
     * The width the message may use; a longer message is shortened with an ellipsis. 0 or less
     * means the row's own width.
     */
    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        // The padding is half the spare width, which centres the text: a 480-wide row with
        // lineWidth 300 gets 90 on each side, and a row no wider than lineWidth gets 0. The width
        // is read now, so a later resize does not update the padding.
        setTextPadding(lineWidth > 0 && width > lineWidth ? (width - lineWidth) / 2 : 0);
    }

    public int getLineWidth() {
        return lineWidth;
    }

    /**
     * Shows the string with the given id as the message.
     */
    public void setBackgroundResource(int stringId) {
        String message = ResourceUtils.getString(stringId);
        // A message that TextUtils2.isBlank rejects is shown as empty text.
        setText(TextUtils2.isBlank(message) ? "" : message);
    }
}
