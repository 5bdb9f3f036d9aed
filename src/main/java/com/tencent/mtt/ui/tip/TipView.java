/*
 * Control view that hosts one inner ControlGroup for the tip's content. Its backdrop padding,
 * reduced by fixed insets, becomes the inner group's margins, and its left and right parts are
 * subtracted in getAvailableWidth. On each measure it first calls the LayoutListener, which may
 * call setContentHeight, then sizes itself to a fraction of the screen width, capped by maxWidth
 * when nonzero, and to the stored content height.
 */
package com.tencent.mtt.ui.tip;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.view.MttCtrlNormalView;

public class TipView extends MttCtrlNormalView {
    private LayoutListener layoutListener;
    private float widthRatio;
    private ControlGroup innerView;
    private Rect padding = new Rect();
    private int maxWidth;
    private int contentHeight;
    private int tipScreenWidth;
    private int tipHeight;

    /**
     * E.g. a 720 px screen at ratio 0.9 gives 648, and paddings of 10 and 10 leave 628.
     */
    public int getAvailableWidth() {
        return (int)((float)AppEngine.getInstance().getScreenWidth() * this.widthRatio) - this.padding.left - this.padding.right;
    }

    protected void setContentHeight(int height) {
        this.contentHeight = height;
        this.innerView.setHeight(height);
    }

    @Override
    public void setBackdropDrawable(Drawable drawable) {
        // getPadding writes into padding, which is created with the view.
        drawable.getPadding(this.padding);
        if(this.padding != null) {
            // Each inset shrinks both opposite sides, so a drawable padding of 20 with an inset of
            // 6 leaves a margin of 14.
            int horizontalInset = ResourceUtils.getDimension(R.dimen.tip_view_horizontal_inset);
            int verticalInset = ResourceUtils.getDimension(R.dimen.tip_view_vertical_inset);
            this.padding.left -= horizontalInset;
            this.padding.right -= horizontalInset;
            this.padding.top -= verticalInset;
            this.padding.bottom -= verticalInset;
            this.innerView.setMargins(this.padding.left, this.padding.top, this.padding.right, this.padding.bottom);
        }

        super.setBackdropDrawable(drawable);
    }

    @Override
    protected void onMeasure(int width, int height) {
        int screenWidth = AppEngine.getInstance().getScreenWidth();
        AppEngine.getInstance().getScreenHeight();
        // The listener runs before contentHeight is read below, so a height it sets applies to
        // this same measure.
        if(this.layoutListener != null) {
            this.layoutListener.onKeyboardShown();
        }

        this.tipScreenWidth = screenWidth;
        if(this.maxWidth != 0) {
            width = Math.min(this.maxWidth, (int)((float)this.tipScreenWidth * this.widthRatio));
        } else {
            width = (int)((float)this.tipScreenWidth * this.widthRatio);
        }

        this.innerView.relayoutForWidth(width);
        this.tipHeight = this.contentHeight;
        super.onMeasure(width, this.tipHeight);
    }

    protected TipView() {
        super(AppEngine.getInstance().getContext());
        this.innerView = new ControlGroup();
        this.addControl(this.innerView);
    }
}
