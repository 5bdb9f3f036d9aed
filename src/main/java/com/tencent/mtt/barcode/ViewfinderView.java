/*
 * Draws the barcode-scanning overlay above the camera preview and handles taps on its buttons.
 * Each onDraw shades everything outside CameraManager's framing rect. If a preview bitmap is set,
 * it shows that bitmap faded inside the frame; otherwise it draws the frame border, a moving scan
 * line, a cancel button, two hint lines, an optional flash toggle and any detected result points,
 * then schedules another draw of the frame area. onDraw stores the button bounds, and onTouchEvent
 * hit-tests against them, so touches have no effect until the first scan-mode draw. setActivity
 * must be called before that draw, because onDraw reads resources through the activity.
 */
package com.tencent.mtt.barcode;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.tencent.mtt.barcode.camera.CameraManager;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ViewfinderView extends View {
    private final Paint paint;
    private Bitmap previewBitmap;
    private Bitmap scanLineBitmap;
    private final int maskColor;
    private final int previewMaskColor;
    private final int cornerColor;
    private final int frameColor;
    private final int resultPointColor;
    /**
     * Points added since the last draw; onDraw hands this list over to lastResultPoints and
     * installs a fresh one.
     */
    private List resultPoints;
    /**
     * Points from the previous draw, drawn smaller one more time before they are dropped.
     */
    private List lastResultPoints;
    private final int titleColor;
    private final int hintColor;
    private int titleTextSize;
    private int hintTextSize;
    private String topHint;
    private String bottomHint;
    private String titleText;
    /**
     * Set while a finger is down inside the close button; onDraw then paints the pressed mask over
     * the normal button.
     */
    private boolean closePressed;
    private boolean flashPressed;
    private Drawable closeButtonNormal;
    private Drawable closeButtonPressed;
    private Drawable flashButtonNormal;
    private Drawable flashButtonPressed;
    /**
     * Filled in by onDraw and read by onTouchEvent; while it is null, touches are not handled.
     */
    private Rect closeButtonBounds;
    private Rect flashButtonBounds;
    private Camera camera;
    private CaptureActivity activity;
    /**
     * Once the close button has been released, later taps on the flash button are ignored.
     */
    private boolean closeRequested;
    private StatCollector reporter;
    private int lastState;
    private static final int[] scannerAlphas = {
        0, 64, 128, 192, 255, 192, 128, 64
    };
    /**
     * Pixels the scan line has moved down from the top of the frame; it returns to 0 near the
     * bottom.
     */
    private int scanLineOffset;
    private int scanPhase;
    private int scanFrame;
    private boolean flashOn;
    private Drawable flashOnIcon;
    private Drawable flashOffIcon;
    private String flashOffLabel;
    private String flashOnLabel;
    private int flashTextSize;
    private ContactExtras flashController;
    /**
     * Decides whether the flash button is drawn and can be tapped; it stays false when no flash
     * controller is created.
     */
    private boolean torchSupported;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flashOn = false;
        closeRequested = false;
        scanLineOffset = 0;
        scanPhase = 2;
        scanFrame = 0;
        torchSupported = false;
        // Flag value 1 is Paint.ANTI_ALIAS_FLAG.
        paint = new Paint(1);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.barcode_viewfinder_mask);
        previewMaskColor = resources.getColor(R.color.barcode_result_view);
        cornerColor = resources.getColor(R.color.barcode_viewfinder_frame);
        frameColor = resources.getColor(R.color.barcode_viewfinder_laser);
        resultPointColor = resources.getColor(R.color.barcode_result_points);
        topHint = resources.getString(R.string.qr_scan_top_hint);
        bottomHint = resources.getString(R.string.qr_scan_bottom_hint);
        titleText = resources.getString(R.string.button_cancel_text);
        flashOffLabel = resources.getString(R.string.qr_flash_off);
        flashOnLabel = resources.getString(R.string.qr_flash_on);
        titleTextSize = resources.getDimensionPixelSize(R.dimen.viewfinder_view_title_text_size);
        hintTextSize = resources.getDimensionPixelSize(R.dimen.viewfinder_view_hint_text_size);
        flashTextSize = resources.getDimensionPixelSize(R.dimen.viewfinder_view_flash_text_size);
        titleColor = resources.getColor(R.color.barcode_viewfinder_text);
        hintColor = resources.getColor(R.color.input_hint_text);
        closePressed = false;
        flashPressed = false;
        closeButtonNormal = resources.getDrawable(R.drawable.common_btn_gray);
        closeButtonPressed = resources.getDrawable(R.drawable.common_btn_pressed_mask);
        flashButtonNormal = resources.getDrawable(R.drawable.common_btn_gray);
        flashButtonPressed = resources.getDrawable(R.drawable.common_btn_pressed_mask);
        flashOnIcon = resources.getDrawable(R.drawable.barcode_light);
        flashOffIcon = resources.getDrawable(R.drawable.barcode_light_pressed);
        lastState = 0;
        resultPoints = new ArrayList(5);
        lastResultPoints = null;
        // The flash controller is created only when the SDK level is above 6; otherwise it stays
        // null and no flash button is shown.
        if(Integer.parseInt(Build.VERSION.SDK) > 6)
        {
            flashController = new ContactExtras(context);
            torchSupported = flashController.isTorchSupported();
        }
        reporter = EngineManager.getInstance().getStatCollector();
    }

    /**
     * Asks EngineManager again whenever the cached collector is still null, so a null result in
     * the constructor is retried on later calls.
     */
    private StatCollector getReporter()
    {
        if(reporter == null)
            reporter = EngineManager.getInstance().getStatCollector();
        return reporter;
    }

    public void clearPreview()
    {
        previewBitmap = null;
        invalidate();
    }

    public void addResultPoint(ResultPoint point)
    {
        List resultPoints = this.resultPoints;
        // This locks on the list itself, as onDraw does, so the two blocks exclude each other.
        synchronized(resultPoints){
            resultPoints.add(point);
            int size = resultPoints.size();
            // Trimming keeps the newest 10 points once the list grows past 20; for example, at 21
            // points the oldest 11 are removed.
            if(size > 20)
                resultPoints.subList(0, size - 10).clear();
        }
    }

    public void setActivity(CaptureActivity captureactivity)
    {
        activity = captureactivity;
    }

    /**
     * Drops the bitmaps, the drawables and the flash controller so they can be garbage-collected
     * once nothing else holds them.
     */
    public void release()
    {
        scanLineBitmap = null;
        previewBitmap = null;
        closeButtonNormal = null;
        closeButtonPressed = null;
        flashButtonNormal = null;
        flashButtonPressed = null;
        flashOnIcon = null;
        flashOffIcon = null;
        flashController = null;
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // With no framing rect, nothing is drawn and no further redraw is scheduled.
        Rect frame = CameraManager.getInstance().getFramingRect();
        if(frame == null)
            return;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        // A different mask color signals the frozen-preview state.
        paint.setColor(previewBitmap == null ? maskColor : previewMaskColor);
        // The four bands cover everything around the frame. The right and bottom bands start one
        // pixel past frame.right and frame.bottom, so the frame's edge pixels themselves stay
        // unmasked.
        canvas.drawRect(0.0F, 0.0F, width, frame.top, paint);
        canvas.drawRect(0.0F, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0.0F, frame.bottom + 1, width, height, paint);
        if(previewBitmap != null)
        {
            // The preview bitmap is scaled to fill the frame rect.
            paint.setAlpha(160);
            canvas.drawBitmap(previewBitmap, null, frame, paint);
        }
        else
        {
            paint.setColor(cornerColor);
            // Four bars about 2 px thick outline the frame.
            canvas.drawRect(frame.left, frame.top, frame.right + 1, frame.top + 2, paint);
            canvas.drawRect(frame.left, frame.top + 2, frame.left + 2, frame.bottom - 1, paint);
            canvas.drawRect(frame.right - 1, frame.top, frame.right + 1, frame.bottom - 1, paint);
            canvas.drawRect(frame.left, frame.bottom - 1, frame.right + 1, frame.bottom + 1, paint);
            // The scan-line bitmap is decoded once and scaled to the frame width plus 4 px; it is
            // decoded again only after release clears it.
            if(scanLineBitmap == null)
            {
                scanLineBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.barcode_result_bkg);
                scanLineBitmap = Bitmap.createScaledBitmap(scanLineBitmap, 
                        (frame.right - frame.left) + 4, 
                        (int)activity.getResources().getDimension(R.dimen.viewfinder_view_create_scaled_bitmap), true);
            }
            // After drawing, the line moves by a step that depends on the frame height and on
            // whether the line is inside the middle third. For a frame 300 px tall, the middle
            // third runs from 100 to 200; the step there is 3 px and 2 px elsewhere. The line
            // resets at 290.
            canvas.drawBitmap(scanLineBitmap, frame.left, frame.top - 2 + scanLineOffset, null);
            // the scan line moves faster through the middle third of the frame
            if(scanLineOffset >= (frame.bottom - frame.top) / 3 && 
               scanLineOffset <= ((frame.bottom - frame.top) * 2) / 3)
            if((frame.bottom - frame.top) > 360)
                scanLineOffset += 4;
            else
            if((frame.bottom - frame.top) > 240)
                scanLineOffset += 3;
            else
                scanLineOffset += 2;
            else
            if((frame.bottom - frame.top) > 360)
                scanLineOffset += 3;
            else
            if((frame.bottom - frame.top) > 240)
                scanLineOffset += 2;
            else
                scanLineOffset++;
            if(scanLineOffset >= (frame.bottom - frame.top) - 10)
            {
                scanPhase = 2;
                scanLineOffset = 0;
                scanFrame = 0;
            }
            Rect rect = new Rect();
            int closeWidth = activity.getResources().getDimensionPixelSize(R.dimen.viewfinder_view_close_width);
            int closeHeight = activity.getResources().getDimensionPixelSize(R.dimen.viewfinder_view_close_height);
            // The cancel button is centred horizontally and halfway between the frame bottom and
            // the view bottom; for a measured height of 800 and frame.bottom of 500, its centre is
            // at y 650.
            Point centerPoint = new Point(getMeasuredWidth() / 2, 
                    frame.bottom + (getMeasuredHeight() - frame.bottom) / 2);
            rect.left = centerPoint.x - closeWidth / 2;
            rect.top = centerPoint.y - closeHeight / 2;
            rect.right = rect.left + closeWidth;
            rect.bottom = rect.top + closeHeight;
            // In the pressed state the mask drawable is drawn on top of the normal button, not in
            // its place.
            if(closePressed)
            {
                closeButtonNormal.setBounds(rect);
                closeButtonNormal.draw(canvas);
                closeButtonPressed.setBounds(rect);
                closeButtonPressed.draw(canvas);
            }
            else
            {
                closeButtonNormal.setBounds(rect);
                closeButtonNormal.draw(canvas);
            }
            rect.left = centerPoint.x - closeWidth / 2;
            rect.top = centerPoint.y - closeHeight / 2;
            rect.right = rect.left + closeWidth;
            rect.bottom = rect.top + closeHeight;
            // The same rect object is stored as the close button's hit area, and a new Rect is
            // made below so that text measuring does not overwrite it.
            closeButtonBounds = rect;
            rect = new Rect();
            paint.setColor(titleColor);
            paint.setAlpha(255);
            paint.setTextSize(titleTextSize);
            paint.getTextBounds(titleText, 0, titleText.length(), rect);
            int titleWidth = rect.width();
            rect.height();
            int titleX = centerPoint.x - titleWidth / 2;
            // The baseline sits half the text size below the button centre, minus 3 px, so the
            // label is roughly centred vertically; when DeviceInfo.isWildfire is set, the label is
            // shifted 3 px to the right.
            int titleY = centerPoint.y + titleTextSize / 2 - 3;
            if(DeviceInfo.isWildfire)
                titleX += 3;
            canvas.drawText(titleText, titleX, titleY, paint);
            paint.setColor(hintColor);
            paint.setAlpha(255);
            paint.setTextSize(hintTextSize);
            paint.getTextBounds(topHint, 0, topHint.length(), rect);
            int hintWidth = rect.width();
            int hintHeight = rect.height();
            // The first hint's baseline is halfway down to the frame top. If the text would then
            // rise above the view's top edge, it moves inside the frame instead; for example, with
            // frame.top 20 and a hint height of 24, it moves to 20 + 24 + 5 = 49.
            int hintY = frame.top >> 1;
            if(hintY - hintHeight < 0)
                hintY = frame.top + hintHeight + 5;
            int hintX;
            // When the flash button is shown, the hints are left-aligned with the frame so they
            // leave room for the button at the right; otherwise they are centred.
            if (torchSupported) {
                hintX = frame.left;
            } else {
                hintX = (getMeasuredWidth() / 2) - (hintWidth >> 1);
            }
            canvas.drawText(topHint, hintX, hintY, paint);
            int secondHintY;
            // The line gap is 3 px for frames narrower than 240 px and 10 px otherwise.
            if((frame.right - frame.left) < 240)
                secondHintY = hintY + hintHeight + 3;
            else
                secondHintY = hintY + hintHeight + 10;
            canvas.drawText(bottomHint, hintX, secondHintY, paint);
            if(torchSupported)
            {
                torchSupported = true;
                int flashButtonWidth = activity.getResources().getDimensionPixelSize(R.dimen.viewfinder_view_flash_button_width);
                int flashButtonHeight = activity.getResources().getDimensionPixelSize(R.dimen.viewfinder_view_flash_button_height);
                int flashIconWidth = activity.getResources().getDimensionPixelSize(R.dimen.viewfinder_view_flash_icon_width);
                int flashIconHeight = activity.getResources().getDimensionPixelSize(R.dimen.viewfinder_view_flash_icon_height);
                Rect flashButtonRect = new Rect();
                Rect flashIconRect = new Rect();
                // The flash button's right edge lines up with frame.right, and its centre height
                // is half of frame.top plus half the viewfinder_view_point dimension.
                Point flashCenter = new Point(
                        frame.right - flashButtonWidth / 2, 
                        (frame.top >> 1) + activity.getResources().getDimensionPixelSize(R.dimen.viewfinder_view_point) /
                        2);
                flashButtonRect.left = flashCenter.x - flashButtonWidth / 2;
                flashButtonRect.top = flashCenter.y - flashButtonHeight / 2;
                flashButtonRect.right = flashButtonRect.left + flashButtonWidth;
                flashButtonRect.bottom = flashButtonRect.top + flashButtonHeight;
                // The icon is inset 8 px from the button's left edge, or 4 px when
                // DeviceInfo.isWildfire is set.
                if(DeviceInfo.isWildfire)
                    flashIconRect.left = flashCenter.x - flashButtonWidth / 2 + 4;
                else
                    flashIconRect.left = flashCenter.x - flashButtonWidth / 2 + 8;
                flashIconRect.top = flashCenter.y - flashIconHeight / 2;
                flashIconRect.right = flashIconRect.left + flashIconWidth;
                flashIconRect.bottom = flashIconRect.top + flashIconHeight;
                if(flashPressed)
                {
                    flashButtonNormal.setBounds(flashButtonRect);
                    flashButtonNormal.draw(canvas);
                    flashButtonPressed.setBounds(flashButtonRect);
                    flashButtonPressed.draw(canvas);
                }
                else
                {
                    flashButtonNormal.setBounds(flashButtonRect);
                    flashButtonNormal.draw(canvas);
                }
                if(flashOn)
                {
                    flashOnIcon.setBounds(flashIconRect);
                    flashOnIcon.draw(canvas);
                }
                else
                {
                    flashOffIcon.setBounds(flashIconRect);
                    flashOffIcon.draw(canvas);
                }
                flashButtonRect.left = flashCenter.x - flashButtonWidth / 2;
                flashButtonRect.top = flashCenter.y - flashButtonHeight / 2;
                flashButtonRect.right = flashButtonRect.left + flashButtonWidth;
                flashButtonRect.bottom = flashButtonRect.top + flashButtonHeight;
                // These bounds are kept for hit-testing in onTouchEvent.
                flashButtonBounds = flashButtonRect;
                paint.setColor(titleColor);
                paint.setAlpha(255);
                paint.setTextSize(flashTextSize);
                rect.width();
                rect.height();
                // The label starts 11 px after the icon's width, measured from the button's left
                // edge.
                int startX = flashCenter.x - flashButtonWidth / 2 + flashIconWidth + 11;
                int startY = flashCenter.y + flashTextSize / 2 - 3;
                if(DeviceInfo.isWildfire)
                {
                    startX -= 5;
                    startY += 2;
                }
                if(flashOn)
                {
                    paint.getTextBounds(flashOnLabel, 0, flashOnLabel.length(), rect);
                    canvas.drawText(flashOnLabel, startX, startY, paint);
                } else {
                    paint.getTextBounds(flashOffLabel, 0, flashOffLabel.length(), rect);
                    canvas.drawText(flashOffLabel, startX, startY, paint);
                }
            }
            // Result points come in preview coordinates and are scaled into the frame. For
            // example, a frame 400 px wide over a 200 px preview area gives scaleX 2.0, so a point
            // at x 50 is drawn at frame.left + 100.
            Rect previewFrame = CameraManager.getInstance().getFramingRectInPreview();
            float scaleX = (float)frame.width() / previewFrame.width();
            float scaleY = (float)frame.height() / previewFrame.height();
            List resultPoints = this.resultPoints;
            List lastResultPoints = this.lastResultPoints;
            // Each non-empty batch is drawn once with radius 6 and then moved to lastResultPoints.
            // On the next draw it appears with radius 3, and after that it is discarded. An empty
            // batch clears the field, but the previous batch still gets its faded draw from the
            // local copy.
            if(resultPoints.isEmpty())
            {
                this.lastResultPoints = null;
            } else
            {
                this.resultPoints = new ArrayList(5);
                this.lastResultPoints = resultPoints;
                paint.setAlpha(160);
                paint.setColor(resultPointColor);
                synchronized(resultPoints)
                {
                    Iterator iterator = resultPoints.iterator();
                    do
                    {
                        if(!iterator.hasNext())
                            break;
                        ResultPoint resultPoint = (ResultPoint)iterator.next();
                        // Null entries are skipped here.
                        if(resultPoint != null)
                        {
                            float pointX = (float)frame.left + (int)(scaleX * resultPoint.getX());
                            int top = frame.top;
                            canvas.drawCircle(pointX, (int)(scaleY * resultPoint.getY()) + (float)top, 6F, paint);
                        }
                    } while(true);
                }
            }
            if(lastResultPoints != null)
            {
                paint.setAlpha(80);
                paint.setColor(resultPointColor);
                synchronized (lastResultPoints)
                {
                    Iterator iterator1 = lastResultPoints.iterator();
                    do
                    {
                        if(!iterator1.hasNext())
                            break;
                        ResultPoint resultPoint1 = (ResultPoint)iterator1.next();
                        float pointX = (float)frame.left + (int)(scaleX * resultPoint1.getX());
                        int top = frame.top;
                        canvas.drawCircle(pointX, (int)(scaleY * resultPoint1.getY()) + (float)top, 3F, paint);
                    } while(true);
                }
            }
            // Only the frame area is redrawn, after 30 ms, which keeps the scan line moving. This
            // call is skipped while a preview bitmap is shown, so the animation pauses then.
            postInvalidateDelayed(30L, frame.left, frame.top, frame.right, frame.bottom);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean flag = false;
        int x = (int)event.getX();
        int y = (int)event.getY();
        // Before the first scan-mode draw there are no bounds, so the event is reported unhandled
        // without calling the superclass.
        if(closeButtonBounds == null)
        {
            flag = false;
        } else
        {
            // DOWN or MOVE inside the close button sets the pressed state; any other action, or a
            // touch outside the button, clears it. Each change redraws the button 80 ms later.
            if(closeButtonBounds.contains(x, y) && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE))
            {
                if(!closePressed)
                {
                    closePressed = true;
                    postInvalidateDelayed(80L, closeButtonBounds.left, closeButtonBounds.top, 
                            closeButtonBounds.right, closeButtonBounds.bottom);
                }
            }
            else
            if(closePressed)
            {
                closePressed = false;
                postInvalidateDelayed(80L, closeButtonBounds.left, closeButtonBounds.top, 
                        closeButtonBounds.right, closeButtonBounds.bottom);
            }
            if(flashButtonBounds != null && flashButtonBounds.contains(x, y) && 
            (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE))
            {
                // The flash button's pressed state changes only when the torch is supported.
                if(!flashPressed && torchSupported)
                {
                    flashPressed = true;
                    postInvalidateDelayed(80L, flashButtonBounds.left, flashButtonBounds.top, 
                            flashButtonBounds.right, flashButtonBounds.bottom);
                }
            }
            else
            if(flashPressed && torchSupported)
            {
                flashPressed = false;
                postInvalidateDelayed(80L, flashButtonBounds.left, flashButtonBounds.top, 
                        flashButtonBounds.right, flashButtonBounds.bottom);
            }
            // Releasing over the close button closes the scanner through the activity and records
            // the event.
            if(event.getAction() == MotionEvent.ACTION_UP)
            {
                if(closeButtonBounds.contains(x, y))
                {
                    closeRequested = true;
                    activity.closeZxing();
                    getReporter().countBehavior(311);
                }
                if(torchSupported)
                {
                    if(flashButtonBounds != null && flashButtonBounds.contains(x, y))
                    {
                        if(!closeRequested)
                        {
                            // The camera is fetched from CameraManager the first time it is needed
                            // and then cached. If no camera or no flash controller is available,
                            // the tap is reported unhandled.
                            if(camera == null)
                                camera = CameraManager.getInstance().getCamera();
                            if(camera == null)
                            {
                                return false;
                            } else
                            {
                                if(flashController == null)
                                    return false;
                                // flashOn changes only when the controller reports success, so the
                                // icon follows the torch's real state. The redraw and the event
                                // record happen either way.
                                if(flashOn)
                                {
                                    if(flashController.turnOffFlash(camera))
                                        flashOn = false;
                                    postInvalidateDelayed(80L, flashButtonBounds.left, 
                                            flashButtonBounds.top, flashButtonBounds.right, flashButtonBounds.bottom);
                                    getReporter().countBehavior(310);
                                } else
                                {
                                    if(flashController.turnOnFlash(camera))
                                        flashOn = true;
                                    postInvalidateDelayed(80L, flashButtonBounds.left, 
                                            flashButtonBounds.top, flashButtonBounds.right, flashButtonBounds.bottom);
                                    getReporter().countBehavior(309);
                                }
                            }
                        }
                    }
                }        
            }
            // All other paths return the superclass's result for the event.
            flag = super.onTouchEvent(event);
       }
       return flag;
    }
}
