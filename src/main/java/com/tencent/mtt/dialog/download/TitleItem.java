/*
 * A non-touchable two-line label, title above description, made of two HighlightTextViews in a
 * vertical LinearFlowLayout. On each draw it colors both lines by the pressed state of the linked
 * subItem or, failing that, of a clickable parent, and copies its own alpha to them. setTitle and
 * setDesc keep the strings for the getters. onSkinChanged reloads the four colors from resources.
 */
package com.tencent.mtt.dialog.download;

import android.graphics.Canvas;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.suggest.HighlightTextView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;
import com.tencent.mtt.ui.controls.UiComponent;

public class TitleItem extends ClickableControl
{
    /**
     * These dimensions are passed to the title and description HighlightTextView constructors.
     */
    private final int iconSize = ResourceUtils.getDimension(R.dimen.sub_tool_bar_text_size);
    private final int padding5 = ResourceUtils.getDimension(R.dimen.padding_5);

    private HighlightTextView titleLabel;
    private HighlightTextView descLabel;

    private ClickableControl subItem;

    private int titleColor = ResourceUtils.getColor(R.color.bookmark_title_item);
    private int descColor = ResourceUtils.getColor(R.color.bookmark_desc_text);
    private int titleColorSelected = ResourceUtils.getColor(R.color.bookmark_title_item_selected);
    private int descColorSelected = ResourceUtils
            .getColor(R.color.bookmark_desc_text_selected);

    private String title = "";
    private String desc = "";
    

    public TitleItem()
    {
        // Touch, click and long press are off; drawContent instead follows the pressed state of
        // subItem or the parent.
        setTouchable(false);
        setClickableEnabled(false);
        setLongPressEnabled(false);

        setOrientation((byte) 0);        
        setGravity((byte) 4);

        titleLabel = new HighlightTextView(iconSize);
        titleLabel.setTextColor(ResourceUtils.getColor(R.color.bookmark_title_item));
        descLabel = new HighlightTextView(padding5);
        descLabel.setTextColor(ResourceUtils.getColor(R.color.bookmark_desc_text));
        
        LinearFlowLayout sub = new LinearFlowLayout();
        sub.setOrientation((byte) 1);
        titleLabel.setSize(2147483646, titleLabel.getHeight());
        final int spacer = ResourceUtils.getDimension(R.dimen.horz_spacing); 
        descLabel.setSize(2147483646, descLabel.getHeight());
        // The block's height adds the two label heights and the horizontal-spacing dimension, e.g.
        // 30 + 4 + 20 = 54.
        sub.setSize(2147483646,
                titleLabel.getHeight() + spacer + descLabel.getHeight());
        sub.addChild(titleLabel);
        sub.addChild(descLabel);
        addChild(sub);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void layoutChildren()
    {
        super.layoutChildren();
    }
    
    public void setTextAlpha(int value)
    {
        titleLabel.setHighlightColor(value);
        descLabel.setHighlightColor(value);
    }
    
    @Override
    protected void drawContent(Canvas canvas)
    {
        super.drawContent(canvas);

        boolean isPressed;
        
        // 按下状态取自关联控件，否则取自父控件
        if (subItem != null) {
            // A linked subItem takes precedence over the parent. With neither, the text is drawn
            // in its normal colors.
            isPressed = subItem.isPressed();
        } else {
            UiComponent parent = getParent();
            if (parent != null && (parent instanceof ClickableControl)) {
                isPressed = ((ClickableControl) parent).isPressed();
            } else {
                isPressed = false;
            }
        }

        // Colors are chosen on every draw, so values from setTitleColors or setDescColors show at
        // the next draw.
        int color = isPressed ? titleColorSelected : titleColor;
        titleLabel.setTextColor(color);
        titleLabel.setAlpha(getAlpha());

        color = isPressed ? descColorSelected : descColor;
        descLabel.setTextColor(color);
        descLabel.setAlpha(getAlpha());
    }
    
    public void setSubItem(ClickableControl item) {
        subItem = item;
    }
    
    /**
     * Both labels highlight the same string.
     */
    public void setText(String str) {
        titleLabel.highlight(str);
        descLabel.highlight(str);
    }

    public void setDescBold(boolean visible) {
        // Shows or hides the description label.
        descLabel.setVisible(visible);
    }

    public String getDesc() {
        return desc;
    }

    public void setTitle(String value) {
        title = value;
        titleLabel.setText(title);
    }

    public void setDesc(String text) {
        desc = text;
        descLabel.setText(desc);
    }

    /**
     * onSkinChanged overwrites these with resource colors, so custom colors must be set again
     * after a skin change.
     */
    public void setTitleColors(int normal, int selected) {
        titleColor = normal;
        titleColorSelected = selected;
    }

    public void setDescColors(int normal, int selected) {
        descColor = normal;
        descColorSelected = selected;
    }


    /**
     * 重新加载颜色资源
     */
    @Override
    public void onSkinChanged(int refreshId) 
    {
        super.onSkinChanged(refreshId);
        
        titleColor = ResourceUtils.getColor(R.color.bookmark_title_item);
        descColor = ResourceUtils.getColor(R.color.bookmark_desc_text);
        titleColorSelected = ResourceUtils.getColor(
                R.color.bookmark_title_item_selected);
        descColorSelected = ResourceUtils.getColor(
                R.color.bookmark_desc_text_selected);
    }
    
    @Override
    public String toString()
    {
        // Only the title's value appears; nothing follows the score and IconUrl labels.
        return "title=" + title + ", score=" + ", IconUrl=";
    }
}
