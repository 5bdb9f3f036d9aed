/*
 * Builds a themed menu entry on top of IconTextView: the full constructor fills the parent, sets
 * the background, text style and icon padding, and wires the click listener. Icon and text ids are
 * applied only when greater than zero, so the one-argument constructor leaves both unset for later
 * setIconResource and setTextResource calls.
 */
package com.tencent.mtt.ui.dialog;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.ui.IconTextView;

public class OptionMenuItem extends IconTextView {

    public OptionMenuItem(Context context) {
        this(context, 0, 0, null);
    }

    public OptionMenuItem(Context context, int icon, int string, View.OnClickListener listener) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TypedValue value = new TypedValue();
        // The background is resolved from a theme attribute, so it follows whatever theme the
        // passed context carries.
        context.getTheme().resolveAttribute(R.attr.option_menu_item_bg, value, true);
        setBackgroundResource(value.resourceId);
        setTextAppearance(context, R.style.option_menu_TextStyle);
        setOnClickListener(listener);
        setIconPadding(context.getResources().getDimensionPixelSize(R.dimen.option_menu_item_drawable_padding));
        if (string > 0) {
            setText(string);
        }
        if (icon > 0) {
            setIcon(icon);
        }
    }

    public void setIconResource(int resource) {
        setIcon(resource);
    }

    public void setTextResource(int resource) {
        setText(resource);
    }
}
