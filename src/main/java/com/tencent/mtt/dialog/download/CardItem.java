/*
 * Builds one collapsible list row from a top spacer, an optional icon, a bottom spacer and a
 * TitleItem holding title and summary, added as children in that order. Callers attach a
 * HistoryItem and a HistoryGroup as click and long-click handlers and read them back through the
 * getters. animateIn slides the icon and title right to make room for checkBox and the arrow.
 * animateEditOut slides them back and lays the title out again. expandContent and collapseContent
 * switch the top spacer between arrowWidth and arrowMargin, and onSkinChanged reloads the pressed
 * and focused background.
 */
package com.tencent.mtt.dialog.download;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.history.HistoryGroup;
import com.tencent.mtt.engine.history.HistoryItem;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class CardItem extends CollapsibleItem
{
    private long sequence;
    private HistoryItem clickHandler;
    private HistoryGroup longClickHandler;

    private UiComponent topSpacer;
    private UiComponent bottomSpacer;

    private TitleItem titleItem = null;
    protected AlphaBackgroundView iconItem = null;
    
    /**
     * In the Bitmap constructor this drawable's intrinsic size sets the icon column width even
     * when a bitmap is supplied, and it is also the fallback image for a null bitmap.
     */
    private Drawable iconDefault = ResourceUtils.getDrawable(R.drawable.bookmark_default);
    /**
     * Used as both the pressed and the focused background; onSkinChanged reloads it and applies it
     * again.
     */
    private Drawable iconPlaceholder = ResourceUtils.getDrawable(
            R.drawable.bookmark_selected);
    
    /**
     * With a null icon no icon view is created and iconItem stays null; canGoBack2 and
     * drawForeground then lay out the title as if the icon had no width.
     */
    public CardItem(final String title, final String summary, final Drawable icon, final Bitmap overlay) 
    {
        setPressedBackground(iconPlaceholder);
        setFocusedBackground(iconPlaceholder);

        topSpacer = new UiComponent();
        topSpacer.setSize(arrowMargin, 2147483646);
        this.addChild(topSpacer);

        // 图标
        if (icon != null) {
            iconItem = new AlphaBackgroundView();
            iconItem.setDrawable(icon);
            if (overlay != null) {
                iconItem.setOverlayDrawable(new BitmapDrawable(ResourceUtils.getResources(), overlay));
            }
            // The icon column is the drawable's intrinsic width plus arrowMargin on each side,
            // e.g. 48 + 2 * 8 = 64.
            iconItem.setSize(icon.getIntrinsicWidth() + 2 * arrowMargin,
                    2147483646);
            this.addChild(iconItem);
        }

        bottomSpacer = new UiComponent();
        bottomSpacer.setSize(arrowMargin, 2147483646);
        this.addChild(bottomSpacer);

        // 标题，摘要
        titleItem = new TitleItem();
        titleItem.setSize(2147483646, 2147483646);
        titleItem.setTitle(title);
        titleItem.setDesc(summary);
        this.addChild(titleItem);
    }
    
    /**
     * Unlike the Drawable constructor, this one creates iconItem in every case, so getIconItem is
     * non-null for rows built here. A null bitmap falls back to iconDefault.
     */
    public CardItem(final String title, final String summary, final Bitmap icon, final Bitmap overlay) 
    {
        setPressedBackground(iconPlaceholder);
        setFocusedBackground(iconPlaceholder);

        topSpacer = new UiComponent();
        topSpacer.setSize(arrowMargin, 2147483646);
        this.addChild(topSpacer);

        iconItem = new AlphaBackgroundView();
        // The icon has no listener of its own: a tap on it goes to the row.
        iconItem.setClickableEnabled(false);
        if (icon != null) {
            iconItem.setImage(icon);
            // The bitmap is drawn at four fifths of the default icon's size, with integer
            // division: a 61 by 61 default gives 48 by 48.
            Size imageSize = new Size(
                    iconDefault.getIntrinsicWidth() * 4 / 5,
                    iconDefault.getIntrinsicHeight() * 4 / 5);
            iconItem.setImageSize(imageSize);
        } else {
            iconItem.setDrawable(iconDefault);
        }
        if (overlay != null) {
            iconItem.setOverlayDrawable(new BitmapDrawable(ResourceUtils.getResources(), overlay));
        }
        
        // The column width comes from the default icon, not from the bitmap, so rows line up
        // whatever bitmap they carry.
        iconItem.setSize(iconDefault.getIntrinsicWidth(), 2147483646);
        this.addChild(iconItem);

        bottomSpacer = new UiComponent();
        bottomSpacer.setSize(arrowMargin, 2147483646);
        this.addChild(bottomSpacer);

        titleItem = new TitleItem();
        titleItem.setSize(2147483646, 2147483646);
        titleItem.setTitle(title);
        titleItem.setDesc(summary);
        this.addChild(titleItem);
    }

    public HistoryItem getClickHandler() {
        return clickHandler;
    }
    
    public HistoryGroup getLongClickHandler() {
        return longClickHandler;
    }

    public AlphaBackgroundView getIconItem() {
        return iconItem;
    }
    
    public void setSequence(long seq) {
        sequence = seq;
    }
    
    public void setClickHandler(HistoryItem handler) {
        clickHandler = handler;
    }
    
    public void setLongClickHandler(HistoryGroup handler) {
        longClickHandler = handler;
    }
    
    @Override
    public void animateIn()
    {
        super.animateIn();
        
        // Moves the icon from arrowMargin to arrowWidth plus the checkbox width, the offset it has
        // while editing.
        if (iconItem != null) {
            CanvasUtils.addTranslateAnimation(iconItem,
                    arrowMargin, 0,
                    arrowWidth + checkBox.getWidth(), 0,
                    255, 255);
        }
        
        // Without an icon the title offsets count the icon width as zero.
        int iconWidth = iconItem != null ? iconItem.getWidth() : 0;
        // The title's left edge moves from iconWidth + 2 * arrowMargin to arrowWidth + iconWidth +
        // checkBox width + arrowMargin. With icon 64, margin 8, arrow 20 and checkbox 40 it goes
        // from 80 to 132.
        CanvasUtils.addRectAnimation(titleItem,
                iconWidth + 2 * arrowMargin, 0, 
                getWidth(), getHeight(),
                arrowWidth + iconWidth +
                    checkBox.getWidth() + arrowMargin, 0, 
                    getWidth(), getHeight(), false);
    }

    /**
     * Does nothing on a row without an icon.
     */
    public void setIconSize(int w, int h) {
        if (iconItem != null) {
            iconItem.setSize(w, h);
        }
    }

    @Override
    public void animateEditOut()
    {
        super.animateEditOut();
        
        // 根据当前状态做出调整。
        int align1, align2;
        
        if (iconItem != null) {
            CanvasUtils.addTranslateAnimation(iconItem,
                    checkBox.getWidth() + arrowWidth, 0,
                    arrowMargin, 0,
                    255, 255);
        }
        
        int iconWidth = iconItem != null ? iconItem.getWidth() : 0;
        // align1 is the edit-mode title offset and align2 the normal one, the reverse of
        // animateIn. With the same numbers the title goes from 132 back to 80.
        align1 = iconWidth + checkBox.getWidth() + 
                  arrowWidth + arrowMargin;
        align2 = iconWidth + 2 * arrowMargin;

        CanvasUtils.addRectAnimation(titleItem,
                align1, 0,
                getWidth(), getHeight(),
                align2, 0, 
                getWidth(), getHeight(),
                false);

        // The title is narrowed to the row width minus the icon and laid out again so its text
        // fits the normal layout.
        titleItem.setWidth(getWidth() - iconWidth);
        titleItem.layoutChildren();
    }
    
    /**
     * TitleItem uses the flag to show or hide its description label.
     */
    public void setDescBold(boolean visible) {
    	titleItem.setDescBold(visible);
    }
    
    /**
     * 重新加载背景资源
     */
    @Override
    public void onSkinChanged(int refreshId) 
    {
        super.onSkinChanged(refreshId);

        iconPlaceholder = ResourceUtils.getDrawable(R.drawable.bookmark_selected);
        setPressedBackground(iconPlaceholder);
        setFocusedBackground(iconPlaceholder);
    }
    
    @Override
    public void expandContent()
    {
        // Returning early keeps a second call from running the base expansion again.
        if(isExpanded())
            return;
        
        super.expandContent();

        // While expanded the top spacer takes arrowWidth, and collapseContent returns it to
        // arrowMargin.
        topSpacer.setSize(arrowWidth, 2147483646);
    }
    
    @Override
    public void collapseContent()
    {
        super.collapseContent();
        
        // After collapsing, the checkbox is taken out of the layout flow.
        checkBox.setOutOfFlow(true);
        topSpacer.setSize(arrowMargin, 2147483646);
    }
    
    @Override
    public void onEmptyHook()
    {
        super.onEmptyHook();
    }
    
    @Override
    public void removeContent()
    {
        super.removeContent();
        // Restores the icon's alpha to 255; rows without an icon skip this.
        if (iconItem != null) {
            iconItem.setAlpha(255);
        }
    }
}
