/*
 * Shows a row of page drawables that the user can drag sideways, with the previous and next page
 * placed one width plus gap to either side of the current one. A single matrix holds the
 * horizontal offset: touch moves translate it directly, and on release, or through animateToPage,
 * a TranslateAnimation takes over and drawContent copies its transform into the matrix each frame.
 * The animation listeners report start and end through PageHandler, so the callback runs from the
 * handler's queue and not inside drawing. setFrames must come first, and the slider then takes
 * over recycling the pages' bitmaps.
 */
package com.tencent.mtt.engine.x5webview;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;

import com.tencent.mtt.ui.controls.UiComponent;

import java.util.ArrayList;
import java.util.Iterator;

public class PageSlider extends UiComponent {
  private Float lastTouchX;
  private boolean dragging = true;
  /**
   * Index 2 of its values (Matrix.MTRANS_X) is the horizontal offset that touch handling reads; it
   * becomes the animation's matrix while one runs and is reset only by clearFrames.
   */
  private Matrix matrix = new Matrix();
  private Transformation transformation = new Transformation();
  /**
   * Set by a touch release and by animateToPage, cleared by the listeners or by drawContent when
   * the animation ends; while it is non-null, touch input is ignored.
   */
  Animation animation = null;
  private boolean touchEnabled = false;
  private Drawable overlay = null;
  private Rect clipRect = null;
  private Drawable[] pageBitmaps;
  private Drawable shadowLeft;
  private int leftShadowWidth;
  private Drawable shadowRight;
  private int rightShadowWidth;
  private Paint paint = new Paint();
  private int gap;
  private int flingThreshold = 1000;
  private TouchVelocityTracker velocityTracker;
  Handler handler;
  int currentPage;
  PageCallback callback;

  public PageSlider() {
    initSlider();
  }

  /**
   * With a previous page the drag may reach gap + width before resisting, otherwise resistance
   * starts at 0; handleTouch compares the negated offset against this.
   */
  private int getLeftLimit() {
    if(this.getPrevBitmap() != null) {
      return -(this.gap + this.getWidth());
    }

    return 0;
  }

  private Drawable getPrevBitmap() {
    return this.pageBitmaps != null && this.currentPage > 0?this.pageBitmaps[this.currentPage - 1]:null;
  }

  /**
   * Bits 2 and 4 are Paint.FILTER_BITMAP_FLAG and Paint.DITHER_FLAG, so each page copies the
   * paint's alpha, color filter, filtering and dithering.
   */
  private static void applyPaint(Drawable d, Paint paint) {
    d.setAlpha(paint.getAlpha());
    d.setColorFilter(paint.getColorFilter());
    d.setFilterBitmap((paint.getFlags() & 2) != 0);
    d.setDither((paint.getFlags() & 4) != 0);
  }

  /**
   * Right edge of the draggable area: past the next page (gap + 2 * width) when there is one,
   * otherwise the current page's right edge.
   */
  private int getRightLimit() {
    return this.getNextBitmap() != null?this.gap + this.getWidth() * 2:this.getWidth();
  }

  private Drawable getNextBitmap() {
    return this.pageBitmaps != null && this.currentPage < this.pageBitmaps.length - 1?this.pageBitmaps[this.currentPage + 1]:null;
  }

  private boolean hasShadowLeft() {
    return this.shadowLeft != null;
  }

  private boolean hasShadowRight() {
    return this.shadowRight != null;
  }

  private void initSlider() {
    this.handler = new PageHandler(this);
    this.setSize(2147483646, 2147483646);
    this.velocityTracker = new TouchVelocityTracker(5, 10, 200);
  }

  public void setGap(int gap) {
    this.gap = gap;
  }

