/*
 * Animates a captured image between its place on screen and a large centred thumbnail over a black
 * backdrop. configure must run first to record the source corner and work out screen size,
 * thumbnail size and scale, and setBitmap supplies the image. animateIn moves and scales the image
 * from the source corner to the centre while the backdrop fades in, animateOut plays the reverse,
 * and onDraw paints each frame, redrawing until the fade is over.
 */
package com.tencent.mtt.barcode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.mtt.device.ResourceUtils;

class ScanPreviewView extends View
{
    private AnimatedDrawableWrapper animatedDrawable;
    private Bitmap bitmap;
    private float scale;
    private int thumbSize;
    private int screenHeight;
    private int previewWidth;
    private int startX;
    private int startY;
    private int sourceWidth;
    private int sourceHeight;
    private AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
    private Transformation transformation = new Transformation();

    public ScanPreviewView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * thumbSize is four fifths of the smaller of screen width and usable height, and scale is how
     * much the barcode_scan_qrcode_size dimension must grow to reach it. For a 720x1280 screen
     * with a 50 px status bar shown, height is 1230, thumbSize is 576 and, with a 240 px
     * dimension, scale is 2.4.
     */
    public void configure(int left, int itemWidth, int top, int itemHeight) {
        this.startX = left;
        this.sourceWidth = itemWidth;
        this.startY = top;
        this.sourceHeight = itemHeight;
        this.previewWidth = AppEngine.getInstance().getScreenWidth();

        // Usable height is the full screen height unless the app is not full screen and the status
        // bar is showing, in which case the status bar height is subtracted.
        if (!AppEngine.getInstance().isNotFullScreen()) {
            this.screenHeight = AppEngine.getInstance().getScreenHeight();
        }
        else if (FullScreenController.getInstance().isFullScreenActive() || AppEngine.getInstance().getPageManager().getStatusBarVisibility() == View.GONE) {
            this.screenHeight = AppEngine.getInstance().getScreenHeight();
        }
        else {
            this.screenHeight = AppEngine.getInstance().getScreenHeight() - AppEngine.getInstance().getStatusBarHeight();
        }

        if (this.previewWidth < this.screenHeight) {
            this.thumbSize = this.previewWidth * 4 / 5;
            this.scale = this.thumbSize / ResourceUtils.getFloatDimension(R.dimen.barcode_scan_qrcode_size);
        } 
        else {
            this.thumbSize = this.screenHeight * 4 / 5;
            this.scale = this.thumbSize / ResourceUtils.getFloatDimension(R.dimen.barcode_scan_qrcode_size);
        }
    }

    public void setBitmap(Bitmap bitmap)
    {
    this.bitmap = bitmap;
    }

    public void animateIn(Animation.AnimationListener la)
    {
    // Translation runs in absolute pixels from the source corner to the top-left of a centred
    // thumbSize square, e.g. to (72, 327) in the configure example.
    TranslateAnimation ta = new TranslateAnimation(this.startX, (this.previewWidth - this.thumbSize) / 2, this.startY, (this.screenHeight - this.thumbSize) / 2);
    ta.setInterpolator(new AccelerateInterpolator());
    ta.setDuration(300L);
    // With absolute values, the sizes passed to initialize do not change the distances.
    ta.initialize(10, 10, 10, 10);
    // Scaling pivots on the drawable's top-left corner (0, 0), so the translation alone places it;
    // the drawable starts at the dimension size and ends at thumbSize.
    ScaleAnimation sa = new ScaleAnimation(1.0f, this.scale, 1.0f, this.scale, 0.0f, 0.0f);
    sa.setInterpolator(new AccelerateInterpolator());
    sa.setDuration(300L);
    AnimationSet animSet = new AnimationSet(true);
    animSet.setAnimationListener(la);
    animSet.addAnimation(sa);
    animSet.addAnimation(ta);
    fadeAnimation.reset();
    fadeAnimation = null;
    // The backdrop fades from clear to opaque black.
    fadeAnimation= new AlphaAnimation(0.0f, 1.0f);
    fadeAnimation.setInterpolator(new AccelerateInterpolator());
    fadeAnimation.setDuration(300L);
    BitmapDrawable drawable = new BitmapDrawable(this.bitmap);
    drawable.setBounds(0, 0, ResourceUtils.getDimension(R.dimen.barcode_scan_qrcode_size), ResourceUtils.getDimension(R.dimen.barcode_scan_qrcode_size));
    this.animatedDrawable = new AnimatedDrawableWrapper(drawable, animSet);
    animSet.startNow();
    fadeAnimation.startNow();
    }

    public void animateOut(Animation.AnimationListener listener)
    {
    // The reverse factor takes thumbSize back to the dimension size, e.g. 240/576 in the configure
    // example, since the drawable now starts at thumbSize.
    float inverseScale = ResourceUtils.getFloatDimension(R.dimen.barcode_scan_qrcode_size) / this.thumbSize;
    TranslateAnimation translateAnimation = new TranslateAnimation((this.previewWidth - this.thumbSize) / 2, this.startX, (this.screenHeight - this.thumbSize) / 2, this.startY);
    translateAnimation.setInterpolator(new DecelerateInterpolator());
    translateAnimation.setDuration(300L);
    translateAnimation.initialize(10, 10, 10, 10);
    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, inverseScale, 1.0f, inverseScale, 0.0f, 0.0f);
    scaleAnimation.setInterpolator(new DecelerateInterpolator());
    scaleAnimation.setDuration(300L);
     AnimationSet animSet = new AnimationSet(true);
     animSet.setAnimationListener(listener);
     animSet.addAnimation(scaleAnimation);
     animSet.addAnimation(translateAnimation);
     this.fadeAnimation.reset();
     this.fadeAnimation = null;
     // The backdrop now fades from opaque black to clear.
     this.fadeAnimation = new AlphaAnimation(1.0f, 0.0f);
     this.fadeAnimation.setInterpolator(new DecelerateInterpolator());
     this.fadeAnimation.setDuration(300L);
     BitmapDrawable drawable = new BitmapDrawable(this.bitmap);
     drawable.setBounds(0, 0, this.thumbSize, this.thumbSize);
     this.animatedDrawable = new AnimatedDrawableWrapper(drawable, animSet);
     animSet.startNow();
     this.fadeAnimation.startNow();
     // Triggers the first onDraw; later frames come from onDraw's own invalidate calls.
     invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
          // Samples the fade at the current animation time; the backdrop alpha is that value times
          // 255.
          this.fadeAnimation.getTransformation(AnimationUtils.currentAnimationTimeMillis(), this.transformation);
          canvas.drawARGB((int)(255.0f * this.transformation.getAlpha()), 0, 0, 0);
          // animatedDrawable is set only by animateIn or animateOut, so one of them must run
          // before the first draw.
          this.animatedDrawable.draw(canvas);
          // Redrawing continues only while the fade runs; the fade and the movement both last 300
          // ms and start together.
          if (!this.fadeAnimation.hasEnded())
           invalidate();
    }
}
