/*
 * SurfaceView that hosts a list of UiComponent controls and paints them itself. Each frame locks
 * the surface and fills a background color or clears it. It then paints an optional background
 * drawable and content bitmap, either directly or by replaying a recorded Picture, optionally
 * fades the content's bottom edge, and draws every visible control translated to its position.
 * While dirty, drawFrame steps each control's animations and posts message 0 to redrawHandler to
 * space frames about 25 ms apart until none reports more work. Touch and trackball go to the
 * topmost hit control, keys to the focused activeControl, and size changes from onMeasure and
 * onLayout trigger re-recording, relayout and a redraw.
 */
package com.tencent.mtt.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.SimpleControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class MttCtrlView extends SurfaceView implements SurfaceHolder.Callback, ControlHost {
    protected Drawable background;
    protected Bitmap contentBitmap;
    private Bitmap cachedBitmap;

    private Canvas contentCanvas;
    private Picture picture;
    private Paint paint;
    private Rect clipRect;

    /**
     * 0 draws the background drawable and content bitmap directly each frame; 1 replays the
     * Picture recorded by recordBackground instead.
     */
    private byte drawMode;
    protected boolean fillWidth;
    protected boolean fillHeight;
    private boolean clearBackground;
    private boolean trackballEnabled;
    /**
     * When nonzero, every control passed to addControl receives this through setDimAlpha.
     */
    private int pendingOffset;
    private boolean showFadeEdge;
    /**
     * -1 means not loaded yet; the dimension resource is read on the first fade draw.
     */
    private int fadeHeight;
    /**
     * Built on the first fade draw from the content bitmap height, fadeHeight and backgroundColor,
     * then reused as is.
     */
    private LinearGradient fadeGradient;

    private UiComponent overlayControl;
    private UiComponent activeControl;
    private UiComponent contextControl;
    /**
     * While dirty and non-null, drawInto redraws only this control through drawImmediately instead
     * of locking the surface; drawFrame clears it once animations settle.
     */
    private UiComponent cachedControl;

    private SurfaceHolder surfaceHolder;
    /**
     * -100 is a marker for no fill color; any other value is painted over the whole canvas at the
     * start of each frame.
     */
    protected int backgroundColor;

    /**
     * Size in use for drawing and layout; 0 on either axis makes drawControls and layoutControls
     * do nothing.
     */
    protected int viewWidth;
    protected int viewHeight;
    /**
     * Size from the last onMeasure; copied into viewWidth and viewHeight by updateLayoutIfResized
     * when it differs.
     */
    protected int measuredWidth;
    protected int measuredHeight;
    protected boolean touchEnabled;
    protected boolean surfaceReady;
    /**
     * Set by markDirty; while true, drawFrame steps control animations every frame, and it is
     * cleared once no control reports more animation work.
     */
    private boolean dirty;
    private boolean suspended;
    private boolean focusLocked;

    /**
     * Drawing order is index 0 first, so the last control is on top and is the first tried for
     * touch, trackball, IME and pre-IME keys.
     */
    protected List controls;
    /**
     * Controls whose animations are stopped, and which are removed from this list, on
     * clearControls and on detach.
     */
    private Vector pendingControls;
    private AnimatorListener listener;
    /**
     * Run after every frame that was actually posted to the surface.
     */
    private ViewActionCallback frameCallback;
    private ScrollController scroller;
    /**
     * Receives message 0 for animation frames and message 1 carrying a dirty rectangle from
     * requestDraw.
     */
    private MttCtrlViewHandler redrawHandler;
    /**
     * Registered with the AppEngine listener registry only while the view is attached to a window.
     */
    private Completable globalListener;

    public MttCtrlView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    /**
     * groupMode true adds a ControlGroup as the first, bottom-most control.
     */
    public MttCtrlView(Context context, AttributeSet attrs, boolean groupMode)
    {
        super(context, attrs);
        this.activeControl = null;
        this.contextControl = null;
        this.surfaceHolder = null;
        this.backgroundColor = -100;
        this.redrawHandler = new MttCtrlViewHandler(this);
        this.dirty = false;
        this.drawMode = 0;
        this.fillWidth = true;
        this.fillHeight = true;
        this.clearBackground = false;
        this.touchEnabled = true;
        this.trackballEnabled = true;
        this.surfaceReady = false;
        this.pendingOffset = 0;
        this.showFadeEdge = false;
        this.fadeHeight = -1;
        this.suspended = false;
        this.focusLocked = false;
        this.globalListener = new MttCtrlViewListener(this);
        // Registering for surface callbacks is what sets surfaceReady; until surfaceCreated runs,
        // drawFrame and markDirty do not draw.
        this.surfaceHolder = getHolder();
        this.surfaceHolder.addCallback(this);
        this.paint = new Paint();
        setupView(context);
        initControls(groupMode);
    }

    /**
     * The scroller is created with this view as host, so its finishScroll can cast the host back
     * to ControlHost.
     */
    private void initControls(boolean attachGroup) {
        this.scroller = new ScrollController(this);
        this.controls = new ArrayList();
        if (attachGroup) {
            this.addControl(new ControlGroup(this));
        }
    }

    @Override
    public void layoutControls() {
        // Skipped until the view has a positive size, so controls are never laid out against a 0 x
        // 0 host.
        if (this.viewWidth > 0 && this.viewHeight > 0 && this.controls != null) {
            for (int i = 0; i < this.controls.size(); ++i) {
                UiComponent ctrl = (UiComponent) this.controls.get(i);
                if (ctrl != null) {
                    // a size of 2147483646 stretches the control to the host's edges
                    if (ctrl.widthSpec == 2147483646) {
                        // Example: in a 480-wide view with left and right margins of 10 and 20,
                        // the control becomes 450 wide.
                        ctrl.setWidth(this.viewWidth - ctrl.marginLeft - ctrl.marginRight);
                    }

                    if (ctrl.heightSpec == 2147483646) {
                        ctrl.setHeight(this.viewHeight - ctrl.marginTop - ctrl.marginBottom);
                    }

                    // Out-of-flow controls keep the position they set themselves; all others are
                    // placed at their left and top margins.
                    if (!ctrl.isOutOfFlow()) {
                        ctrl.setPosition(ctrl.marginLeft, ctrl.marginTop);
                    }

                    ctrl.layoutChildren();
                }
            }
        }
    }

    /**
     * Only in drawMode 1, and only once the view has a positive size, this records the background
     * and content into picture so drawControls can replay it.
     */
    private void recordBackground() {
        if((this.viewWidth > 0) && (this.viewHeight > 0)) {
            if((this.background != null) && (this.drawMode == 1)) {
                if(this.picture == null) {
                    this.picture = new Picture();
                }

                this.recordBackgroundPicture(this.picture);
            }

            if((this.contentBitmap != null) && (this.drawMode == 1)) {
                if(this.picture == null) {
                    this.picture = new Picture();
                }

                this.recordContentPicture(this.picture, this.paint);
            }
        }
    }

    @Override
    public Bitmap getCachedBitmap() {
        return this.cachedBitmap;
    }

    @Override
    public Canvas getCanvas() {
        return this.contentCanvas;
    }

    /**
     * A null rect locks the whole surface; SurfaceHolder returns null when the surface is not
     * available, which drawInto checks for.
     */
    public Canvas lockCanvas(Rect rect) {
        return rect != null?this.surfaceHolder.lockCanvas(rect):this.surfaceHolder.lockCanvas();
    }

    @Override
    public UiComponent getOverlayControl() {
        return this.overlayControl;
    }

    @Override
    public ScrollController getScroller() {
        return this.scroller;
    }

    /**
     * Called on attach so that every control refreshes its content after (re)attachment.
     */
    protected void startControls() {
        if(this.controls != null && this.controls.size() >= 1) {
            for(int i=0; i<controls.size(); i++) {
                UiComponent control = (UiComponent) controls.get(i);
                if(control != null) {
                    control.markNeedsRefresh();
                }
            }
        }
    }

    /**
     * clipRect is also the region drawNow redraws; before the first call it is null, so drawNow
     * locks the whole surface.
     */
    public void setSize(int w, int h) {
        this.viewWidth = w;
        this.viewHeight = h;
        if (clipRect == null) {
            clipRect = new Rect();
        }

        this.clipRect.set(0, 0, this.viewWidth, this.viewHeight);
    }

    /**
     * Focusable in touch mode with focus requested so that key events reach onKeyDown; a
     * transparent background color is set.
     */
    protected void setupView(Context ctx)
    {
        this.setWillNotDraw(false);
        this.setWillNotCacheDrawing(true);
        this.setClickable(true);
        this.setLongClickable(true);
        this.setFocusableInTouchMode(true);
        this.setFocusable(true);
        this.requestFocus();
        this.setBackgroundColor(0);
    }

    /**
     * Pairs with lockCanvas; every locked canvas must be posted back before the surface can be
     * locked again.
     */
    public void postCanvas(Canvas canvas)
    {
        this.surfaceHolder.unlockCanvasAndPost(canvas);
    }

    /**
     * Recording size follows the fill flags: both give the view size, fillWidth alone gives view
     * width by the drawable's intrinsic height, and fillHeight alone gives intrinsic width by view
     * height. Example: a 480x800 view with fillWidth only and a drawable 64 high records a 480x64
     * tiled strip.
     */
    protected void recordBackgroundPicture(Picture pic) {
        Canvas canvas=null;

        if(this.fillWidth && this.fillHeight) {
            this.clipRect.set(0, 0, this.viewWidth, this.viewHeight);
            canvas = pic.beginRecording(this.viewWidth, this.viewHeight);
        } else if(this.fillWidth) {
            this.clipRect.set(0, 0, this.viewWidth, this.background.getIntrinsicHeight());
            canvas = pic.beginRecording(this.viewWidth, this.background.getIntrinsicHeight());
        } else if(this.fillHeight) {
            this.clipRect.set(0, 0, this.background.getIntrinsicWidth(), this.viewHeight);
            canvas = pic.beginRecording(this.background.getIntrinsicWidth(), this.viewHeight);
        }

        CanvasUtils.drawDrawableTiled(canvas, clipRect, background);
        // clipRect is put back to the full view because drawNow uses it as its redraw region.
        this.clipRect.set(0, 0, this.viewWidth, this.viewHeight);
    }

    /**
     * Same sizing rules as recordBackgroundPicture, using the content bitmap's width and height in
     * place of the drawable's intrinsic size.
     */
    protected void recordContentPicture(Picture pic, Paint paint) {
        Canvas canvas = null;
        if(this.fillWidth && this.fillHeight) {
            this.clipRect.set(0, 0, this.viewWidth, this.viewHeight);
            canvas = pic.beginRecording(this.viewWidth, this.viewHeight);
        } else if(this.fillWidth) {
            this.clipRect.set(0, 0, this.viewWidth, this.contentBitmap.getHeight());
            canvas = pic.beginRecording(this.viewWidth, this.contentBitmap.getHeight());
        } else if(this.fillHeight) {
            this.clipRect.set(0, 0, this.contentBitmap.getWidth(), this.viewHeight);
            canvas = pic.beginRecording(this.contentBitmap.getWidth(), this.viewHeight);
        }

        CanvasUtils.drawBitmapTiled(canvas, paint, clipRect, contentBitmap);
        this.clipRect.set(0, 0, this.viewWidth, this.viewHeight);
    }

    @Override
    public void drawFrame(Rect dirty)
    {
        if(this.surfaceReady) {
            if(!this.dirty || this.controls == null) {
                this.drawInto(dirty);
                return;
            }

            // Measures how long stepping and drawing took, so the next frame is delayed only by
            // the rest of the 25 ms budget.
            long now = System.currentTimeMillis();
            boolean needsMore = false;

            for(int i = 0; i < this.controls.size(); ++i) {
                UiComponent ctrl = (UiComponent)this.controls.get(i);
                if(ctrl != null && ctrl.stepAnimations()) {
                    needsMore = true;
                }
            }

            this.drawInto(dirty);
            if(needsMore) {
                long elapsed = System.currentTimeMillis() - now;
                // Example: stepping and drawing took 10 ms, so message 0 is sent after 15 ms;
                // after 30 ms it is sent at once.
                if(elapsed < 25) {
                    this.redrawHandler.sendEmptyMessageDelayed(0, 25 - elapsed);
                } else {
                    this.redrawHandler.sendEmptyMessage(0);
                }
            } else {
                // The animation pass is over: clear the flag and the single-control shortcut, and
                // tell the listener with a null tick.
                this.dirty = false;
                this.cachedControl = null;
                if(this.listener != null) {
                    this.listener.onTick(null);
                }

                // Visible controls are stepped once more, and if any still reports work, another
                // frame is queued through scheduleDraw.
                boolean anyDirty = false;
                for(int idx = 0; idx < this.controls.size(); ++idx) {
                    UiComponent item = (UiComponent)this.controls.get(idx);
                    if(item != null) {
                        if(item.isVisible() && item.stepAnimations()) {
                            anyDirty = true;
                        }
                    }
                }

                if(anyDirty) {
                    this.scheduleDraw();
                }
            }
        }
    }

    @Override
    public void setListener(AnimatorListener listener)
    {
        this.listener = listener;
    }

    /**
     * The host is set before the control is added and told it is attached; a null control or list
     * is ignored, and the list does not check for duplicates.
     */
    public void addControl(UiComponent control)
    {
        if(this.controls != null && control != null) {
            control.setControlHost(this);
            this.controls.add(control);
            if(control != null) {
                control.updateAttached();
            }

            if(this.pendingOffset != 0) {
                control.setDimAlpha(this.pendingOffset);
            }
        }

    }

    /**
     * Paints one full frame in order: fill color or clear, background, content bitmap, bottom
     * fade, then the visible controls. It returns true if any control's draw returned true, and
     * false at once for a zero-sized view.
     */
    public boolean drawControls(Canvas canvas, Rect dirty)
    {
        boolean anyDirty = false;
        if(this.viewWidth <= 0 || this.viewHeight <= 0) {
            return anyDirty;
        }

        // -100 means no fill; without a fill, clearBackground wipes the canvas to transparent with
        // PorterDuff CLEAR.
        if(this.backgroundColor != -100) {
            canvas.drawColor(this.backgroundColor);
        } else if(this.clearBackground) {
            canvas.drawColor(-1, PorterDuff.Mode.CLEAR);
        }

        // background
        if(this.background != null) {
            if(this.drawMode == 0) {
                if(this.fillWidth && this.fillHeight) {
                    this.background.setBounds(0, 0, this.viewWidth, this.viewHeight);
                } else if(this.fillWidth) {
                    this.background.setBounds(0, 0, this.viewWidth, this.background.getIntrinsicHeight());
                } else if(this.fillHeight) {
                    this.background.setBounds(0, 0, this.background.getIntrinsicWidth(), this.viewHeight);
                }

                this.background.draw(canvas);
            } else if(drawMode == 1) {
                this.picture.draw(canvas);
            }
        }

        // content
        if(this.contentBitmap != null) {
            if(this.drawMode == 0) {
                CanvasUtils.drawBitmapAt(canvas, paint, 0, 0, contentBitmap);
            } else if(this.drawMode == 1) {
                this.picture.draw(canvas);
            }

            // fade the bottom edge of the content bitmap into the background color
            if(this.showFadeEdge && this.contentBitmap.getHeight() < this.viewHeight) {
                if(this.fadeHeight == -1) {
                    this.fadeHeight = ResourceUtils.getDimen(R.dimen.ui_component_fade_height);
                }

                if(this.fadeGradient == null) {
                    // The gradient runs from fadeHeight above the bitmap's bottom to that bottom,
                    // from backgroundColor with its alpha masked off (0x00FFFFFF) to
                    // backgroundColor itself. Example: a bitmap 300 high with fadeHeight 40 gives
                    // a band from y 260 to 300.
                    this.fadeGradient = new LinearGradient(0.0F, this.contentBitmap.getHeight() - this.fadeHeight, 0.0F, this.contentBitmap.getHeight(), 16777215 & backgroundColor, backgroundColor, Shader.TileMode.CLAMP);
                }

                this.paint.setShader(this.fadeGradient);
                // clipRect is borrowed for the band and reset to the full view afterwards, since
                // drawNow uses it as its redraw region.
                clipRect.set(0, this.contentBitmap.getHeight() - this.fadeHeight, this.viewWidth, this.contentBitmap.getHeight());
                CanvasUtils.drawRectStyled(canvas, paint, clipRect, true);
                this.paint.setShader(null);
                clipRect.set(0, 0, this.viewWidth, this.viewHeight);
            }
        }

        // draw controls
        if(this.controls != null) {
            for(int i = 0; i < this.controls.size(); ++i) {
                UiComponent ctrl = (UiComponent)this.controls.get(i);
                if(ctrl != null && ctrl.isVisible()) {
                    // save, translate and restore let each control draw in its own coordinates
                    // without shifting the ones after it.
                    canvas.save();
                    canvas.translate(ctrl.getLeft(), ctrl.getTop());
                    if(ctrl.draw(canvas, dirty)) {
                        anyDirty = true;
                    }

                    canvas.restore();
                }
            }
        }

        return anyDirty;
    }

    /**
     * While dirty with a cachedControl set, only that control redraws itself. Otherwise the
     * surface is locked (the dirty rect or all of it), drawn, posted and followed by
     * frameCallback. A null canvas draws nothing and returns false.
     */
    protected boolean drawInto(Rect dirty)
    {
        boolean anyDirty = false;
        if(this.dirty && this.cachedControl != null) {
            anyDirty = this.cachedControl.drawImmediately();
        } else {
            Canvas canvas = this.lockCanvas(dirty);
            if(canvas != null) {
                anyDirty = this.drawControls(canvas, dirty);
                this.surfaceHolder.unlockCanvasAndPost(canvas);
                if(this.frameCallback != null) {
                    this.frameCallback.run();
                }
            }
        }

        return anyDirty;
    }

    @Override
    public UiComponent getActiveControl()
    {
        return this.activeControl;
    }

    @Override
    public void requestDraw(Rect dirty) {
        // Removing queued message 1 first means only the latest rectangle stays waiting in the
        // handler.
        Message msg = Message.obtain();
        msg.what = 1;
        msg.obj = dirty;
        this.redrawHandler.removeMessages(1);
        this.redrawHandler.sendMessage(msg);
    }

    @Override
    public void setOverlayControl(UiComponent overlay)
    {
        this.overlayControl = overlay;
    }

    @Override
    public boolean isAnimating()
    {
        // Always false for this view.
        return false;
    }

    @Override
    public UiComponent getContextControl()
    {
        return this.contextControl;
    }

    /**
     * Lets every visible control refresh its children after a size change, then redraws at once.
     */
    protected void notifyControlsLayout()
    {
        if(this.controls != null) {
            for (int idx = 0; idx < this.controls.size(); ++idx) {
                UiComponent item = (UiComponent)this.controls.get(idx);
                if(item.isVisible()) {
                    item.updateChildren();
                }
            }

            this.drawNow();
        }
    }

    @Override
    public void focusControl(UiComponent candidate)
    {
        this.setFocusedControl(candidate);
    }

    @Override
    public int getViewWidth()
    {
        return this.viewWidth;
    }

    /**
     * Stops the focused control's animations and invalidates it before dropping focus, so it is
     * left in a settled state.
     */
    public void clearActiveControl()
    {
        if(this.activeControl != null) {
            this.activeControl.stopAllAnimations();
            this.activeControl.invalidateFull();
            this.activeControl = null;
        }
    }

    @Override
    public void setContextControl(UiComponent ctrl)
    {
        this.contextControl = ctrl;
    }

    @Override
    public int getViewHeight()
    {
        return this.viewHeight;
    }

    @Override
    public void addPendingControl(UiComponent ctrl)
    {
        // Created lazily; the same control can be queued more than once.
        if(this.pendingControls == null) {
            this.pendingControls = new Vector();
        }

        this.pendingControls.add(ctrl);
    }

    @Override
    public boolean isDirty()
    {
        return this.dirty;
    }

    /**
     * Only a touchable, visible control can take focus, and the previous one gets onFocusLost with
     * the new one before the switch. Passing the current control again changes nothing, an
     * untouchable or hidden candidate leaves focus as it is, and null clears focus through
     * clearActiveControl.
     */
    public void setFocusedControl(UiComponent candidate) {
        if (candidate != null) {
            if (candidate.isTouchable() && candidate.isVisible()) {
                if (this.activeControl == null) {
                    this.activeControl = candidate;
                } else if (this.activeControl != candidate) {
                    this.activeControl.onFocusLost(candidate);
                    this.activeControl = candidate;
                }
            }
        } else {
            this.clearActiveControl();
        }

    }

    @Override
    public boolean isFocusLocked()
    {
        return this.focusLocked;
    }

    @Override
    public void clearControls(boolean flush)
    {
        if(this.pendingControls != null) {
            while(this.pendingControls.size() > 0) {
                UiComponent p = (UiComponent)this.pendingControls.remove(0);
                p.stopAllAnimations();
            }
        }

        if(this.activeControl != null) {
            this.activeControl.stopAllAnimations();
            if(flush) {
                this.activeControl.invalidateFull();
            }

            this.activeControl = null;
        }
    }

    @Override
    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public void markDirty()
    {
        // Only the change from clean to dirty starts a draw; further calls do nothing until
        // drawFrame clears the flag. Without a surface the flag stays set and surfaceCreated draws
        // later.
        if(!this.dirty) {
            this.dirty = true;
            if(this.surfaceReady) {
                this.drawNow();
            }
        }

    }

    @Override
    public void drawNow()
    {
        // Synchronous: runs a full drawFrame on the caller's thread for the current clipRect.
        this.drawFrame(this.clipRect);
    }

    @Override
    public void scheduleDraw()
    {
        // Removing queued message 0 first keeps at most one frame request waiting.
        this.redrawHandler.removeMessages(0);
        this.redrawHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Controls are told they are attached from last to first, then the global listener is
        // registered and every control is marked for refresh.
        if(this.controls != null) {
            for (int i2 = this.controls.size() - 1; i2 >= 0; --i2) {
                UiComponent control = (UiComponent) this.controls.get(i2);
                control.updateAttached();
            }
        }

        AppEngine.getInstance().getListenerRegistry().addListener(this.globalListener);
        this.startControls();
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo info) {
        // Only the topmost control is asked; if it is hidden the view offers no input connection,
        // even when a lower control is visible.
        if (this.controls != null && this.controls.size() > 0) {
            UiComponent ctrl = (UiComponent) this.controls.get(this.controls.size() - 1);
            if (ctrl != null && ctrl.isVisible() && ctrl != null) {
                return ctrl.onCreateInputConnection(info);
            }
        }

        return null;
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        if(this.controls != null) {
            // Controls are detached from last to first. Focus is dropped without stopping its
            // animations, unlike clearActiveControl, and pending controls are still drained.
            for (int i2 = this.controls.size() - 1; i2 >= 0; --i2) {
                UiComponent control = (UiComponent) this.controls.get(i2);
                control.detach();
            }
        }

        AppEngine.getInstance().getListenerRegistry().removeListener(this.globalListener);
        this.activeControl = null;

        if (this.pendingControls != null) {
            while (this.pendingControls.size() > 0) {
                UiComponent pending = (UiComponent) this.pendingControls.remove(0);
                pending.stopAllAnimations();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean consumed = false;
        // The focused control sees the key first; the default View handling runs only if it does
        // not consume it.
        if(this.activeControl != null) {
            consumed = this.activeControl.dispatchKeyDown(keycode, event);
        }

        return (consumed) ? consumed : super.onKeyDown(keycode, event);
    }

    @Override
    public boolean onKeyPreIme(int keycode, KeyEvent event) {
        // Only the topmost visible control gets keys before the IME; returning false lets the IME
        // handle the key as usual.
        if (this.controls != null && this.controls.size() > 0) {
            UiComponent ctrl = (UiComponent) this.controls.get(this.controls.size() - 1);
            if (ctrl != null && ctrl.isVisible() && ctrl != null) {
                return ctrl.dispatchKeyMultiple(keycode, event);
            }
        }

        return false;
    }

    @Override
    public boolean onKeyUp(int keycode, KeyEvent event)
    {
        // Short-circuit: View's default handling runs only when there is no focused control or it
        // does not consume the key.
        return (this.activeControl != null && this.activeControl.dispatchKeyUp(keycode, event)) || super.onKeyUp(keycode, event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        super.onLayout(changed, l, t, r, b);
        // Layout is where a new measured size is applied to the hosted controls.
        this.updateLayoutIfResized();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Takes the parent's offered sizes whatever the spec mode is, so the view fills the space
        // it is given; an unspecified spec of 0 leaves nothing drawn.
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        int h = View.MeasureSpec.getSize(heightMeasureSpec);
        this.setMeasuredDimension(w, h);
        this.measuredWidth = w;
        this.measuredHeight = h;
    }

    private void updateLayoutIfResized()
    {
        // Runs only when the size changed. setSize comes first because recording and layout read
        // the new size and clipRect, and notifyControlsLayout finishes with a redraw.
        if(this.viewWidth != this.measuredWidth || this.viewHeight != this.measuredHeight) {
            this.setSize(this.measuredWidth, this.measuredHeight);
            this.recordBackground();
            this.layoutControls();
            this.notifyControlsLayout();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Hit-testing runs from the topmost control down; the first control whose
        // findTouchTargetAt returns non-null wins.
        if(this.touchEnabled && this.controls != null) {
            int x = (int)event.getX();
            int y = (int)event.getY();
            UiComponent control = null;

            for(int idx = controls.size() - 1; idx >= 0; idx--) {
                UiComponent current = (UiComponent) controls.get(idx);
                if(current != null && current.isVisible() && current != null) {
                    control = current.findTouchTargetAt(event, x, y);
                    if(control != null) break;
                }
            }

            if(event.getAction() != MotionEvent.ACTION_UP) {
                if(event.getAction() == MotionEvent.ACTION_CANCEL) {
                    this.cancelTouch();
                } else if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    this.setFocusedControl(control);
                }
            }

            // Returns false, telling Android the event was not handled, only when the hit target
            // is a SimpleControl; disabled touch or no hit still report it as handled.
            return !(control instanceof SimpleControl);
        }

        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        // Consumed when trackball is disabled or when any visible control, tried from the top,
        // finds a target for the event; otherwise left to the framework.
        if(this.trackballEnabled && this.controls != null) {
            for(int i2 = this.controls.size() - 1; i2 >= 0; --i2) {
                UiComponent control = (UiComponent) this.controls.get(i2);
                if(control != null && control.isVisible() && control.findTouchTarget(event) != null) {
                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    @Override
    public void cancelTouch()
    {
        // Flushes so the control that had focus is invalidated as well as stopped.
        this.clearControls(true);
    }

    @Override
    public void setVisibility(int visibility)
    {
        super.setVisibility(visibility);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        this.surfaceReady = true;
        // The first draw shows whatever was marked dirty while the surface was missing; if that
        // leaves dirty false, a second plain frame is drawn.
        this.drawNow();
        if(!this.dirty) {
            this.drawNow();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // From now on drawFrame draws nothing and markDirty only sets the flag.
        this.surfaceReady = false;
    }
}
