/*
 * Draws a link row with a default source icon, a title, a URL and a divider along the bottom, and
 * changes the colour of both texts while pressed. layoutChildren ellipsizes the title and URL to
 * the width left after iconPadding and the icon. drawContent draws those stored strings, so layout
 * must run before drawing.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class LinkItem extends ClickableControl {
    private final int paddingLeft =
            ResourceUtils.getDimen(R.dimen.settings_page_title_margin_left);
    private String url;
    private String title;
    private String urlText;
    private String titleText;
    private String iconUrl;
    private final int urlTextSize = ResourceUtils.getDimen(R.dimen.settings_item_url_text_size);
    private final int titleTextSize = ResourceUtils.getDimen(R.dimen.settings_page_title_size);
    private final int itemHeight = ResourceUtils.getDimen(R.dimen.settings_item_height);
    private final int iconPadding = ResourceUtils.getDimen(R.dimen.dashed_line_item_padding_left);
    
    /**
     * Loaded in the constructor and again in onSkinChanged.
     */
    private Drawable icon;

    public LinkItem() {
        setBackgroundColor(ResourceUtils.getColor(R.color.business_setting_item_bg_color));
        setPressedBackground(ResourceUtils.getDrawable(R.drawable.setting_page_item_bg));
        icon = ResourceUtils.getDrawable(R.drawable.setting_page_default_source_icon);
    }

    public String getUrl() {
        return url;
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();
        // For example width 480, iconPadding 60 and a 32 px icon leave 388 px for each line.
        int width1 = width - (iconPadding + icon.getIntrinsicWidth());
        titleText = TextUtils2.ellipsizeText(title, titleTextSize, width1);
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
        
        if (!TextUtils2.isBlank(title)) {
            paint.setTextSize(titleTextSize);
            paint.setColor(isPressed() ? ResourceUtils.getColor(R.color.btn_bar_font_clicked_color) :
                ResourceUtils.getColor(R.color.setting_page_title_color));
            // The title baseline is half an itemHeight down and the URL's is one and a half, so
            // the two lines split a row two items tall; itemHeight 40 gives 20 and 60.
            CanvasUtils.drawTextBaseline(canvas, paint, iconPadding + icon.getIntrinsicWidth(), itemHeight / 2, titleText);
        }
        if (!TextUtils2.isBlank(url)) {
            paint.setTextSize(urlTextSize);
            paint.setColor(isPressed() ? ResourceUtils.getColor(R.color.setting_page_end_color) :
                ResourceUtils.getColor(R.color.defalt_source_text_color));
            CanvasUtils.drawTextBaseline(canvas, paint, iconPadding + icon.getIntrinsicWidth(), itemHeight * 3 / 2, urlText);
        }
        if (icon != null) {
            // Centred vertically; height 80 and a 32 px icon span 24 to 56.
            icon.setBounds(paddingLeft, (height - icon.getIntrinsicHeight()) / 2, paddingLeft + icon.getIntrinsicWidth(),(height + icon.getIntrinsicHeight()) / 2);
            icon.draw(canvas);
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onSkinChanged(int flag) {
        super.onSkinChanged(flag); 
        setBackgroundColor(ResourceUtils.getColor(R.color.business_setting_item_bg_color));
        setPressedBackground(ResourceUtils.getDrawable(R.drawable.setting_page_item_bg));
        icon = ResourceUtils.getDrawable(R.drawable.setting_page_default_source_icon);
    }

    @Override
    public String toString() {
        // Lists title, URL and iconUrl for debugging.
        return "title=" + title + ", URL=" + url + ",mIconUrl=" + iconUrl;
    }

    
}
