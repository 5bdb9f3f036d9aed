/*
 * A fixed-height, non-clickable label whose size, text size and colour are set once at
 * construction; a blank name leaves the current text unchanged, both in the constructor and in
 * setLabelText.
 */
package com.tencent.mtt.appcenter.view;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.TextControl;

public class LabelTextView extends TextControl {

    private int labelHeight = ResourceUtils.getDimension(R.dimen.label_text_view_label_height);
    private final int labelTextSize = ResourceUtils.getDimension(R.dimen.app_item_view_desc_text_size);

    public LabelTextView(String name) {
        applyLabel(name);
    }

    private void applyLabel(String name) {
        setSize(2147483646, this.labelHeight);
        if (!TextUtils2.isBlank(name)) {
            setText(name);
        }
        setTextSize(this.labelTextSize);
        setTextColor(-10130316);
        setClickableEnabled(false);
    }

    /**
     * A blank name is ignored rather than clearing the label, the same rule the constructor
     * follows.
     */
    public void setLabelText(String name) {
        if (!TextUtils2.isBlank(name)) {
            setText(name);
        }
    }
}
