/*
 * Draws a centered progress indicator: up to three images (a Bitmap, an ImageData and a Drawable)
 * placed at the same top and rotated by a shared angle, with an optional percentage text over them
 * and an optional title below. layoutChildren measures the title and sets contentTop so the block
 * is vertically centered. drawContent paints through applyClip and applyScale. While spinning,
 * each draw advances the angle and posts a message to SpinHandler, whose handler invalidates the
 * view, so drawing and the handler keep the animation going until stopSpin clears the flag.
 */
package com.tencent.mtt.ui.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class CircularProgressView extends UiComponent {
    private boolean spinning = false;
    private Bitmap image;
    private float angle = 0;
    private Drawable icon;
    private String percentText;
    private int percentWidth;
    private int percentSize;
    private String titleText;
    private int titleWidth;
    private int titleSize;
    private ImageData iconView;
    private PaintTextMeasurer textPainter;

    protected int percentColor = 0xff000000;
    protected int titleColor = 0xff000000;

    /**
     * The handler is created during construction, so its messages are handled on the thread that
     * builds this view.
     */
    private SpinHandler spinHandler = new SpinHandler(this);

    private int contentTop = 0;

    public CircularProgressView() {
        titleSize = ResourceUtils.getDimen(R.dimen.dialog_font_size);
        percentSize = ResourceUtils.getDimen(R.dimen.dialog_font_size);
        titleGap = ResourceUtils.getDimen(R.dimen.dialog_spaceGap);
    }

    private int titleGap;
    /**
     * Height of the block to center: the tallest of the three images, plus titleGap and titleSize
     * when a title is set. With no image the title is not counted and the result is 0. Example:
     * icon 100, gap 10 and title size 20 give 130.
     */
    private int getIconHeight() {
        int titleTop = 0;
        if (image != null)
            titleTop = image.getHeight();
        if (iconView != null)
            titleTop = Math.max(titleTop, iconView.getHeight());
        if (icon != null)
            titleTop = Math.max(titleTop, icon.getIntrinsicHeight());
        if (titleTop != 0 && titleText != null)
            titleTop += titleGap + titleSize;
        return titleTop;
    }

    private void applyClip(Canvas canvas) {
        applyScale(canvas);

        if (spinning) {
            // The angle wraps at 360, so 356 + 8 gives 364, which is stored as 4.
            angle += 8;
            angle %= 360;
            // Removing the pending message first keeps at most one spin message queued. stopSpin
            // only clears the flag, so the loop ends after the next draw posts nothing.
            spinHandler.removeMessages(0);
            spinHandler.sendEmptyMessage(0);
        }
    }

    // Every image is drawn at contentTop; text below uses the height of the last one drawn.
    private void applyScale(Canvas canvas) {
        final int left = 0;
        int top = contentTop;

        if (image != null) {
            final int centerX = (width - image.getWidth()) / 2;
            canvas.save();
            canvas.rotate(angle, centerX + image.getWidth() / 2, top + image.getHeight() / 2);
            CanvasUtils.drawBitmapAt(canvas, paint, centerX, top, image);
            top = contentTop + image.getHeight();
            canvas.restore();
        }

        if (iconView != null) {
            final int centerX = (width - iconView.getWidth()) / 2;
            canvas.save();
            canvas.rotate(angle, centerX + iconView.getWidth() / 2, contentTop + iconView.getHeight() / 2);
            CanvasUtils.drawBitmapAt(canvas, paint, centerX, contentTop, iconView);
            top = contentTop + iconView.getHeight();
            canvas.restore();
        }

        if (icon != null) {
            final int centerX = (width - icon.getIntrinsicWidth()) / 2;
            icon.setBounds(centerX, contentTop, centerX + icon.getIntrinsicWidth(), contentTop + icon.getIntrinsicHeight());
            canvas.save();
            canvas.rotate(angle, centerX + icon.getIntrinsicWidth() / 2, contentTop + icon.getIntrinsicHeight() / 2);
            icon.draw(canvas);
            canvas.restore();
            top = contentTop + icon.getIntrinsicHeight();
        }

        if (percentText != null) {
            paint.setColor(percentColor);
            paint.setTextSize(percentSize);
            // The percent y is the middle of the image height less half the text size. An image
            // 100 tall with percentSize 30 gives contentTop + 35. With no image, top equals
            // contentTop and y becomes contentTop - 15.
            CanvasUtils.drawTextBaseline(canvas, paint, left + (width - percentWidth) / 2, contentTop + (top - contentTop - percentSize) / 2, percentText);
        }

        if (titleText != null) {
            top = (top + titleGap);
            paint.setColor(titleColor);
            paint.setTextSize(titleSize);
            // titleWidth is refreshed only in layoutChildren, so a title set after layout is
            // centered with the old width until layout runs again.
            CanvasUtils.drawTextBaseline(canvas, paint, left + (width - titleWidth) / 2, top, titleText);
        }
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();

        if (titleText != null) {
            if (textPainter == null)
                textPainter = new PaintTextMeasurer(paint);
            // The measurer is shared with setPercent, so its text size is set before every
            // measurement.
            textPainter.setTextSize(titleSize);
            titleWidth = textPainter.measureWidth(titleText);
        }

        // The whole thing is vertically centered in the available space.
        contentTop = (height - getIconHeight()) / 2;
    }

    public void startSpin(float angle) {
        spinning = true;
        // The new start angle is used on the redraw that invalidateFull requests, and that draw
        // posts the first spin message.
        this.angle = angle;
        invalidateFull();
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);
        applyClip(canvas);
    }

    public void setIcon(Drawable drawable) {
        icon = drawable;
    }

    public void setTitle(String text) {
        titleText = text;
    }

    public boolean isSpinning() { return spinning; }
    public void startSpin() { startSpin(0); }

    public void setTitleGap(int gap) { titleGap = gap; }
    public void setPercent(int pos) {
        // A pos of 42 yields "42%", which is measured here at percentSize.
        percentText = "" + pos + "%";

        if (textPainter == null)
            textPainter = new PaintTextMeasurer(paint);
        textPainter.setTextSize(percentSize);
        percentWidth = textPainter.measureWidth(percentText);
    }

    public void setTitleSize(int size) { titleSize = size; }
    public void stopSpin() {
        spinning = false;
    }

    public void setTitleColor(int color) { titleColor = color; }
    public void setPercentColor(int color) { percentColor = color; }
}