  @Override
  protected void drawContent(Canvas canvas) {
    if(this.pageBitmaps != null) {
      // Animation.start defers the start time to the first getTransformation call, so sampling
      // wall-clock time here keeps elapsed time consistent; once it returns false the animation is
      // dropped and the matrix keeps its last transform.
      if(this.animation != null) {
        if(this.animation.getTransformation(System.currentTimeMillis(), this.transformation)) {
          this.matrix = this.transformation.getMatrix();
        } else {
          this.animation = null;
        }
      }

      if(this.pageBitmaps != null) {
        // currentPage must be a valid index of pageBitmaps; the neighbours are null at either end
        // of the array.
        Drawable w = this.pageBitmaps[this.currentPage];
        Drawable prev = this.getPrevBitmap();
        Drawable next = this.getNextBitmap();
        int w2 = this.getWidth();
        int h = this.getHeight();
        w.setBounds(0, 0, w2, h);
        if(prev != null) {
          int left = -(this.gap + w2);
          prev.setBounds(left, 0, left + w2, h);
        }

        if(next != null) {
          int left2 = this.gap + w2;
          next.setBounds(left2, 0, left2 + w2, h);
        }

        if(this.overlay != null) {
          // Draw the overlay only where no opaque page covers it
          ArrayList sourceRect = new ArrayList(3);
          if(prev != null && prev.getTransparentRegion() == null) {
            sourceRect.add(prev.getBounds());
          }

          if(w != null && w.getTransparentRegion() == null) {
            sourceRect.add(w.getBounds());
          }

          if(next != null && next.getTransparentRegion() == null) {
            sourceRect.add(next.getBounds());
          }

          canvas.save();
          RectF box = new RectF();
          Iterator iterator = sourceRect.iterator();

          while(iterator.hasNext()) {
            Rect r = (Rect)iterator.next();
            box.set(r);
            // Bounds are mapped through the current offset so the excluded areas follow the pages
            // as they move; only pages reporting no transparent region are excluded.
            this.matrix.mapRect(box);
            canvas.clipRect(box, Region.Op.DIFFERENCE);
          }

          this.overlay.draw(canvas);
          canvas.restore();
        }

        canvas.save();
        canvas.concat(this.matrix);
        w.draw(canvas);
        // Shadows sit just outside page edges inside the gaps: shadowRight to the right of the
        // previous and current pages, shadowLeft to the left of the current and next pages.
        if(prev != null) {
          prev.draw(canvas);
          if(this.hasShadowRight()) {
            this.shadowRight.setBounds(-this.gap, 0, -this.gap + this.rightShadowWidth, this.getHeight());
            this.shadowRight.draw(canvas);
          }

          if(this.hasShadowLeft()) {
            this.shadowLeft.setBounds(-this.leftShadowWidth, 0, 0, this.getHeight());
            this.shadowLeft.draw(canvas);
          }
        } else if(this.hasShadowLeft()) {
          this.shadowLeft.setBounds(-this.leftShadowWidth, 0, -this.leftShadowWidth + this.leftShadowWidth, this.getHeight());
          this.shadowLeft.draw(canvas);
        }

        if(next != null) {
          next.draw(canvas);
          if(this.hasShadowRight()) {
            this.shadowRight.setBounds(w2, 0, w2 + this.rightShadowWidth, this.getHeight());
            this.shadowRight.draw(canvas);
          }

          if(this.hasShadowLeft()) {
            this.shadowLeft.setBounds(this.gap + w2 - this.leftShadowWidth, 0, this.gap + w2, this.getHeight());
            this.shadowLeft.draw(canvas);
          }
        } else if(this.hasShadowRight()) {
          this.shadowRight.setBounds(w2, 0, w2 + this.rightShadowWidth, this.getHeight());
          this.shadowRight.draw(canvas);
        }

        canvas.restore();
        // Requests another frame while the animation is still running, which is what advances it.
        if(this.animation != null && !this.animation.hasEnded()) {
          this.invalidate(this.clipRect);
        }

      }
    }
  }

