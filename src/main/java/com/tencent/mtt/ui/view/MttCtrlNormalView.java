/*
 * Hosts a flat list of UiComponent controls inside one Android View and acts as their ControlHost:
 * it sizes them, paints a background and then each control, and routes touch, trackball and key
 * input to them. Size flows from onMeasure into onLayout, which calls setViewSize, layoutControls
 * and relayoutControls whenever the measured size differs from the stored one. Controls later in
 * the list are painted on top, and they are asked first for touches, trackball events, input
 * connections and pre-IME keys. Key down and key up go to the focused control instead. markDirty
 * starts a redraw loop that onDraw keeps going while any control still steps animations, and
 * releaseAll leaves controls null, which turns most methods into no-ops.
 */
package com.tencent.mtt.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.engine.skin.Completable;
import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.SimpleControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * UI控件基本容器 UiComponents Container
 */
public class MttCtrlNormalView extends View implements ControlHost 
{

	/**
	 * 控件列表
	 */
	protected List controls;
	/**
	 * 视图宽度
	 */
	protected int viewWidth;
	/**
	 * 视图高度
	 */
	protected int viewHeight;
	/**
	 * 测量宽度
	 */
	protected int measuredWidth;
	/**
	 * 测量高度
	 */
	protected int measuredHeight;
	/**
	 * 焦点控件
	 */
	private UiComponent focusedControl = null;
	
	/**
	 * 主控件
	 */
	private UiComponent mainControl;
	
	/**
	 * Stored by setContextControl and returned by getContextControl; the view itself never reads
	 * it for input or drawing, and releaseAll releases it.
	 */
	private UiComponent hoverControl = null;
	/**
	 * 清除背景颜色,设置此值后将始终清空背景。
	 */
	protected int clearColor = -100;
	
    /**
     * Receives message 0 from onDraw while controls still report running animations; releaseAll
     * sets it to null.
     */
    private MttCtrlNormalViewHandler handler = new MttCtrlNormalViewHandler(this);
	
	/**
	 * Set by markDirty and read by isDirty; onDraw clears it once no control reports further
	 * animation steps.
	 */
	private boolean redrawPending = false;
	/**
	 * 0 draws the background once, 1 tiles it; any other value skips both background images.
	 */
	private byte backgroundMode = 0;
	/**
	 * 使用控件宽度来适应窗口宽度
	 */
	protected boolean fitWidth = true;
	/**
	 * 使用控件高度适应窗口高度
	 */
	protected boolean fitHeight = true;
	private boolean dirtyFlag = false;
    
    /**默认背景*/
	protected Bitmap backgroundBitmap;

    /**设置此图片背景*/
    protected Drawable backgroundDrawable;
    private LinearGradient gradient;
	
	protected boolean touchEnabled = true;
	private boolean trackballEnabled = true;
	
	private Vector pendingControls;
	/**
	 * Last alpha given to setControlInset; addControl applies it to new controls only when it is
	 * non-zero.
	 */
	private int controlInset = 0;
	/**
	 * 绘图设备
	 */
	protected Paint paint;
	
	/**
	 * 绘图剪切区
	 */
	private Rect clipRect;
	
	private AnimatorListener callbackTarget;
	
	/** 能否绘制 **/
	private boolean drawEnabled = true;

	

	/**
	 * When true and the background bitmap is shorter than the view, onDraw fades the bitmap's
	 * bottom edge into clearColor.
	 */
	private boolean gradientEnabled = false;
	/**
	 * -1 means not yet loaded; onDraw reads the dimension resource on first use and keeps it.
	 */
	private int gradientHeight = -1;
	private Picture picture;
	private Completable screenListener = new NormalViewScrollListener(this);
	/**
	 * Skin indices read in the constructor; onAttachedToWindow compares them with the current
	 * settings to detect a skin change made while the view was detached.
	 */
	private int skinIndex = -1;
	private int lastSkinIndex = -1;
	/**
	 * The canvas is checked for hardware acceleration only on the first frame that passes the size
	 * check; isAnimating returns the result, so it stays false until then.
	 */
	private boolean hardwareChecked = false;
	private boolean hardwareActive = false;

