package com.tencent.mtt.ui.controls;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.MttCtrlView;

import java.util.Vector;

/**
 * This class models simple widgets, that cause some action when clicked
 */

public class ClickableControl extends UiComponent {

    /**
     * One shared handler for every control, bound to the thread that first loads this class, so
     * long press tasks must be posted and removed from that thread.
     */
    private static Handler uiHandler = new Handler();

    // Indicates whether pressed state is on
    protected boolean pressed = false;

    // Indicates that such element accepts clicks or not
    protected boolean clickableEnabled = true;

    // Indicates whether long press is triggered or not
    protected boolean longPressEnabled = true;

    // Indicates whether a long press is pending or not
    protected boolean longPressPending = false;

    // Click listener for this control
    private ClickListener clickListener;

    // Drawable shown in pressed state
    private Drawable pressedBackground;

    // Drawable shown in selected state
    private Drawable selectedBackground;

    // if true Drawable is stretched to widths and heights of element, otherwise it is centered at its intrinsic size
    private boolean stretchToBounds = true;

    // If this field is not null, then preferred dimensions (use when centering the drawable)
    private Size dimensions = null;

    // Drawable, showing disabled state
    private Drawable disabledBackground;

    // Handler invoked on long press
    private ComponentFilter actionHandler;

    // Task posted to detect a long press
    private DelayedActionTask longPressTask;

    // Pressed color for this component
    protected int pressedColor = -100;

    // whether the background fills the whole bounds instead of the padded content area
    protected boolean focusable = false;

    protected int topLineColor = -100;

    // If set to true, a clipped overlay is drawn in pressed state
    private boolean clipEnabled = false;
    private int insetLeft;
    private int insetTop;
    private int insetRight;
    private int insetBottom;
    /**
     * Drawn like the pressed state; parents set it on their registered children while pressed.
     */
    protected boolean checked;

    private Drawable clipDrawable;
    private int clipColor;

    // Corner radii of the overlay clip path
    private float[] overlayCornerRadii = null;

    // Path of the pressed overlay clip, kept apart from the background path
    private Path overlayPath;

    // Whether a tap may mark this control as selected
    private boolean tapEnabled = true;

    private Rect padding;
    /**
     * -1 means use the platform long press timeout.
     */
    private long longPressTimeout = -1;

    // Cached vertical gradient used for the background
    protected BitmapDrawable gradientDrawable;

    // Dependent controls whose checked state follows this control
    protected Vector childViews;

    /**
     * Reset on each new long press schedule; while set, neither performClick nor notifyClick calls
     * the listener.
     */
    boolean clickSuppressed;

    /**
     * Constructs simple clickable control
     */
    public ClickableControl() {
        setTouchable(true);
    }

    /**
     * Processes touch down event
     *
     * @param left_margin horizontal touch coordinate
     * @param top_margin  vertical touch coordinate
     * @return true, if click was taken
     */
    private boolean onTouchDown(int left_margin, int top_margin) {

        int extraX = 0;
        int extraY = 0;

        // Scaled rectangles shift due to pivot point
        if (scaleX != 1.0 && scaleCenterX != -1) {
            extraX = scaleCenterX;
        }
        if (scaleY != 1.0 && scaleCenterY != -1) {
            extraY = scaleCenterY;
        }

        // Calculate padding and expand touch area, if touch area is larger than drawing
        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;

        if (padding != null) {

            paddingLeft = padding.left;
            paddingTop = padding.top;
            paddingRight = padding.right;
            paddingBottom = padding.bottom;
        }

        // Touches outside the area are refused, so no long press is scheduled either.
        if (left_margin < left - paddingLeft + extraX
                || left_margin > left + width * scaleX + paddingRight + extraX
                || top_margin < top - paddingTop + extraY
                || top_margin > top + height * scaleY + paddingBottom + extraY) {

            return false;
        }

        boolean result = false;
        if (clickableEnabled) {
            pressed = true;

            // Adjust all dependent checked states as well for direct children and no further
            if (childViews != null) {
                int count = childViews.size();
                for (int i = 0; i < count; i++) {
                    ClickableControl v = (ClickableControl) childViews.get(i);
                    v.setChecked(true);
                }
            }
            result = true;
        }

        // A long press can start even when clicks are disabled, but then the method returns false.
        if (longPressEnabled) {
            if (getControlHost() != null) {
                getControlHost().addPendingControl(this);
            }
            // Passing the tap timeout shortens the wait so the full delay from touch down matches
            // the platform long press timeout.
            scheduleLongPress(ViewConfiguration.getTapTimeout());
        }

        return result;
    }