  /**
   * Applied to every page now and stored so setFrames can apply it to later arrays; no element of
   * pageBitmaps may be null.
   */
  public void setPaint(Paint paint) {
    if(this.pageBitmaps != null) {
      Drawable[] pages = this.pageBitmaps;
      int count = pages.length;

      for(int index = 0; index < count; ++index) {
        Drawable d = pages[index];
        applyPaint(d, paint);
      }
    }

    this.paint = paint;
  }

  public void setOverlay(Drawable overlay) {
    this.overlay = overlay;
  }

  public void setShadows(Drawable shadowLeft, int leftShadowWidth, Drawable shadowRight, int rightShadowWidth) {
    this.shadowLeft = shadowLeft;
    this.leftShadowWidth = leftShadowWidth;
    this.shadowRight = shadowRight;
    this.rightShadowWidth = rightShadowWidth;
  }

  public void setCallback(PageCallback callback) {
    this.callback = callback;
  }

  public void setDragging(boolean dragging) {
    this.dragging = dragging;
  }

  /**
   * Recycles the bitmap of every BitmapDrawable in the previous array before replacing it, so the
   * new array must not reuse those drawables; the stored paint is then applied to the new pages.
   */
  public void setFrames(Drawable[] page, int currentPage) {
    if(this.pageBitmaps != null) {
      Drawable[] pages = this.pageBitmaps;
      int count = pages.length;

      for(int index = 0; index < count; ++index) {
        Drawable d = pages[index];
        if(d instanceof BitmapDrawable) {
          ((BitmapDrawable)d).getBitmap().recycle();
        }
      }
    }

    this.pageBitmaps = page;
    this.currentPage = currentPage;
    if(page != null && this.paint != null) {
      this.setPaint(this.paint);
    }

  }

  public boolean isDragging() {
    return this.dragging;
  }

  public UiComponent handleTouch(MotionEvent event, int x, int y) {
    UiComponent ret = this;
    // Returns null, declining the event, while touch is disabled, an animation runs or no pages
    // are set; otherwise the event is consumed and its x is kept for the next move.
    if(this.touchEnabled && !this.isAnimating() && this.pageBitmaps != null) {
      if(this.velocityTracker == null) {
        this.velocityTracker = new TouchVelocityTracker(5, 10, 100);
      }

      switch(event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
        this.dragging = true;
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        this.dragging = false;
        float[] values = new float[9];
        this.matrix.getValues(values);
        this.velocityTracker.compute(true, false);
        float velocity = this.velocityTracker.getVelocityX();
        float offset = values[2];
        Drawable prev = this.getPrevBitmap();
        Drawable next = this.getNextBitmap();
        // A release goes to the next page if dragged left by at least half the width or flung left
        // faster than flingThreshold; with width 1000 that is offset -520 at any non-positive
        // velocity, or offset -100 at velocity -1500 with threshold 1000. toPrev mirrors this.
        boolean toNext = velocity <= 0.0F && offset < 0.0F && next != null && (-offset >= (float)(this.getWidth() / 2) || velocity < (float)(-this.flingThreshold));
        boolean toPrev = velocity >= 0.0F && offset > 0.0F && prev != null && (offset >= (float)(this.getWidth() / 2) || velocity > (float)this.flingThreshold);
        float toX;
        int targetPage;
        if(toPrev) {
          // Fractions of the width, since the animation is initialized with the slider size: width
          // 1000 and gap 20 give 1.02, a 1020 px move that brings the neighbour to 0; fromX starts
          // the animation where the finger left the pages.
          toX = 1.0F + (float)this.gap / (float)this.getWidth();
          targetPage = this.currentPage - 1;
        } else if(toNext) {
          toX = -((float)this.gap / (float)this.getWidth() + 1.0F);
          targetPage = this.currentPage + 1;
        } else {
          targetPage = this.currentPage;
          toX = 0.0F;
        }

        float fromX = offset / (float)this.getWidth();
        TranslateAnimation swipe = new TranslateAnimation(1, fromX, 1, toX, 1, 0.0F, 1, 0.0F);
        swipe.setDuration(300L);
        swipe.setInterpolator(new DecelerateInterpolator(4.0F));
        swipe.setAnimationListener(new SwipeAnimationListener(this, targetPage));
        // Drops start and end messages still queued from an earlier animation before this one
        // starts.
        this.handler.removeMessages(0);
        this.handler.removeMessages(1);
        swipe.initialize(this.getWidth(), this.getHeight(), this.getWidth(), this.getHeight());
        this.animation = swipe;
        swipe.start();
        this.invalidate(this.clipRect);
        this.velocityTracker.reset();
        break;
      case MotionEvent.ACTION_MOVE:
        if(this.lastTouchX != null) {
          float[] matrixValues = new float[9];
          this.matrix.getValues(matrixValues);
          int leftLimit = this.getLeftLimit();
          int rightLimit = this.getRightLimit();
          float offsetX = matrixValues[2];
          boolean bounce = false;
          // Movement is halved once the offset is already past a limit; with no previous page, any
          // rightward offset halves further drags, so 40 px of finger travel moves the pages 20
          // px.
          if(offsetX > 0.0F) {
            bounce = -offsetX < (float)leftLimit;
          } else if(offsetX < 0.0F) {
            bounce = -offsetX + (float)this.getWidth() > (float)rightLimit;
          }

          float dx = event.getX() - this.lastTouchX.floatValue();
          if(bounce) {
            dx *= 0.5F;
          }

          this.matrix.postTranslate(dx, 0.0F);
          this.invalidate(this.clipRect);
          this.velocityTracker.addMovement(event);
        }
        break;
      default:
        break;
      }

      this.lastTouchX = Float.valueOf(event.getX());
    } else {
      ret = null;
    }

    return ret;
  }

