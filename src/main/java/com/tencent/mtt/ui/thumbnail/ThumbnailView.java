/*
 * A thumbnail tile built on a text control. It draws a bottom strip once loaded and an overlay
 * image while pressed, and forwards clicks to an ItemClickListener. As an icon-load callback, it
 * puts a resized copy of each delivered bitmap on imageView. The icon failure and cancel callbacks
 * and every task callback are empty, so those events change nothing.
 */
package com.tencent.mtt.ui.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.IconLoadCallback;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.TextControl;

public class ThumbnailView extends TextControl implements IconLoadCallback,
        TaskListener, ClickListener {

    /**
     * A shared title height, read once from a dimension resource when the class loads.
     */
    public static int titleHeight = ResourceUtils
            .getDimen(R.dimen.m_pageflip_thumbTitleHeight);

    /**
     * Drawn over the tile only while pressed; when it is null there is no overlay.
     */
    protected Drawable image;

    private ImageControl imageView;

    private Drawable bottomDrawable;

    /**
     * Holds the rectangle of whichever strip or overlay was drawn last.
     */
    private RectF bounds = new RectF();

    private ItemClickListener itemClickListener;

    private int targetWidth;

    private int targetHeight;

    /**
     * Trimmed from both horizontal edges of the strip and of the overlay.
     */
    private int sideInset;

    /**
     * The height of the bottom strip.
     */
    private int bottomInset;

    /**
     * When true, drawContent draws bottomDrawable, which must then be set.
     */
    private boolean loaded;

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        if (loaded) {
            // Width 200, height 150, sideInset 10 and bottomInset 30 put the strip at (10, 120) to
            // (190, 150).
            bottomDrawable.setBounds(sideInset,
                    height - bottomInset, width - sideInset,
                    height);
            bounds.set(sideInset, height - bottomInset,
                    width - sideInset, height);
            bottomDrawable.draw(canvas);
        }
        // The image, if set, is drawn only while pressed, sized from getCurrentIndex() and
        // getHeaderHeight().
        if (isPressed() && image != null) {
            // The overlay spans the full height and the width minus sideInset on each side; it is
            // drawn after the strip, so it covers it.
            image.setBounds(sideInset, 0,
                    getWidth() - sideInset,
                    getHeight());
            bounds.set(sideInset, 0.0F, getWidth()
                    - sideInset, getHeight());
            image.draw(canvas);
        }
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        super.drawOverlay(canvas);
    }

    @Override
    public void onClick(ClickableControl source) {
        // Clicks are dropped when no item listener is set; the control is passed on as it was
        // received.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(source);
        }
    }

    @Override
    public void onIconCancelled(IconItem iconItem) {
    }

    @Override
    public void onIconFailed(IconItem iconItem) {
    }

    @Override
    public void onIconLoaded(IconItem iconItem, Bitmap bitmap, int requestWidth) {
        // The bitmap is resized to targetWidth by targetHeight. imageView must already be set,
        // since setBackgroundBitmap uses it before the null checks below.
        Bitmap resizedBitmap = BitmapUtils.resize(bitmap, this.targetWidth,
                this.targetHeight, 0);
        this.imageView.setBackgroundBitmap(resizedBitmap);
        // In night mode the thumbnail is shown at alpha 128; otherwise it is fully opaque.
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            if (this.imageView != null) {
                this.imageView.setAlpha(128);
            }
        } else {
            if (this.imageView != null) {
                this.imageView.setAlpha(0xFF);
            }

        }
        // Requests a repaint so the new background appears.
        this.imageView.postInvalidate();
    }

    @Override
    public void onTaskCompleted(BaseTask task) {
    }

    @Override
    public void onTaskCreated(BaseTask task) {
    }

    @Override
    public void onTaskFailed(BaseTask task) {
    }

    @Override
    public void onTaskProgress(BaseTask task) {
    }

    @Override
    public void onTaskStarted(BaseTask task) {
    }

}