    /**
     * Processes motion event
     *
     * @param left_margin horizontal touch coordinate
     * @param top_margin  vertical touch coordinate
     * @return true, if click was taken
     */
    private boolean onTouchMove(int left_margin, int top_margin) {

        boolean result = false;

        if (pressed) {
            int extraX = 0;
            int extraY = 0;

            // Scaled rectangles shift due to pivot point
            if (scaleX != 1.0 && scaleCenterX != -1) {
                extraX = scaleCenterX;
            }
            if (scaleY != 1.0 && scaleCenterY != -1) {
                extraY = scaleCenterY;
            }

            // Calculate padding and expand touch area, if touch area is larger than drawing
            int paddingLeft = 0;
            int paddingTop = 0;
            int paddingRight = 0;
            int paddingBottom = 0;

            if (padding != null) {

                paddingLeft = padding.left;
                paddingTop = padding.top;
                paddingRight = padding.right;
                paddingBottom = padding.bottom;
            }

            if (left_margin >= left - paddingLeft + extraX
                    && left_margin <= left + width * scaleX + paddingRight + extraX
                    && top_margin >= top - paddingTop + extraY
                    && top_margin <= top + height * scaleY + paddingBottom + extraY) {

                result = true;

            } else {
                pressed = false;

                // Adjust all dependent checked states as well for direct children and no further
                if (childViews != null) {
                    int count = childViews.size();
                    for (int i = 0; i < count; i++) {
                        ClickableControl v = (ClickableControl) childViews.get(i);
                        v.setChecked(false);
                    }
                }

                cancelLongPress();
                refreshCache();
                invalidateFull();
                result = true;
            }
        }

        return result;
    }

    /**
     * Cancels long press task, if any
     */
    private void cancelLongPress() {
        if (longPressTask != null) {
            removeCallbacks(longPressTask);
        }
    }

