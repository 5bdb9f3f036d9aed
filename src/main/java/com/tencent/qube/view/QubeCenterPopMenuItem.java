/*
 * Clickable menu item holding a label text and a content text. It reports a fixed integer value to
 * its listener when clicked. The constructor sets text sizes, state-based colors and alignment
 * chosen by an orientation argument. It then fills the content text from the value, which doubles
 * as a string resource id.
 */
package com.tencent.qube.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mtt.R;
import com.tencent.qube.popup.ItemSelectListener;

/**
 * 功能描述：弹出窗口快捷菜单项
 */
public class QubeCenterPopMenuItem extends LinearLayout implements
        View.OnClickListener {
    /**
     * 点击后返回值
     */
    private int value = 0;

    /**
     * May be null; clicks are then ignored.
     */
    private ItemSelectListener listener;

    public QubeCenterPopMenuItem(Context context, int orientation, int value,
            String hint, ItemSelectListener listener) {
        super(context);
        this.value = value;
        this.listener = listener;
        // The item is its own click listener, so a click anywhere on it calls onClick.
        this.setOnClickListener(this);
        Resources res = context.getResources();
        // 创建内容
        TextView lblView = new TextView(context);
        TextView contentView = new TextView(context);
        // 标签
        lblView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                res
                        .getDimensionPixelSize(R.dimen.qube_center_pop_menu_item_lbl_view_text_size));
        contentView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                res
                        .getDimensionPixelSize(R.dimen.qube_center_pop_menu_item_content_view_text_size));
        // Both texts mirror the item's pressed and selected state, so their color selectors change
        // together with the background selector.
        lblView.setDuplicateParentStateEnabled(true);
        contentView.setDuplicateParentStateEnabled(true);
        addView(lblView);
        addView(contentView);
        setBackgroundResource(R.drawable.browser_base_item_dark_color_selector_bg);
        // 横向时居中显示，否则靠左显示
        if (orientation == LinearLayout.HORIZONTAL) {
            setGravity(Gravity.CENTER);
            // getLayoutParams works only after addView, which gives each child LinearLayout
            // parameters. In the horizontal case the content text gets a top margin.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView
                    .getLayoutParams();
            params.topMargin = res
                    .getDimensionPixelSize(R.dimen.qube_center_pop_menu_item_top_margin);
            if (!hint.equals("")) {
            }
            // Uses 10 raw pixels of top padding, not a dimension resource.
            this.setPadding(0, 10, 0, 0);
        } else {
            // Otherwise the item is left-aligned and the content text is spaced from the label by
            // a left margin.
            this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView
                    .getLayoutParams();
            params.leftMargin = res
                    .getDimensionPixelSize(R.dimen.qube_center_pop_menu_item_top_margin);
            if (!hint.equals("")) {
            }
            this.setPadding(res
                    .getDimensionPixelSize(R.dimen.qube_center_pop_menu_item_left_padding),
                    0, 0, 0);
        }

        XmlResourceParser parser = null;
        // If either color list fails to parse, the remaining text keeps its default color and the
        // exception is printed.
        try {
            // 设置项目文字颜色
            parser = getResources().getXml(R.color.browser_base_listitem_textcolor);
            contentView.setTextColor(ColorStateList.createFromXml(getResources(),
                    parser));

            parser = getResources().getXml(R.color.base_font_icon_text_color);
            lblView.setTextColor(ColorStateList.createFromXml(getResources(),
                    parser));
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        // 设置值
        if (this.value > 0) {
            // value is used as a string resource id. A value of 0 or below leaves the content text
            // empty.
            contentView.setText(value);
        }
    }

    public QubeCenterPopMenuItem(Context context, AttributeSet attrs) {
        // attrs is ignored. The item gets value 0, an empty hint and no listener, so clicks do
        // nothing.
        this(context, LinearLayout.HORIZONTAL, 0, "", null);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Passes the value given at construction.
            listener.onItemSelected(this.value);
        }
    }

}
