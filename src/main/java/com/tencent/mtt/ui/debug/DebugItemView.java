/*
 * A debug list row built from a value text, a title panel and an action button, with a drawable
 * strip painted along its bottom edge. The view registers itself as the button's click listener,
 * so button clicks come here first. It forwards them to the listener given through setListener,
 * which also tags the button with an action id. The text setters ignore blank input and keep
 * whatever was shown before.
 */
package com.tencent.mtt.ui.debug;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.TextPanel;
import com.tencent.mtt.ui.thumbnail.ProgressButton;

public class DebugItemView extends TextControl implements ClickListener {
    private final String tag = "DebugItem";
    private TextPanel titleView;
    private TextControl valueView;
    private ProgressButton actionButton;
    private int itemHeight = ResourceUtils.getDimension(R.dimen.debug_item_view_item_height);
    private int padding = ResourceUtils.getDimension(R.dimen.debug_item_view_padding);
    private int valueWidth = ResourceUtils.getDimension(R.dimen.debug_item_view_value_width);
    private RectF iconBounds;
    private Drawable icon;
    private int iconHeight;
    private String title;
    private ClickListener listener = null;

    public DebugItemView() {
        // Field initializers run before this body, so itemHeight and padding are already read from
        // resources here.
        setSize(2147483646, itemHeight);
        setMargins(padding, 0, padding, 0);
        setOrientation((byte) 0);
        initViews();
    }

    private void initViews() {
        icon = ResourceUtils.getDrawable(R.drawable.theme_setting_item_line_fg_normal);
        // Height of the bottom strip, fixed once from the drawable's intrinsic height.
        iconHeight = icon.getIntrinsicHeight();
        iconBounds = new RectF();
        
        valueView = new TextControl();
        valueView.setSize(valueWidth, 2147483646);
        valueView.setTextColor(-13065737);
        valueView.setTextSize(ThemeColorHelper.dimenId02);
        addChild(valueView);
        
        titleView = new TextPanel();
        titleView.setSize(2147483646, 2147483646);
        titleView.setGravity((byte) 0);
        titleView.setTextSize(ThemeColorHelper.dimenId09);
        titleView.setLayoutMarginLeft(padding);
        titleView.setTextColor(-12761778);
        addChild(titleView);
        
        actionButton = new ProgressButton();
        actionButton.setTextSize(ThemeColorHelper.dimenId09);
        actionButton.setTextColor(-1);
        actionButton.setMargins(padding, 0, 0, 0);
        actionButton.setClickListener(this);
        actionButton.setBackgroundRes(R.drawable.common_btn_blue);
        actionButton.setClipEnabled(true);
        actionButton.setClipDrawable(ResourceUtils.getDrawable(R.drawable.common_btn_pressed_mask));
        addChild(actionButton);
    }
    
    public void setListener(ClickListener l, int id) {
        listener = l;
        // The id is stored on the action button rather than on this view.
        actionButton.actionId = id;
    }
    
    public void setValue(String value) {
        // Blank input leaves the earlier value text in place.
        if(!TextUtils2.isBlank(value))
            valueView.setText(value);
    }
    
    /**
     * Null until setTitle receives non-blank text, since blank titles are ignored.
     */
    public String getTitle() {
        return title;
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        // The bounds are reset on every draw from the current width and height, so the strip
        // follows size changes. Drawing it before super.drawOverlay puts whatever the parent's
        // overlay paints on top of it.
        icon.setBounds(0, height - iconHeight, width, height);
        iconBounds.set(0, height - iconHeight, width, height);
        icon.draw(canvas);
        super.drawOverlay(canvas);
    }
    
    public void setTitle(String title_) {
        if(!TextUtils2.isBlank(title_)) {
            titleView.setText(title_);
            // The field changes only together with the shown text, so getTitle returns what the
            // title panel displays.
            title = title_;
        }
    }

    public void setButtonText(String text) {
        if(!TextUtils2.isBlank(text))
            actionButton.setText(text);
    }

    @Override
    public void onClick(ClickableControl control) {
        // Without a listener the click is dropped.
        if(listener != null)
            listener.onClick(control);
    }
}
