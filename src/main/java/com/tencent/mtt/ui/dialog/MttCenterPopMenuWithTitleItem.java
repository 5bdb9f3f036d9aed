/*
 * A menu cell inflated from a layout with an image and a text label, used by the titled center pop
 * menu. Its label color comes from a theme attribute. On click it reports its index to the
 * listener if enabled, then dismisses its dialog once and drops the listener and the dialog, so
 * repeat clicks do nothing.
 */
package com.tencent.mtt.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.ui.CustomLinearLayout;

public class MttCenterPopMenuWithTitleItem extends CustomLinearLayout implements View.OnClickListener
{
    private MttCenterPopMenuWithTitle$CenterPopMenuWithTitleItemListener listener;
    private Dialog dialog;
    private int index;

    protected ImageView icon;
    protected TextView label;

    public MttCenterPopMenuWithTitleItem(Context context)
    {
        this(context, 0, 0, null, -1, null);
    }

    public MttCenterPopMenuWithTitleItem(Context context, int iconResId, int labelResId, MttCenterPopMenuWithTitle$CenterPopMenuWithTitleItemListener listener, int index, Dialog dialog)
    {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.center_pop_menu_item_with_title, this);
        icon = (ImageView) findViewById(R.id.menu_image);
        label = (TextView) findViewById(R.id.menu_text);

        icon.setFocusable(true);
        label.setFocusable(true);

        TypedValue tv = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.center_pop_menu_word_color, tv, true);

        // The theme attribute is resolved to a resource id and loaded as a color state list, so
        // the label color can change with the cell's state.
        label.setTextColor(getResources().getColorStateList(tv.resourceId));

        // An OutOfMemoryError while loading the image is caught, and the cell is left without an
        // icon instead of failing construction.
        if (iconResId > 0) try
        {
            icon.setImageResource(iconResId);
        }
        catch (java.lang.OutOfMemoryError exception)
        {}
        if (labelResId > 0)
        {
            label.setText(labelResId);
            // TextView.setTextSize with a bare number uses scaled pixels, so this is 16sp.
            label.setTextSize(16);
        }
        setOnClickListener(this);
        this.listener = listener;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view)
    {
        if (listener != null && isEnabled()) listener.onItemSelected(index);

        if (dialog != null)
        {
            listener = null;
            dialog.dismiss();
            dialog = null;
        }
    }
}
