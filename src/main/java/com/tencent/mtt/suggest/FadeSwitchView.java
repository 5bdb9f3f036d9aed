/*
 * Control that stacks two children in the same area and switches between them. It cross-fades with
 * alpha animations when fading is enabled and a control host is attached. fadeToFirst and
 * fadeToSecond set currentView, show both children and start a 0 to 255 animation on the incoming
 * one and 255 to 0 on the outgoing one. A handler task posted for the fade duration, and each tick
 * of the appear animation, call updateSubTaskVisibility to settle the final state.
 */
package com.tencent.mtt.suggest;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.AnimatorListener;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;

public class FadeSwitchView
  extends ClickableControl
  implements AnimatorListener
{
  protected UiComponent firstView = null;
  protected UiComponent secondView = null;
  protected UiComponent currentView = null;
  private boolean fadeEnabled = true;
  /**
   * Both animators are built once and shared: fadeToFirst runs the appear animator on the first
   * view, fadeToSecond runs it on the second.
   */
  protected Animator firstAppearAnim = null;
  protected Animator firstDisappearAnim = null;
  private boolean fadeStarted = false;
  /**
   * In milliseconds. It is read when the animators are first built and on each post of the end
   * task, so a change after the first fade only moves the end task.
   */
  private int fadeDuration = 100;
  private Handler handler = null;
  private Runnable fadeEndRunnable = null;
  
  /**
   * Only the appear animator gets this view as its listener, so onTick fires for that one alone.
   */
  private void createAnimations()
  {
    if (this.firstAppearAnim == null)
    {
      Animator appearAnimator = new Animator();
      FloatAnimation appearAnimation = new FloatAnimation();
      appearAnimation.setRange(0, 255);
      appearAnimator.addAnimation(appearAnimation);
      appearAnimator.setDuration(this.fadeDuration);
      appearAnimator.setListener(this);
      this.firstAppearAnim = appearAnimator;
    }
    if (this.firstDisappearAnim == null)
    {
      Animator disappearAnimator = new Animator();
      FloatAnimation disappearAnimation = new FloatAnimation();
      disappearAnimation.setRange(255, 0);
      disappearAnimator.addAnimation(disappearAnimation);
      disappearAnimator.setDuration(this.fadeDuration);
      this.firstDisappearAnim = disappearAnimator;
    }
  }
  
  // Makes sure the final visibility is applied once the fade has run its course
  private void createEffectFadeRunnable()
  {
    // Removes an end task still queued from an earlier fade, so only the latest switch is settled.
    cancelScheduledEnd();
    if (this.handler == null) {
      this.handler = new Handler();
    }
    if (this.fadeEndRunnable == null) {
      this.fadeEndRunnable = new FadeRunnable(this);
    }
    this.handler.postDelayed(this.fadeEndRunnable, this.fadeDuration);
  }
  
  private void cancelScheduledEnd()
  {
    if ((this.handler != null) && (this.fadeEndRunnable != null)) {
      this.handler.removeCallbacks(this.fadeEndRunnable);
    }
  }
  
  public void setFadeEnabled(boolean enabled)
  {
    this.fadeEnabled = enabled;
  }
  
  /**
   * Shows only the current child and puts it back at full alpha; both children must be set, since
   * secondView is dereferenced in either branch.
   */
  final void updateSubTaskVisibility()
  {
    if (this.currentView == this.firstView)
    {
      this.firstView.setVisible(true);
      this.firstView.setAlpha(255);
      this.secondView.setVisible(false);
    }
    else
    {
      this.firstView.setVisible(false);
      this.secondView.setVisible(true);
      this.secondView.setAlpha(255);
    }
  }
  
  public boolean isFadeStarted()
  {
    return this.fadeStarted;
  }
  
  @Override
  protected boolean drawChildren(Canvas canvas, Rect rect, boolean flag)
  {
    boolean result = super.drawChildren(canvas, rect, flag);
    return result;
  }
  
  /**
   * Takes the child out of flow, since layoutChildren positions it by its margins, and makes it
   * current.
   */
  public void setFirstView(UiComponent view)
  {
    view.setOutOfFlow(true);
    addChild(view);
    this.firstView = view;
    this.currentView = this.firstView;
  }
  
  public void fadeToFirst()
  {
    // Nothing happens if the first view is already current or either child is missing.
    if ((this.currentView != this.firstView) && (this.firstView != null) && (this.secondView != null))
    {
      createAnimations();
      this.firstView.setVisible(true);
      this.secondView.setVisible(true);
      this.currentView = this.firstView;
      // Without fading, or without a host to redraw, the switch is applied at once.
      if ((!this.fadeEnabled) || (getControlHost() == null))
      {
        this.firstView.setVisible(true);
        this.secondView.setVisible(false);
      }
      else
      {
        this.firstView.startAnimation(this.firstAppearAnim);
        this.secondView.startAnimation(this.firstDisappearAnim);
        getControlHost().markDirty();
        createEffectFadeRunnable();
        this.fadeStarted = true;
      }
    }
  }
  
  /**
   * An option was chosen (or the keyboard's action came): the bar goes back to its first view and
   * its own click goes to the bar's listener.
   */
  public void collapse()
  {
    fadeToFirst();
    performClick();
  }
  
  public void setSecondView(UiComponent view)
  {
    view.setOutOfFlow(true);
    view.setVisible(false);
    addChild(view);
    this.secondView = view;
  }
  
  /**
   * Same as fadeToFirst with the roles of the two children swapped.
   */
  public void fadeToSecond()
  {
    if ((this.currentView != this.secondView) && (this.firstView != null) && (this.secondView != null))
    {
      createAnimations();
      this.firstView.setVisible(true);
      this.secondView.setVisible(true);
      this.currentView = this.secondView;
      if ((!this.fadeEnabled) || (getControlHost() == null))
      {
        this.firstView.setVisible(false);
        this.secondView.setVisible(true);
      }
      else
      {
        this.firstView.startAnimation(this.firstDisappearAnim);
        this.secondView.startAnimation(this.firstAppearAnim);
        getControlHost().markDirty();
        createEffectFadeRunnable();
        this.fadeStarted = true;
      }
    }
  }
  
  /**
   * Both children fill this control minus their own margins, e.g. width 200 with side margins 10
   * and 10 gives width 180 placed at x 10.
   */
  @Override
  public void layoutChildren()
  {
    markLayoutDirty();
    if (this.firstView != null)
    {
      int width = getWidth() - this.firstView.marginLeft - this.firstView.marginRight;
      int height = getHeight() - this.firstView.marginTop - this.firstView.marginBottom;
      this.firstView.setPosition(this.firstView.marginLeft, this.firstView.marginTop);
      this.firstView.setSize(width, height);
      this.firstView.layoutChildren();
    }
    if (this.secondView != null)
    {
      int width = getWidth() - this.secondView.marginLeft - this.secondView.marginRight;
      int height = getHeight() - this.secondView.marginTop - this.secondView.marginBottom;
      this.secondView.setPosition(this.secondView.marginLeft, this.secondView.marginTop);
      this.secondView.setSize(width, height);
      this.secondView.layoutChildren();
    }
  }
  
  public void setFadeDuration(int duration)
  {
    this.fadeDuration = duration;
  }
  
  @Override
  public void onStart(Animator animator) {}
  
  /**
   * Each tick of the appear animator settles visibility; the disappear animator has no listener.
   */
  @Override
  public void onTick(Animator animator)
  {
    updateSubTaskVisibility();
  }
  
  /**
   * Drops the queued end task so it does not run after the view is detached.
   */
  @Override
  public void detach()
  {
    cancelScheduledEnd();
    super.detach();
  }
}
