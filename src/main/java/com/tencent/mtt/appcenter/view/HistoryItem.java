/*
 * Shows a history row with a default icon, an ellipsized title and an ellipsized URL, and on click
 * adds the entry as a quick link through the snapshot manager. The text fits in the width left
 * after iconPadding and the icon; layoutChildren computes it and drawContent computes it again
 * before drawing. The description of the enclosing AppTaskPage, found by walking the parent chain,
 * is passed along with the title and URL.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.startpage.AppTaskPage;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class HistoryItem extends ClickableControl implements ClickListener {

    /**
     * Left inset of the icon; the text instead starts at iconPadding plus the icon width.
     */
    private final int paddingLeft = ResourceUtils.getDimen(R.dimen.settings_page_title_margin_left);

    private String url;
    private String urlText;
    private String title;
    private String fullTitle;
    /**
     * The URL baseline sits this far below the title's.
     */
    private int urlOffsetY = ResourceUtils.getDimen(R.dimen.settings_item_height);
    private int iconPadding = ResourceUtils.getDimen(R.dimen.dashed_line_item_padding_left);

    private Drawable icon = ResourceUtils.getDrawable(R.drawable.setting_default_title_icon);

    private final int titleTextSize = ResourceUtils.getDimen(R.dimen.settings_page_title_size);
    private final int urlTextSize = ResourceUtils.getDimen(R.dimen.settings_item_url_text_size);

    public HistoryItem() {
        setPressedBackground(ResourceUtils.getDrawable(R.drawable.setting_page_item_bg));
    }

    /**
     * Returns the description of the nearest AppTaskPage ancestor, or null when the item has none.
     */
    private String findPageTitle() {
        UiComponent ctrl = getParent();
        while (null != ctrl) {
            if (ctrl instanceof AppTaskPage) {
                return ((AppTaskPage) ctrl).getDescription();
            } else {
                ctrl = ctrl.getParent();
            }
        }
        return null;
    }

    /**
     * Returns the full title as set, not the ellipsized copy.
     */
    public String getTitle() {
        return fullTitle;
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
        // Both strings get the same width; for example width 480, iconPadding 60 and a 32 px icon
        // leave 388.
        title = TextUtils2.ellipsizeText(fullTitle, titleTextSize,
                    width - (iconPadding + icon.getIntrinsicWidth()));
        int width1 = width - (iconPadding + icon.getIntrinsicWidth());
        urlText = TextUtils2.ellipsizeText(url, urlTextSize, width1);
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        // 下面的线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ResourceUtils.getColor(R.color.frame_divider_highlight_color));
        canvas.drawLine(0, height - 1, width, height - 1, paint);
        paint.setColor(ResourceUtils.getColor(R.color.frame_divider_color));
        canvas.drawLine(0, height, width, height, paint);

        // 如果标题不为空则画出标题
        if (!TextUtils2.isBlank(fullTitle)) {
            paint.setTextSize(titleTextSize);
            // Computed again here with the current width, so drawing does not depend on an earlier
            // layout pass.
            title = TextUtils2.ellipsizeText(fullTitle, titleTextSize,
                    width - (iconPadding + icon.getIntrinsicWidth()));
            // The pressed state switches both text colours.
            paint.setColor(isPressed() ? ResourceUtils.getColor(R.color.btn_bar_font_clicked_color) :
                ResourceUtils.getColor(R.color.setting_page_title_color));
            CanvasUtils.drawTextBaseline(canvas, paint, iconPadding + icon.getIntrinsicWidth(),
                    titleTextSize / 2, title);
        }
        // 设置画URL文字用的画笔
        if (!TextUtils2.isBlank(url)) {
            paint.setColor(isPressed() ? ResourceUtils.getColor(R.color.setting_page_end_color) :
                ResourceUtils.getColor(R.color.defalt_source_text_color));
            paint.setTextSize(urlTextSize);
            urlText = TextUtils2.ellipsizeText(url, urlTextSize,
                    width - (iconPadding + icon.getIntrinsicWidth()));
            CanvasUtils.drawTextBaseline(canvas, paint, iconPadding + icon.getIntrinsicWidth(),
                    urlOffsetY + urlTextSize / 2, urlText);
        }

        if (null != icon) {
            // The icon is centred vertically; for example height 80 and a 32 px icon give a top of
            // 24.
            int height1 = (height - icon.getIntrinsicHeight()) / 2;
            icon.setBounds(paddingLeft, height1, paddingLeft + icon.getIntrinsicWidth(),
                    height1 + icon.getIntrinsicHeight());
            icon.setAlpha(255);
            icon.draw(canvas);
            icon.setAlpha(255);
        }
    }

    public void setTitle(String title) {
        this.fullTitle = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onSkinChanged(int flag) {
        super.onSkinChanged(flag);
        // Reloads the backgrounds and icon so they follow the new skin.
        setPressedBackground(ResourceUtils.getDrawable(R.drawable.setting_page_item_bg));
        icon = ResourceUtils.getDrawable(R.drawable.setting_default_title_icon);
        setBackgroundColor(ResourceUtils.getColor(R.color.business_setting_item_bg_color));
    }

    /**
     * addUrlEntry's result (a start-page quick link) selects the toast: 0 means saved, 1 means it already exists, and any
     * other value means it failed.
     */
    @Override
    public void onClick(ClickableControl sender) {
        if (sender != null) {
            // fullTitle and url are passed without ellipsizing.
            int ret = AppEngine.getInstance().getSnapshotManager().addUrlEntry(fullTitle, url, findPageTitle(), null);
            if (ret == 0) {
                ToastUtils.show(ResourceUtils.getString(R.string.history_success), Toast.LENGTH_SHORT);
            } else if (ret == 1) {
                ToastUtils.show(ResourceUtils.getString(R.string.history_already_exist), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.show(ResourceUtils.getString(R.string.history_failed), Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public String toString() {
        return "CtrlHistoryItem [mTitle=" + fullTitle + ", mUrl=" + url + "]";
    }


}