    /**
     * Schedules long press action
     */
    private void scheduleLongPress(int delay) {
        longPressPending = true;
        clickSuppressed = false;
        if (longPressTask == null) {
            longPressTask = new DelayedActionTask(this);
        }
         // If long press timeout is set then use it to trigger long press; otherwise use standard long press timeout
        if (longPressTimeout == -1)
            postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout() - delay);
        else
            postDelayed(longPressTask, longPressTimeout);
    }

    // Returns custom hit padding to increase control's hit box
    @Override
    public Rect getTouchPadding() {
        return padding;
    }

    public Size getDimensions() {
        return dimensions;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public UiComponent findTouchTargetAt(MotionEvent event, int leftMargin, int topMargin) {
        UiComponent target = null;
        if (scaleX == 1.0 && scaleY == 1.0)
            target = super.findTouchTargetAt(event, leftMargin, topMargin);
        if (target != null)
            return target;

        // A control that accepts neither clicks nor long presses is never a touch target.
        if (!clickableEnabled && !longPressEnabled) {
            return null;
        }

        boolean handled = false;

        target = this;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handled = onTouchDown(leftMargin, topMargin);
                if (handled) {
                    refreshCache();
                    invalidateFull();
                    return target;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                handled = onTouchMove(leftMargin, topMargin);
                if (handled) {
                    return target;
                }
                break;

            case MotionEvent.ACTION_UP:

                // Cancel long press on release
                cancelLongPress();
                // Release inside the area may select the control and fires the click unless a long
                // press suppressed it.
                if (clickableEnabled && pressed) {
                    pressed = false;

                    // Adjust all dependent checked states as well for direct children and no further
                    if (childViews != null) {
                        int count2 = childViews.size();
                        for (int i2 = 0; i2 < count2; i2++) {
                            ClickableControl v2 = (ClickableControl) childViews.get(i2);
                            v2.setChecked(false);
                        }
                    }

                    if (touchable && tapEnabled && contains(leftMargin, topMargin)) {
                        selected = true;
                    }
                    refreshCache();
                    invalidateFull();

                    if (!clickSuppressed && contains(leftMargin, topMargin)) {
                        performClick();
                    }

                    handled = true;
                }
                // Covers a press left over when clicks were disabled during the gesture: it clears
                // the visual state but does not count as handled.
                if (pressed) {
                    pressed = false;

                    // Adjust all dependent checked states as well for direct children and no further
                    if (childViews != null) {
                        int count2 = childViews.size();
                        for (int i2 = 0; i2 < count2; i2++) {
                            ClickableControl v2 = (ClickableControl) childViews.get(i2);
                            v2.setChecked(false);
                        }
                    }
                    refreshCache();
                    invalidateFull();
                }
                if (handled) {
                    return target;
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                pressed = false;

                // Adjust all dependent checked states as well for direct children and no further
                if (childViews != null) {
                    int count3 = childViews.size();
                    for (int i3 = 0; i3 < count3; i3++) {
                        ClickableControl v3 = (ClickableControl) childViews.get(i3);
                        v3.setChecked(false);
                    }
                }

                cancelLongPress();
                break;
        }

        return null;
    }

    public ClickListener getClickListener() {
        return clickListener;
    }

    /**
     * Draws background on canvas
     *
     * @param canvas canvas to draw into
     */
    @Override
    protected void drawContent(Canvas canvas) {

        int bgColor = backgroundColor;

        // Size of the content area inside the padding; unfocusable controls draw inside it,
        // focusable ones use the whole bounds.
        int usedWidth = width - marginLeft - marginRight;
        int usedHeight = height - marginTop - marginBottom;
        int usedX;
        int usedY;

        // If selected
        if (selected && selectedColor != -100) {
            bgColor = selectedColor;
        }

        // If check marked
        if ((pressed || checked) && pressedColor != -100) {
            bgColor = pressedColor;
        }

        // Fill the background color, if one is defined
        if (bgColor != -100) {
            if (gradientEndColor != -100) {
                if (fadeGradient == null)
                    fadeGradient = new LinearGradient(0, 0, 0, height, bgColor, gradientEndColor,
                            Shader.TileMode.CLAMP);

                paint.setShader(fadeGradient);
            } else {
                paint.setColor(bgColor);
            }

            if (dimensions != null) {
                int dx;
                int dy;
                if (!focusable) {
                    dx = (usedWidth - dimensions.width) / 2;
                    dy = (usedHeight - dimensions.height) / 2;
                    usedX = marginLeft + dx;
                    usedY = marginTop + dy;
                } else {
                    dx = (width - dimensions.width) / 2;
                    dy = (height - dimensions.height) / 2;
                    usedX = dx;
                    usedY = dy;
                }
                tempRect.set(usedX, usedY, usedX + dimensions.width, usedY + dimensions.height);
            } else if (!focusable) {
                // Right and bottom here are the content sizes, not padding plus size, so a
                // non-zero left or top padding shrinks this rectangle.
                tempRect.set(marginLeft, marginTop, usedWidth, usedHeight);
            } else {
                tempRect.set(0, 0, width, height);
            }
            // The vertical gradient is built once per control as a one-pixel-wide bitmap as tall
            // as the height; changing the height or colors later needs gradientDrawable cleared.
            if (gradientEndColor != -100 && height > 1) {
                if (gradientDrawable == null) {
                    int[] colors = new int[height];
                    int startColor = CanvasUtils.premultiplyColor(bgColor);
                    int endColor = CanvasUtils.premultiplyColor(gradientEndColor);
                    CanvasUtils.interpolateColors(startColor, endColor, colors.length, colors);
                    Bitmap back = Bitmap.createBitmap(1, colors.length, Bitmap.Config.ARGB_8888);
                    back.copyPixelsFromBuffer(CanvasUtils.createColorBuffer(colors, colors.length));
                    gradientDrawable = new BitmapDrawable(back);
                    gradientDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                }
                gradientDrawable.setBounds(0, 0, width, height);
                gradientDrawable.draw(canvas);
            }
            if (roundRectPath != null)
                CanvasUtils.drawPathStyled(canvas, paint, roundRectPath, true);
            else
                CanvasUtils.drawRectStyled(canvas, paint, tempRect, true);

            if (gradientEndColor != -100) {
                paint.setShader(null);
            }

            paint.setColor(-1);
        }

        Drawable areaDrawable = backgroundDrawable;

        // If selected
        if (selected && selectedBackground != null) {
            areaDrawable = selectedBackground;
        }

        // If focused
        if (focused && focusedBackground != null) {
            areaDrawable = focusedBackground;
        }

        // If check marked
        if ((pressed || checked) && pressedBackground != null) {
            areaDrawable = pressedBackground;
        }

        // If disabled
        if (!clickableEnabled && disabledBackground != null) {
            areaDrawable = disabledBackground;
        }

        // Draw the state drawable, if any
        if (areaDrawable != null) {
            if (dimensions != null) {
                int dx;
                int dy;
                if (!focusable) {
                    dx = (usedWidth - dimensions.width) / 2;
                    dy = (usedHeight - dimensions.height) / 2;
                    usedX = marginLeft + dx;
                    usedY = marginTop + dy;
                } else {
                    dx = (width - dimensions.width) / 2;
                    dy = (height - dimensions.height) / 2;
                    usedX = dx;
                    usedY = dy;
                }
                areaDrawable.setBounds(usedX, usedY, usedX + dimensions.width, usedY + dimensions.height);
                areaDrawable.draw(canvas);
            } else {
                if (stretchToBounds) {
                    if (!focusable) {
                        areaDrawable.setBounds(marginLeft, marginTop, marginLeft + usedWidth, marginTop + usedHeight);
                    } else {
                        areaDrawable.setBounds(0, 0, width, height);
                    }
                    areaDrawable.draw(canvas);
                } else {
                    int intrinsicWidth = areaDrawable.getIntrinsicWidth();
                    int intrinsicHeight = areaDrawable.getIntrinsicHeight();
                    int dx;
                    int dy;
                    if (!focusable) {
                        dx = (usedWidth - intrinsicWidth) / 2;
                        dy = (usedHeight - intrinsicHeight) / 2;
                        usedX = marginLeft + dx;
                        usedY = marginTop + dy;
                    } else {
                        dx = (width - intrinsicWidth) / 2;
                        dy = (height - intrinsicHeight) / 2;
                        usedX = dx;
                        usedY = dy;
                    }
                    areaDrawable.setBounds(usedX, usedY, usedX + intrinsicWidth, usedY + intrinsicHeight);
                    areaDrawable.draw(canvas);
                }
            }
        }

        // Draw the background bitmap when not highlighted or when there is no state drawable
        if ((!selected && !pressed && !checked || areaDrawable == null)
                && backgroundBitmap != null) {
            if (imageScaleMode == 1) {
                if (!focusable) {
                    tempRect.set(marginLeft, marginTop, usedWidth, usedHeight);
                } else {
                    tempRect.set(0, 0, width, height);
                }
                CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, backgroundBitmap);
            } else if (imageScaleMode == 4) {
                int adjustedWidth;
                int adjustedHeight;

                if (!focusable) {
                    float scale = Math.min((float) usedWidth / (float) backgroundBitmap.getWidth(), (float) usedHeight
                            / (float) backgroundBitmap.getHeight());

                    adjustedWidth = (int) (scale * backgroundBitmap.getWidth());
                    adjustedHeight = (int) (scale * backgroundBitmap.getHeight());
                    usedX = marginLeft + (usedWidth - adjustedWidth) / 2;
                    if (imageAlign == 0) {
                        usedY = marginTop + (usedHeight - adjustedHeight) / 2;
                    } else if (imageAlign == 2) {
                        usedY = usedHeight - adjustedHeight - marginBottom;
                    } else {
                        usedY = marginTop;
                    }
                } else {
                    float scale = Math.min((float) width / (float) backgroundBitmap.getWidth(), (float) height
                            / (float) backgroundBitmap.getHeight());
                    adjustedWidth = (int) (scale * backgroundBitmap.getWidth());
                    adjustedHeight = (int) (scale * backgroundBitmap.getHeight());
                    usedX = (width - adjustedWidth) / 2;
                    if (imageAlign == 0) {
                        usedY = (height - adjustedHeight) / 2;
                    } else if (imageAlign == 2) {
                        usedY = height - adjustedHeight;
                    } else {
                        usedY = 0;
                    }
                }

                tempRect.set(usedX, usedY, usedX + adjustedWidth, usedY + adjustedHeight);
                CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, backgroundBitmap);
            } else if (imageScaleMode == 5) {
                int dx;
                int dy;
                int adjustedWidth;
                int adjustedHeight;

                if (!focusable) {
                    float scale = Math.max((float) usedWidth / (float) backgroundBitmap.getWidth(), (float) usedHeight
                            / (float) backgroundBitmap.getHeight());

                    adjustedWidth = (int) (scale * backgroundBitmap.getWidth());
                    adjustedHeight = (int) (scale * backgroundBitmap.getHeight());

                    usedX = marginLeft + (usedWidth - adjustedWidth) / 2;
                    if (imageAlign == 0) {
                        usedY = marginTop + (usedHeight - adjustedHeight) / 2;
                    } else if (imageAlign == 2) {
                        usedY = usedHeight - adjustedHeight - marginBottom;
                    } else {
                        usedY = marginTop;
                    }
                } else {
                    float scale = Math.max((float) width / (float) backgroundBitmap.getWidth(), (float) height
                            / (float) backgroundBitmap.getHeight());

                    adjustedWidth = (int) (scale * backgroundBitmap.getWidth());
                    adjustedHeight = (int) (scale * backgroundBitmap.getHeight());

                    dx = (width - adjustedWidth) / 2;
                    if (imageAlign == 0) {
                        dy = (height - adjustedHeight) / 2;
                        usedX = dx;
                        usedY = dy;
                    } else if (imageAlign == 2) {
                        dy = height - adjustedHeight;
                        usedX = dx;
                        usedY = dy;
                    } else {
                        usedX = dx;
                        usedY = 0;
                    }
                }

                tempRect.set(usedX, usedY, usedX + adjustedWidth, usedY + adjustedHeight);
                CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, backgroundBitmap);
            } else if (imageScaleMode == 2) {
                if (!focusable) {
                    tempRect.set(marginLeft, marginTop, usedWidth, usedHeight);
                } else {
                    tempRect.set(0, 0, width, height);
                }
                CanvasUtils.drawBitmapTiled(canvas, paint, tempRect, backgroundBitmap);
            } else if (imageScaleMode == 6) {
                usedX = (width - backgroundBitmap.getWidth()) / 2 + imageOffsetX;
                usedY = (height - backgroundBitmap.getHeight()) / 2 + imageOffsetY;
                CanvasUtils.drawBitmapAt(canvas, paint, usedX, usedY, backgroundBitmap);
            } else {
                CanvasUtils.drawBitmapAt(canvas, paint, imageOffsetX, imageOffsetY, backgroundBitmap);
            }
        }

        // Although named top, this line is drawn on the last pixel row; the bottom line sits one
        // row above it.
        if (topLineColor != -100) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(topLineColor);
            canvas.drawLine(0, height - 1, width, height - 1, paint);
        }

        if (bottomLineColor != -100) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(bottomLineColor);
            canvas.drawLine(0, height - 2, width, height - 2, paint);
        }

        // Return paint to white
        paint.setColor(-1);
    }

    public void setClipDrawable(Drawable clipDrawable) {
        this.clipDrawable = clipDrawable;
    }

    /**
     * Sets preferred dimensions used to center the drawn content
     */
    public void setDimensions(Size dimensions) {
        this.dimensions = dimensions;
    }

    /**
     * Sets action, which is performed once this component is long pressed
     */
    public void setLongPressAction(ComponentFilter actionHandler) {
        this.actionHandler = actionHandler;
        longPressEnabled = true;
    }

    /**
     * Removes specified UI task from queue
     *
     * @param task UI task to be removed from queue
     */
    public void removeCallbacks(Runnable task) {
        if (task != null) {
            uiHandler.removeCallbacks(task);
        }
    }

    /**
     * Posts delayed UI task for execution
     *
     * @param task     UI task to be scheduled
     * @param duration delay between current and desired task execution time in milliseconds
     */
    public void postDelayed(Runnable task, long duration) {
        if (task != null) {
            uiHandler.postDelayed(task, duration);
        }
    }

    /**
     * Performs click upon this control, if click is not suppressed and listenet is instantiated
     */
    protected void performClick() {

        if (!clickSuppressed && clickListener != null) {
            clickListener.onClick(this);
        }
    }

    /**
     * Sets this widget to be drawn in either pressed or released state
     *
     * @param pressed true for pressed state, false for released
     */
    public void setPressedState(boolean pressed) {
        if (this.pressed != pressed) {
            this.pressed = pressed;
            refreshCache();
        }
    }

    /**
     * Sets clickable padding to component
     *
     * @param left   left padding
     * @param top    top padding
     * @param right  right padding
     * @param bottom bottom padding
     */
    public void setTouchPadding(int left, int top, int right, int bottom) {
        if (padding == null) {
            padding = new Rect();
        }
        padding.set(left, top, right, bottom);
    }

    /**
     * Allows to override default long click timeout
     *
     * @see android.view.ViewConfiguration#getLongPressTimeout
     * @param timeout desired timeout to set in milliseconds
     */
    public void setLongPressTimeout(long timeout) {
        longPressTimeout = timeout;
    }

    /**
     * Draws clickable region around view, given that it is clipped
     *
     * @param canvas Canvas to render clip branch around view's clip rectangle
     */
    @Override
    protected void drawOverlay(Canvas canvas) {
        // Relative clip affected rectangle, if clip enabled
        if (clipEnabled && (pressed || checked)) {
            int left;
            int top;
            int clipWidth;
            int clipHeight;
            int usedWidth;
            int useedHeight;

            if (overlayPath == null)
                overlayPath = new Path();

            overlayPath.reset();

            if (tempRectF == null)
                tempRectF = new RectF();

            if (!focusable) {
                usedWidth = width - marginLeft - marginRight;
                useedHeight = height - marginTop - marginBottom;
                left = insetLeft + marginLeft;
                top = insetTop + marginTop;
                clipWidth = usedWidth - insetRight - insetLeft;
                clipHeight = useedHeight - insetBottom - insetTop;
                tempRectF.set(left, top, clipWidth + left, clipHeight + top);
            } else {
                tempRectF.set(insetLeft, insetTop, width - insetRight, height - insetBottom);
            }
            
            if (overlayCornerRadii != null) {
                overlayPath.addRoundRect(tempRectF, overlayCornerRadii, Path.Direction.CW);
            } else {
                overlayPath.addRect(tempRectF, Path.Direction.CW);
            }

            // Set clip rectangle
            canvas.save();
            if (getControlHost() != null
                    && getControlHost() instanceof MttCtrlView)
                canvas.clipPath(overlayPath, Region.Op.REPLACE);
            else
                canvas.clipRect(tempRectF, Region.Op.REPLACE);

            if (clipDrawable == null) {
                paint.setColor(clipColor);
                canvas.drawRect(tempRectF, paint);
            } else {
                clipDrawable.setBounds(
                        (int) tempRectF.left,
                        (int) tempRectF.top,
                        (int) tempRectF.right,
                        (int) tempRectF.bottom
                );
                clipDrawable.draw(canvas);
            }

            canvas.restore();
        }

        super.drawOverlay(canvas);
    }

    /**
     * Sets pressed background of this view to specified drawable
     *
     * @param pressedBackground drawable indicating pressed background
     */
    public void setPressedBackground(Drawable pressedBackground) {
        this.pressedBackground = pressedBackground;
    }

    /**
     * Sets parent view of this component to specified view
     *
     * @param parentView parent component view of this view
     */
    public void setParentView(ClickableControl parentView) {

        if (parentView != null) {
            parentView.registerChild(this);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onFocusLost(UiComponent excludedView) {

        if (excludedView != this) {
            setPressedState(false);

            // Adjust all dependent checked states as well for direct children and no further
            if (childViews != null) {
                int count = childViews.size();
                for (int i = 0; i < count; i++) {
                    ClickableControl v = (ClickableControl) childViews.get(i);
                    v.setChecked(false);
                }
            }

            refreshCache();
            super.onFocusLost(excludedView);
        }

        if (longPressEnabled && longPressPending) {
            cancelLongPress();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void release() {

        backgroundDrawable = null;
        pressedBackground = null;
        selectedBackground = null;
        disabledBackground = null;

        if (longPressTask != null) {
            // The task is cancelled rather than removed from the shared handler before the
            // reference is dropped.
            longPressTask.cancel();
            longPressTask = null;
        }
        actionHandler = null;
        overlayCornerRadii = null;
        padding = null;
        gradientDrawable = null;

        // Children are released together with this control, which owns them once registered.
        if (childViews != null) {
            int count = childViews.size();
            for (int i = 0; i < count; i++) {
                ClickableControl v = (ClickableControl) childViews.get(i);
                v.release();
            }
            childViews.clear();
        }

        super.release();
    }

    /**
     * Invokes the long press action handler, if one is set
     */
    public boolean invokeAction() {
        boolean result = false;
        longPressPending = false;
        if (actionHandler != null) {

            // Reset pressed state
            pressed = false;
            if (getControlHost() != null) {
                getControlHost().cancelTouch();
            }

            // Adjust all dependent checked states as well for direct children and no further
            if (childViews != null) {
                int count = childViews.size();
                for (int i = 0; i < count; i++) {
                    ClickableControl v = (ClickableControl) childViews.get(i);
                    v.setChecked(false);
                }
            }
            invalidateFull();
            result = actionHandler.onItemLongClick(this) != false;
        }

        return result;
    }

    /**
     * Sets this widget background for selected state
     *
     * @param selectedBackground drawable indicating selected state background
     */
    public void setSelectedBackground(Drawable selectedBackground) {
        this.selectedBackground = selectedBackground;
    }

    /**
     * Registers child to specified parent control view
     *
     * @param view child control to be added to parent view
     */
    protected void registerChild(ClickableControl view) {

        // Create child views vector, if it does not exist
        if (childViews == null) {
            childViews = new Vector(1);
        }

        // Add child to parent (this) view
        childViews.add(view);
    }

    /**
     * Sets the click listener to the control
     */
    public void setClickListener(ClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Disables/enables clicking as an action
     */
    public void setClickableEnabled(boolean value) {
        this.clickableEnabled = value;
    }

    public void setFocusable(boolean focusable) {
        this.focusable = focusable;
    }

    public void setFocusedBackground(Drawable focusBackground) {
        focusedBackground = focusBackground;
    }

    /**
     * Sets this widget background for disabled state
     */
    public void setDisabledBackground(Drawable disabledBackground) {
        this.disabledBackground = disabledBackground;
    }

    /**
     * Returns true of false, according to whether component
     * is during press action at the moment
     */
    public boolean isChecked() {
        return checked;
    }

    public boolean isPressed() {
        return pressed;
    }

    /**
     * Returns true of false, according to whether component is
     * able to react to click action
     */
    public boolean isClickableEnabled() {
        return clickableEnabled;
    }

    /**
     * Sets whether this control must be subject to long press selection or not
     *
     * @param longPressEnabled set to true to make this control subject of long press or false to make vice-versa
     */
    public void setLongPressEnabled(boolean longPressEnabled) {
        this.longPressEnabled = longPressEnabled;
    }

    /**
     * Sets whether this UI control should be subject to tapping action or not
     *
     * @param tapEnabled boolean flag indicating whether this UI control may be tapped or not
     */
    public void setTapEnabled(boolean tapEnabled) {
        this.tapEnabled = tapEnabled;
    }

    public void setClipEnabled(boolean enabled) {
        this.clipEnabled = enabled;
    }

    public void setStretchToBounds(boolean valueForStretch) {
        stretchToBounds = valueForStretch;
    }

    /**
     * Sets pressed color for this control
     *
     * @param pressedColor pressed color to set
     */
    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    /**
     * Sets this widget pressed background from specified resource
     *
     * @param resourceID resource id of the background to use when pressed
     */
    public void setPressedBackgroundResource(int resourceID) {
        setPressedBackground(ResourceUtils.getDrawable(resourceID));
    }

    /**
     * Sets checked state to control
     *
     * @param checked checked state to set to this control
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshCache();
        }
    }

    /**
     * Sets selected background from the specified resource
     * @param resourceID resource id, which will be used as background when control is selected somehow
     */
    public void setSelectedBackgroundResource(int resourceID) {
        setSelectedBackground(ResourceUtils.getDrawable(resourceID));
    }

    /**
     * Sets disabled background from the specified resource
     * @param resourceID resource id, which will be used when control is disabled
     */
    public void setDisabledBackgroundResource(int resourceID) {
        setDisabledBackground(ResourceUtils.getDrawable(resourceID));
    }

    public void notifyClick() {

        if (!clickSuppressed && clickListener != null) {
            clickListener.onClick(this);
        }
    }
}