  public void setTouchEnabled(boolean touchEnabled) {
    this.touchEnabled = touchEnabled;
  }

  public boolean isAnimating() {
    return this.animation != null;
  }

  public void clearFrames() {
    this.matrix.reset();
    this.lastTouchX = null;
    this.animation = null;
    if(this.pageBitmaps != null) {
      Drawable[] pages = this.pageBitmaps;
      int count = pages.length;

      for(int index = 0; index < count; ++index) {
        Drawable d = pages[index];
        if(d instanceof BitmapDrawable) {
          ((BitmapDrawable)d).getBitmap().recycle();
        }
      }

      this.pageBitmaps = null;
    }

    // Removes every pending start and end message so no callback fires for animations discarded
    // here.
    this.handler.removeCallbacksAndMessages((Object)null);
  }

  public void setScrollOffset(int x) {
    this.velocityTracker.setOffset(x, 0);
  }

  public void setFlingThreshold(int flingThreshold) {
    this.flingThreshold = flingThreshold;
  }

  public void animateToPage(int page) {
    if(this.pageBitmaps == null) {
      // Slides one page distance whatever the distance from currentPage to page: right when page
      // is lower, left otherwise, including when page equals currentPage.
      throw new RuntimeException("You should call setFrames first");
    } else {
      boolean backward = false;
      int direction;
      if(page < this.currentPage) {
        backward = true;
        direction = 1;
      } else {
        backward = false;
        direction = -1;
      }

      TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, (float)direction, 1, 0.0F, 1, 0.0F);
      animation.setDuration(300L);
      animation.setInterpolator(new DecelerateInterpolator(4.0F));
      int toX = backward?this.gap + this.getWidth():this.gap + this.getWidth();
      // Initializing with gap + width as the size makes the relative 1.0 above equal one page plus
      // gap, e.g. 1020 px for width 1000 and gap 20.
      animation.initialize(toX, this.getHeight(), toX, this.getHeight());
      animation.setAnimationListener(new JumpAnimationListener(this, page));
      this.handler.removeMessages(0);
      this.handler.removeMessages(1);
      animation.start();
      this.animation = animation;
      this.invalidate(this.clipRect);
    }
  }
}