	public MttCtrlNormalView(Context context) {
		this(context, null);
	}

	public MttCtrlNormalView(Context context, AttributeSet as) {
		this(context, as, false);
	}

	/**
	 * The third argument decides whether an empty ControlGroup is added as the first control; the
	 * other constructors pass false.
	 */
	public MttCtrlNormalView(Context context, AttributeSet as, boolean bs) {
		super(context, as);
		
		SettingsStore settingsStore = AppEngine.getInstance().getSettingsStore();
		skinIndex = settingsStore.getSkinIndex();
		lastSkinIndex = settingsStore.getLastSkinIndex();
		
		paint = new Paint();
		initView(context);
		setupControls(bs);
	}

	private void initView(Context context) {
		// 需要绘制
		this.setWillNotDraw(false);
		this.setWillNotCacheDrawing(true);
		// 设置可点击
		this.setClickable(true);
		this.setLongClickable(true);
		this.setFocusableInTouchMode(true);
		this.setFocusable(true);
		// Requesting focus here lets onKeyDown and onKeyUp reach the view without an extra tap.
		this.requestFocus();
		this.setBackgroundColor(0);
	}
	
	/**
	 * Must run before addControl, which does nothing while controls is null.
	 */
	private void setupControls(boolean y) {
		this.navigator = new ScrollController(this);
		this.controls = new ArrayList();
		if (y) {
			addControl(new ControlGroup(this));
		}
	}

	// 清除焦点控件
	public void releaseFocusedControl() {
		// Unlike clearControls, this also calls invalidateFull so the old focus look is repainted.
		if (focusedControl != null) {
			focusedControl.stopAllAnimations();
			focusedControl.invalidateFull();
			focusedControl = null;
		}
	}

	// 清除当前view的所有数据内容
	public void releaseAll() {
		if (controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				UiComponent control = (UiComponent) controls.get(i);
				if (control != null) {
					control.release();
				}
			}
			controls.clear();
			controls = null;
		}
		if (backgroundBitmap != null) {
			backgroundBitmap.recycle();
			backgroundBitmap = null;
		}
		viewWidth = 0;
		viewHeight = 0;

