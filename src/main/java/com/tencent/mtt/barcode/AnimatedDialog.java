/*
 * Hosts a ScanPreviewView as a dialog window that animates in and out instead of appearing and
 * closing at once. Callers place the preview with setPosition, give it an image with
 * setPreviewBitmap, and start it with fadeIn. The animating flag is set by each animation's start
 * callback and cleared by its end callback, so fadeIn, dismiss and touches are ignored while an
 * animation runs. In night mode the dialog turns on showMask.
 */
package com.tencent.mtt.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.ui.dialog.MttDialog;
import com.tencent.mtt.ui.tip.LayoutListener;

public class AnimatedDialog extends MttDialog implements LayoutListener {
	private int topOffset;
	private int leftOffset;
	private int width;
	private int height;
	private ScanPreviewView previewView;
	
	/**
	 * True from an animation's start callback until its end callback; while true, fadeIn, dismiss
	 * and touch-to-dismiss do nothing.
	 */
	boolean animating = false;

	public AnimatedDialog(Context context) {
		super(context);
		previewView = new ScanPreviewView(context);
		setContentView(previewView);
		if (AppEngine.getInstance().getSettings().isNightMode()) {
			this.showMask = true;
		}
	}
	
	@Override
	public void onKeyboardShown() {
	}

	public void prepareWindow(int width, int height) {
		super.initLayout();

		Window window = getWindow();
        // An exception from updating the fullscreen window flags is printed and ignored, so the
        // window is still prepared.
        try {
        	FullScreenController.getInstance().updateWindowFlags(window);
        }
        catch (Exception e) {
        	e.printStackTrace();
        }
	}

	/**
	 * The preview height is whatever is left below topOffset after reserving the
	 * animated_dialog_height dimension; for example, a 1280 px screen, topOffset 200 and a 100 px
	 * dimension give a height of 980.
	 */
	public void setPosition(int topOffset, int leftOffset, int width) {
		this.topOffset = topOffset;
		this.width = width;
		this.height = AppEngine.getInstance().getScreenHeight() - this.topOffset - (ResourceUtils.getDimension(R.dimen.animated_dialog_height));
		this.leftOffset = leftOffset;
		previewView.configure(this.leftOffset, this.width, this.topOffset, this.height);
	}

	public void setPreviewBitmap(Bitmap bitmap) {
		previewView.setBitmap(bitmap);
	}

	public void fadeIn() {
		if (animating) {
			return;
		}
		previewView.animateIn
				(new Animation.AnimationListener() {
					@Override
					public void onAnimationEnd(Animation animation) {
						animating = false;
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationStart(Animation animation) {
						animating = true;
					}

		});
		Animation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(2000);
	}

	@Override
	public void dismiss() {
		if (animating) {
			return;
		}
		// The real dismiss runs from the end callback, so the window stays until the out-animation
		// has finished; the qualified super call is needed because this code is inside an
		// anonymous class.
		previewView.animateOut(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				animating = false;
				AnimatedDialog.super.dismiss();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
				animating = true;
			}

		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setWindowAnimations(R.style.AnimatedDialogAnimation);
	}
	

	/**
	 * A touch anywhere closes the dialog unless an animation is running, and the event is always
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!animating) {
			dismiss();
		}
		return true;
	}
	
	@Override
	public void show() {
		// The fullscreen window flags are applied before the window is shown.
		FullScreenController.getInstance().updateWindowFlags(getWindow());
		
		super.show();
	}
}
