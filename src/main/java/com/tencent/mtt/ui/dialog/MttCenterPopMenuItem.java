/*
 * A single tappable icon-and-text cell for a center pop menu, sized from fixed dimension resources
 * and styled from the current theme. A click reports the cell's index to its listener when the
 * cell is enabled, then dismisses the owning dialog once and drops both references, so later
 * clicks neither report nor dismiss again.
 */
package com.tencent.mtt.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.ui.IconTextView;

public class MttCenterPopMenuItem extends IconTextView implements View.OnClickListener
{
    private MttCenterPopMenu$CenterPopMenuItemListener listener;
    private Dialog dialog;
    private int index;

    public MttCenterPopMenuItem(Context context)
    {
        this(context, 0, 0, null, -1, null);
    }

    public MttCenterPopMenuItem(Context context, int icon, int title, MttCenterPopMenu$CenterPopMenuItemListener listener, int index, Dialog dialog)
    {
        super(context);

        setOnClickListener(this);

        int width = context.getResources().getDimensionPixelSize(R.dimen.center_pop_menu_item_width);
        int height = context.getResources().getDimensionPixelSize(R.dimen.center_pop_menu_item_height);

        this.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        TypedValue tv = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.center_menu_item_bg, tv, true);
        this.setBackgroundResource(tv.resourceId);
        setTextAppearance(context, R.style.center_pop_menu_TextStyle);

        setIcon(icon);
        // A title of 0 or less means no text is set.
        if (title > 0) setText(title);

        this.listener = listener;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        if (listener != null && isEnabled())
        {
            listener.onItemClick(index);
        }
        // A disabled cell still dismisses the dialog; only the report is skipped. If no dialog was
        // given, the listener is kept and every click reports again.
        if (dialog != null)
        {
            listener = null;
            dialog.dismiss();
            dialog = null;
        }
    }

}