		if (focusedControl != null) {
			focusedControl.release();
			focusedControl = null;
		}
		if (pendingControls != null) {
			pendingControls.removeAllElements();
			pendingControls = null;
		}
		if (hoverControl != null) {
			hoverControl.release();
			hoverControl = null;
		}
		backgroundDrawable = null;
		picture = null;
		handler = null;
		if (mainControl != null)
        {
            mainControl.release();
            mainControl = null;
        }
		if (mainControl != null)
        {
            mainControl.release();
            mainControl = null;
        }
		navigator = null;
		gradient = null;
		callbackTarget = null;
	}

	// 重新布置控件
	@Override
	public void layoutControls() {
		if (viewWidth > 0 && viewHeight > 0 && controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				UiComponent control = (UiComponent) controls.get(i);
				if (control != null) 
				{
					// 视图宽度适应
					if (control.widthSpec == 2147483646) {
						control.setWidth(viewWidth - control.left
								- control.marginRight);
					}
					if (control.heightSpec == 2147483646) {
						control.setHeight(viewHeight - control.top
								- control.marginBottom);
					}
					// 重新设置控件区域
					if (!control.isOutOfFlow()) {
						control.setPosition(control.left, control.top);
					}
					control.layoutChildren();
				}
			}
		}
	}

	/**
	 * Lays the controls out at the view's size as at their resting place: a page set one width to
	 * the side to slide in or out keeps that place but takes the view's full width, which later
	 * layouts during the slide keep.
	 */
	public void finishTransition() {
		// Unlike layoutControls, this skips the size and null checks and does not call
		// setPosition.
		for (int i = 0; i < controls.size(); i++) {
			UiComponent control = (UiComponent) controls.get(i);
			if (control.widthSpec == 2147483646) {
				control.setWidth(viewWidth - control.marginRight);
				control.setWidth(Integer.MAX_VALUE);
			}
			if (control.heightSpec == 2147483646) {
				control.setHeight(viewHeight - control.top - control.marginBottom);
			}
			control.layoutChildren();
		}
	}

	/**
	 * Called after layoutControls on a size change; only visible controls update their children,
	 * and the view is then invalidated once.
	 */
	protected void relayoutControls() {
		if (controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				UiComponent control = (UiComponent) controls.get(i);
				if (control.isVisible()) {
					control.updateChildren();
				}
			}
			drawNow();
		}
	}

	// 清空控件
	@Override
	public void clearControls(boolean isExcuteTask) {
        if (pendingControls != null) {
            while (pendingControls.size() > 0) {
                ((UiComponent) pendingControls.remove(0)).stopAllAnimations();
            }

        }
        
		if (focusedControl != null) {
			focusedControl.stopAllAnimations();
			if (isExcuteTask) {
				drawNow();
			}
			focusedControl = null;
		}
		
	}

	// 清空控件
	public void dismissControls() {
		if (this.controls != null) {
			for (int i = controls.size() - 1; i >= 0; i--) {
				UiComponent control = (UiComponent) controls.get(i);
				control.stopAllAnimations();
			}
		}
	}

	@Override
	public InputConnection onCreateInputConnection(EditorInfo edtInfo) {
		InputConnection conn = null;
		if (controls != null && controls.size() > 0) {
			UiComponent control = (UiComponent) controls.get(controls.size() - 1);
			if (control != null && control.isVisible() && control != null) {
				conn = control.onCreateInputConnection(edtInfo);
			}
		}
		return conn;
	}

	/**
	 * The host is set before the control is added so that updateAttached can already reach this
	 * view.
	 */
	public void addControl(UiComponent ctrl) {
		if (this.controls != null && ctrl != null) {
			ctrl.setControlHost(this);
			this.controls.add(ctrl);
			ctrl.updateAttached();
			if (controlInset != 0) {
				ctrl.setAlpha(controlInset);
			}
		}
	}

	public void removeControl(UiComponent control) {
		if (this.controls != null && control != null) {
			this.controls.remove(control);
			control.detach();
		}
	}

	/**
	 * A value of 0 is also stored and pushed to every existing control, but addControl skips
	 * applying 0 to later controls.
	 */
	public void setControlInset(int alpha) {
		this.controlInset = alpha;
		if (this.controls != null) {
			for (int i = 0; i < controls.size(); i++) {
				UiComponent control = (UiComponent) controls.get(i);
				control.setAlpha(alpha);
			}
		}
	}
	
	public void setAlphaAll(int value)
	{
	    if (this.controls != null) {
            for (int i = 0; i < controls.size(); i++) {
                UiComponent control = (UiComponent) controls.get(i);
                if (control != null)
                {
                    control.onStateChanged(value);
                }
            }
        }
	}

	/**
	 * 设置背景标识
	 * 
	 * @param mode
	 */
	public void setBackgroundMode(byte mode) {
		this.backgroundMode = mode;
	}
	
	@Override
	public boolean isDirty()
    {
        return redrawPending;
    }
	
	public void setGradientEnabled(boolean enabled)
    {
        this.gradientEnabled = enabled;
    }

	/**
	 * 设置视图的尺寸
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public void setViewSize(int width, int height) {
		this.viewWidth = width;
		this.viewHeight = height;
		 // The clip rectangle is created lazily here; onDraw only reaches code that uses it after
		 // this has run with positive sizes.
		 if (clipRect == null) {
	        clipRect = new Rect();
	      }
	        clipRect.set(0, 0, viewWidth, viewHeight);
	}

	@Override
	public int getViewWidth() {
		return this.viewWidth;
	}

	@Override
	public int getViewHeight() {
		return this.viewHeight;
	}

	public void setClearColor(int color) {
		this.clearColor = color;
	}

	/**
	 * 设置背景图片id
	 * 
	 * @param drawableId
	 *            背景图片的资源id
	 */
	public void setBackgroundRes(int drawableId) {
	    setBackdropDrawable(ResourceUtils.getDrawable(drawableId));
	}

    /**
     * 设置背景图片
     * 
     * @param background
     *            背景图片
     */
    public void setBackdropDrawable(Drawable background) {
        this.backgroundDrawable = background;
    }
    
    public void setBackgroundBitmap(Bitmap background) {
        this.backgroundBitmap = background;
    }
    
    /**
     * 设置背景
     */
	public void setDefaultBackground() {
	    setBackgroundResource(R.drawable.transparent);
	}

	@Override
	public void drawFrame(Rect dirty) {
		invalidate(dirty);
	}

	@Override
	public void requestDraw(Rect dirty) {
		// postInvalidate is used so the request may come from a non-UI thread; a null rectangle is
		// ignored rather than redrawing everything.
		if (dirty != null) {
			postInvalidate(dirty.left, dirty.top, dirty.right, dirty.bottom);
		}
	}

	@Override
	public void setContextControl(UiComponent control) {
		hoverControl = control;
	}

	@Override
	public void cancelTouch() {
		clearControls(true);
	}

	@Override
	public void scheduleDraw() {
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Drawing order is clear color, background drawable, background bitmap, optional gradient,
		// then controls in list order, so later controls cover earlier ones.
		if (drawEnabled && viewWidth > 0 && viewHeight > 0) {
			// 检测是否使用硬件加速绘图, 只执行一次检测
			if (!hardwareChecked) {
				if (DeviceInfo.getSdkVersion() >= Build.VERSION_CODES.HONEYCOMB) {
					hardwareActive = canvas.isHardwareAccelerated();
				}
				hardwareChecked = true;
			}
			// -100 means no clear color: the canvas is not filled and keeps whatever lies beneath.
			if (clearColor != -100) {
				canvas.drawColor(clearColor);
			}

			// 背景图片绘制
			if (backgroundDrawable != null) {
				boolean check = true;
				// A BitmapDrawable whose bitmap is missing or recycled is skipped rather than
				// drawn.
				if (backgroundDrawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable)backgroundDrawable).getBitmap();
                    if (bitmap == null || bitmap.isRecycled()) {
                        check = false;
                    }
                }
				if (check) {
                    // If neither fitWidth nor fitHeight is set, the drawable keeps whatever bounds
                    // it already had.
                    if (backgroundMode == 0) { // 静
                        if (fitWidth && fitHeight){
                            backgroundDrawable.setBounds(0, 0, viewWidth, viewHeight);
                        } else if (fitWidth) {
                            backgroundDrawable.setBounds(0, 0, viewWidth, backgroundDrawable.getIntrinsicHeight());
                        } else if (fitHeight) {
                            backgroundDrawable.setBounds(0, 0, backgroundDrawable.getIntrinsicWidth(), viewHeight);
                        }
                        backgroundDrawable.draw(canvas);
                    } else if (backgroundMode == 1) {// 重复
                        if (fitWidth && fitHeight) {
                            clipRect.set(0, 0, viewWidth, viewHeight);
                        } else if (fitWidth) {
                            clipRect.set(0, 0, viewWidth, backgroundDrawable.getIntrinsicHeight());
                        } else if (fitHeight) {
                            clipRect.set(0, 0, backgroundDrawable.getIntrinsicWidth(), viewHeight);
                        }
                        CanvasUtils.drawDrawableTiled(canvas, clipRect, backgroundDrawable);
                    }
                }
			}

			// 默认背景图片绘制
			if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
				if (backgroundMode == 0) {//静
				    CanvasUtils.drawBitmapAt(canvas, paint, 0, 0, backgroundBitmap);
				} else if (backgroundMode == 1) {// 重复
				    if (fitWidth && fitHeight) {
	                    clipRect.set(0, 0, viewWidth, viewHeight);
	                } else if (fitWidth) {
	                    clipRect.set(0, 0, viewWidth, backgroundBitmap.getHeight());
	                } else if (fitHeight) {
	                    clipRect.set(0, 0, backgroundBitmap.getWidth(), viewHeight);
	                }
				    CanvasUtils.drawBitmapTiled(canvas, paint, clipRect, backgroundBitmap);
				}
				
				// 背景图片不足视图高度时在其底部绘制渐变
				if (gradientEnabled && backgroundBitmap.getHeight() < viewHeight)
                {
                    if (gradientHeight == -1) {
                        gradientHeight = ResourceUtils.getDimen(R.dimen.center_view_shadow_height);
                    }
                    if (gradient == null) {
                        // Built once and reused on later frames. With clearColor 0xFF202020 the
                        // start color is 0x00202020, so the band fades from transparent to the
                        // clear color over gradientHeight pixels above the bitmap's bottom edge.
                        gradient = new LinearGradient(0, backgroundBitmap.getHeight() - gradientHeight, 0, backgroundBitmap.getHeight(), 0x00ffffff & clearColor, clearColor, Shader.TileMode.CLAMP);
                    }
                    paint.setShader(gradient);
                    clipRect.set(0, backgroundBitmap.getHeight() - gradientHeight, viewWidth, backgroundBitmap.getHeight());
                    CanvasUtils.drawRectStyled(canvas, paint, clipRect, true);
                    // The shader is removed and the clip rectangle is reset so that later drawing
                    // with the shared paint and rectangle is not affected.
                    paint.setShader(null);
                    clipRect.set(0, 0, viewWidth, viewHeight);
                }
			}

			// 以下为控件绘制规则
			if (controls != null) {
				/**
				 * 是否在遍历自刷新项目控件
				 */
				boolean inSelfRefreshing = false;
				UiComponent control = null;
				// The first pass steps each control's animations and finds out whether any control
				// still wants self-refreshing frames; the draw pass below runs either way.
				if (redrawPending) {
					for (int i = 0; i < controls.size(); i++) {
						control = (UiComponent) controls.get(i);
						if (control != null && control.stepAnimations()) {
							inSelfRefreshing = true;
						}
					}
				}
				for (int i = 0; i < controls.size(); i++) {
					control = (UiComponent) controls.get(i);
					if (control != null && control.isVisible()&& control != null) {
						// Each control draws in its own coordinates: the canvas is translated to
						// its absolute position and restored afterwards, and the result of draw is
						// ignored.
						canvas.save();
						canvas.translate(control.getAbsoluteX(), control.getAbsoluteY());
						//渲染失败仍继续渲染 
						if(control.draw(canvas, null))
						{
								
						}
						canvas.restore();
					}
				}
				if (redrawPending) {
					if (inSelfRefreshing) {
						// The loop continues through the handler; redrawPending stays true so the
						// next frame steps animations again.
						handler.sendEmptyMessage(0);
					} else {
						// The loop ends here: the listener gets onTick(null), and visible controls
						// are stepped once more; a true result from that step requests one more
						// frame through postInvalidate without restarting the loop.
						redrawPending = false;
						if (callbackTarget != null) {
							callbackTarget.onTick(null);
						}
						boolean clear = false;
						for (int i = 0; i < controls.size(); i++) {
							control = (UiComponent) controls.get(i);
							if (control != null && control.isVisible()) {
								if (control.stepAnimations()) {
									clear = true;
								}
							}
						}
						if (clear) {
						    scheduleDraw();
						}
					}
				}
				// Runs after every frame that reaches the control pass, whenever updater is set.
				if (updater != null) {
					updater.run();
				}
			}	
		}
	}

	
	/**
	 * 设定是否响应触摸
	 * 
	 * @param enable
	 *            是否响应触摸
	 */
	@Override
	public void setTouchEnabled(boolean enable) {
		this.touchEnabled = enable;
	}

	/**
	 * 设置视图对象是否垂直方向填满
	 * 
	 * @param fill
	 */
	public void setFitHeight(boolean fill) {
		this.fitHeight = fill;
	}

	// 标识需要重新绘制，在重绘时会有处理器
	@Override
	public void markDirty() {
		// This sets the flag that makes onDraw step animations, then invalidates so that the loop
		// starts on the next frame.
		redrawPending = true;
		this.drawNow();
	}

	// 立即绘制
	@Override
	public void drawNow() {
		invalidate();

	}

	/**
	 * Passes the current skin index from settings to each control, not the snapshot kept in
	 * skinIndex.
	 */
	public void updateDensity() {
		if (this.controls == null) {
			return;
		}
		if (controls.size() >= 1) {
			SettingsStore settingsStore = AppEngine.getInstance()
					.getSettingsStore();
			int index = settingsStore.getSkinIndex();

			for (int i = 0; i < controls.size(); i++) {
				UiComponent control = (UiComponent) controls.get(i);
				if (control != null) {
					control.onSkinChanged(index);
				}
			}
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (controls != null) {
			// Controls are reattached in reverse order; the listener is registered here and
			// removed in onDetachedFromWindow, so it stays registered only while the view is
			// attached.
			for (int i = controls.size() - 1; i >= 0; i--) {
				UiComponent ctrl = (UiComponent) controls.get(i);
				ctrl.updateAttached();
			}
		}
		AppEngine.getInstance().getListenerRegistry().addListener(screenListener);
		
		// 如果设置值发生了变化，则通知控件处理变化
		SettingsStore settingsStore = AppEngine.getInstance().getSettingsStore();
		int currentSkinIndex = settingsStore.getSkinIndex();
		int currentLastSkinIndex = settingsStore.getLastSkinIndex();
		// A change in either index updates both snapshots and flags every control for refresh
		// through onScreenChanged.
		if (currentSkinIndex != skinIndex || currentLastSkinIndex != lastSkinIndex) {
			skinIndex = currentSkinIndex;
		    lastSkinIndex = currentLastSkinIndex;
		    
		    onScreenChanged();

		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
			if (controls != null) {
				for (int i = controls.size() - 1; i >= 0; i--) {
					UiComponent ctrl = (UiComponent) controls.get(i);
					ctrl.detach();
				}
			}
			AppEngine.getInstance().getListenerRegistry().removeListener(screenListener);

	        // Focus is dropped without stopping the control's animations, unlike clearControls;
	        // pending controls are still stopped and removed.
	        focusedControl = null;
	        if (pendingControls != null) {
	            while (pendingControls.size() > 0) {
	                ((UiComponent) pendingControls.remove(0)).stopAllAnimations();
	            }
	        }
		
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The spec sizes are taken regardless of mode, so the view always fills what the parent
		// offers; they take effect only in onLayout.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		this.setMeasuredDimension(width, height);

		this.measuredWidth = width;
		this.measuredHeight = height;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		relayoutIfSizeChanged();
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
	}

	/**
	 * Only a real size change triggers the relayout, so repeated layout passes at the same size
	 * cost nothing.
	 */
	private void relayoutIfSizeChanged() {
		if (this.viewWidth != this.measuredWidth
				|| this.viewHeight != this.measuredHeight) {
			setViewSize(measuredWidth, measuredHeight);
			layoutControls();
			relayoutControls();
		}
	}

	@Override
	public void addPendingControl(UiComponent ctrl) {
		if (pendingControls == null) {
			pendingControls = new Vector();
		}
		pendingControls.add(ctrl);
	}

	@Override
	public UiComponent getActiveControl() {
		return this.focusedControl;
	}

	/**
	 * A null argument releases focus, but a control that is hidden or not touchable is ignored and
	 * the current focus stays. When focus moves, the old control gets onFocusLost with the new
	 * one; passing the current control again does nothing.
	 */
	public void setFocusedControl(UiComponent newFocusedControl) {
		if (newFocusedControl != null) {
			if (newFocusedControl.isTouchable() && newFocusedControl.isVisible()) {
				if (this.focusedControl == null) {
					this.focusedControl = newFocusedControl;
				} else if (this.focusedControl != newFocusedControl) {
					this.focusedControl.onFocusLost(newFocusedControl);
					this.focusedControl = newFocusedControl;
				}
			}
		} else {
			releaseFocusedControl();
		}
	}

	@Override
	public void focusControl(UiComponent newFocusedControl) {
		setFocusedControl(newFocusedControl);
	}

	@Override
	public boolean isAnimating() {
		return hardwareActive;
	}

	@Override
	public boolean isFocusLocked() {
		return false;
	}

	private ScrollController navigator;

	@Override
	public ScrollController getScroller() {
		return this.navigator;
	}

	@Override
	public UiComponent getContextControl() {
		return this.hoverControl;
	}

	/**
	 * Searches from the topmost control down and returns the first match, so a duplicate id in a
	 * higher control hides the lower one.
	 */
	public UiComponent findControlById(int id) {
		if (this.controls != null) {
			for (int i = controls.size() - 1; i >= 0; i--) {
				UiComponent ctrl = (UiComponent) controls.get(i);
				UiComponent tmp = ctrl.findViewById(id);
				if (tmp != null) {
					return tmp;
				}
			}
		}
		return null;
	}

	@Override
	public Canvas getCanvas() {
		return null;
	}

	@Override
	public Bitmap getCachedBitmap() {
		return null;
	}

	@Override
	public void setListener(AnimatorListener callbackTarget) {
		this.callbackTarget = callbackTarget;

	}

	private ViewActionCallback updater;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (touchEnabled && controls != null) {
			UiComponent control = null;
			
			// Hit-testing runs topmost first and stops at the first control that returns a target.
			// On ACTION_DOWN that target, or null, becomes the focus, and null clears the previous
			// focus; ACTION_CANCEL stops animations through cancelTouch, and ACTION_UP changes
			// nothing here.
			int x = (int)event.getX();
			int y = (int)event.getY();
			for (int i = controls.size() - 1; i >= 0; i--) {
				UiComponent candidate = (UiComponent) controls.get(i);
				if (candidate == null || !candidate.isVisible() || candidate == null) {
					continue;
				}

				control = candidate.findTouchTargetAt(event, x, y);

				if (control != null) {
					break;
				}
			}
			if (event.getAction() == MotionEvent.ACTION_UP) {
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				cancelTouch();
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				setFocusedControl(control);
			}
			// A SimpleControl target leaves the event unconsumed; every other case returns true,
			// even with touch disabled or no hit.
			if (control instanceof SimpleControl) {
				return false;
			}
		}
		return true;
	}

	@Override
	public boolean onTrackballEvent(
			MotionEvent event) {
		// Returns true when any visible control finds a target and false when none does; with
		// trackball disabled or no controls the event is still consumed.
		if (trackballEnabled && controls != null) {
			for (int i = controls.size() - 1; i >= 0; i--) {
				UiComponent control = (UiComponent) controls.get(i);
				if (control == null || !control.isVisible()) {
					continue;
				}
				if (control.findTouchTarget(event) != null) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The focused control gets the key first; if it does not handle it, View's default
		// handling runs.
		boolean success = false;
		if (this.focusedControl != null) {
			success = this.focusedControl.dispatchKeyDown(keyCode, event);
		}
		if (success) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		boolean success = false;
		// Pre-IME keys go only to the topmost visible control through dispatchKeyMultiple, with no
		// fallback to super when it returns false.
		if (this.controls != null && this.controls.size() > 0) {
			UiComponent control = (UiComponent) controls.get(controls
					.size() - 1);
			if (control != null && control.isVisible() && control != null) {
				success = control.dispatchKeyMultiple(keyCode,
						event);
			}
		}
		return success;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean success = false;
		if (this.focusedControl != null) {
			success = this.focusedControl.dispatchKeyUp(keyCode,
					event);
		}
		if (success) {
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	/**
	 * 设置值变化后通知所有控件刷新
	 */
	protected void onScreenChanged() {
		// Only sets the refresh flag on each control; no redraw is requested here.
		if (controls == null) {
			return;
		}
		if (controls.size() >= 1) {
			for (int i = 0; i < controls.size(); i++) {
				UiComponent control = (UiComponent) controls.get(i);
				if (control != null) {
					control.markNeedsRefresh();
				}
			}
		}
	}

	@Override
	public void setOverlayControl(UiComponent ctrl) {
		this.mainControl = ctrl;
		
	}

	@Override
	public UiComponent getOverlayControl() {
		return mainControl;
	}

}
