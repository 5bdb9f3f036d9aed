/*
 * Hosts a full-size drawing surface inside an absolute layout. When attached to a window it
 * creates either a GL surface view or a plain surface view, depending on QBGlobals' hardware GL
 * support flag, and inserts it as the bottom child. It removes that surface again on detach. Touch
 * events and visibility changes are forwarded to whichever surface exists, and invalidation calls
 * are swallowed. Editing mode is tracked only by whether an editor reference is held.
 */
package com.tencent.smtt.qbex;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

public class QBViewWrapper extends AbsoluteLayout
{

  private QBSurfaceView mQBSurfaceView;
  private QBGLSurfaceView mQBGLSurfaceView;
  protected QBWebTextEditor mQBWebTextEditor;


  protected QBViewWrapper(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    mQBSurfaceView = null;
    mQBGLSurfaceView = null;
    mQBWebTextEditor = null;
    init(context);
  }

  public QBViewWrapper(Context context)
  {
    this(context, null);
  }

  protected QBViewWrapper(Context context, AttributeSet attrs)
  {
    this(context, attrs, android.R.attr.webViewStyle);
  }

  private void init(Context context)
  {
    // ViewGroup skips its own draw pass by default; clearing this flag makes the layout take part
    // in drawing.
    setWillNotDraw(false);
    Log.d("InputMethod", "view wrapper init: " + context);
  }

  public SurfaceView getSurfaceView()
  {
    if (mQBSurfaceView != null)
      return mQBSurfaceView;
    if (mQBGLSurfaceView != null)
      return mQBGLSurfaceView;
    return null;
  }

  /**
   * Sets only one of the two surface fields per call. LayoutParams(-1, -1) is MATCH_PARENT both
   * ways, and index 0 places the surface beneath every other child. Only the plain surface view
   * gets a back-reference to this wrapper.
   */
  private void initInternalSurfaceView(Context context)
  {
    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -1);
    if (QBGlobals.getInstance().isSupportHWGL())
    {
      synchronized (this)
      {
        mQBGLSurfaceView = new QBGLSurfaceView(context);
        addView(mQBGLSurfaceView, 0, lp);
      }
    }
    else
    {
      synchronized (this)
      {
        mQBSurfaceView = new QBSurfaceView(context);
        addView(mQBSurfaceView, 0, lp);
        mQBSurfaceView.setViewWrapper(this);
      }
    }
  }

  /**
   * Checks the plain surface first, in the same order getSurfaceView uses, and clears only the GL
   * field.
   */
  private void finalizeInternalSurfaceView()
  {
    if (mQBSurfaceView != null)
    {
      removeView(mQBSurfaceView);
    }
    else if (mQBGLSurfaceView != null)
    {
      removeView(mQBGLSurfaceView);
      mQBGLSurfaceView = null;
    }
  }

  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    initInternalSurfaceView(getContext());
  }

  protected void onDetachedFromWindow()
  {
    // The surface is removed before the base class runs its own detach handling.
    finalizeInternalSurfaceView();
    super.onDetachedFromWindow();
  }

  protected void onSizeChanged(int w, int h, int oldw, int oldh)
  {
    super.onSizeChanged(w, h, oldw, oldh);
  }

  public boolean onTrackballEvent(MotionEvent ev)
  {
    return false;
  }

  public boolean onTouchEvent(MotionEvent event)
  {
    // Before attach, or after the GL surface is removed, there is nothing to forward to, so the
    // touch is reported as not handled.
    if (getSurfaceView() == null)
    {
      assert getSurfaceView() != null;
      return false;
    }
    return getSurfaceView().onTouchEvent(event);
  }

  /**
   * A child added this way goes to index 0, so it is drawn before, and under, the children already
   * present.
   */
  public void addView(View child)
  {
    super.addView(child, 0);
  }

  /**
   * All three invalidate overloads are empty and never reach the base class, so invalidating the
   * wrapper redraws nothing.
   */
  public void invalidate()
  {
  }

  public void invalidate(Rect dirty)
  {
  }

  public void invalidate(int l, int t, int r, int b)
  {
  }

  public void setVisibility(int visibility)
  {
    // With no surface, the wrapper's own visibility is left unchanged as well.
    if (getSurfaceView() == null)
    {
      assert getSurfaceView() != null;
    }
    else
    {
      getSurfaceView().setVisibility(visibility);
      super.setVisibility(visibility);
    }
  }

  public void drawInFlush(SurfaceHolder holder)
  {
  }

  /**
   * Returns null even while editing mode is on.
   */
  public QBWebTextEditor getWebText()
  {
    return null;
  }

  public void exitEditingMode()
  {
    mQBWebTextEditor = null;
  }

  public boolean isEditingMode()
  {
    return mQBWebTextEditor != null;
  }

  public int getInputNodeType()
  {
    return 0;
  }

}
