/*
 * Turns a horizontal scroll view into a pager whose pages are the items of its single content
 * container. Touch release, fling and D-pad key-up each move currentPage by at most one page,
 * scroll to that page and report the page count and current page to the listener. onLayout takes
 * the page width and clamps the page. scrollTo and requestChildFocus tie the page to whichever
 * item holds focus.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 *	类描述：
 *	按页滚动的HorizontalScrollView，处理触摸和键盘翻页。
 */

public class MultiWindowScrollView extends HorizontalScrollView {
    
	/**
	 * While this is null, every notification and the re-scroll in onLayout are skipped.
	 */
	private MultiWindowScrollView$MultiPageChangeListener listener; 
	private int currentPage = 0;
	
	/**
	 * pageGap stays 0; pageWidth is set from the view width in onLayout.
	 */
	private int pageGap = 0;
	private int pageWidth = 0;
	
	private boolean scrolled;
	private boolean flinging;

    public MultiWindowScrollView(Context context) {
        this(context, null);
    }

    public MultiWindowScrollView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    	setHorizontalScrollBarEnabled(true);
    	setFadingEdgeLength(0);
    	setSmoothScrollingEnabled(true);
    }
    
    private int getPageCount() {
    	ViewGroup vg = (ViewGroup)this.getChildAt(0); 
    	if (vg != null)
    	{
    		return vg.getChildCount();
    	}
    	
    	return 0;
    }
    
    /**
     * The last two terms cancel, leaving (pageWidth + pageGap) * index. With width 480 and gap 0,
     * page 2 starts at 960.
     */
    private int getPageOffset(int index)
    {
    	return (pageWidth + pageGap) * index + 
    			(this.getWidth() - pageGap) / 2 - 
    			(this.getWidth() - pageGap) / 2;
    }
    

    /**
     * True when the focused item's outer edge in the key's direction lies on a multiple of the
     * view width. With width 480, a left edge minus margin of 960 passes for the right key,
     * because 960 % 480 is 0.
     */
    public boolean isAtPageEdge(View v, int keyCode)
    {
        LinearLayout.LayoutParams vlp = (LinearLayout.LayoutParams)v.getLayoutParams();
        
        int transOffset = -1;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
        {
            transOffset = v.getLeft() - vlp.leftMargin;
        }
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
        {
            transOffset = v.getRight() + vlp.rightMargin - this.getWidth();
        }
 
        if (transOffset % this.getWidth() == 0)
        {
        	return true;
        }
        else
        {
        	return false;
        }
    }
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 捕获键盘事件
		if (event.getAction() == KeyEvent.ACTION_UP) {
			// Only key-up events are handled, and only while an item of the container holds focus.
			ViewGroup vg = (ViewGroup)this.getChildAt(0);
			for(int i = 0; i < vg.getChildCount(); i++)
			{
				View gv = vg.getChildAt(i);
				if (gv.isFocused())
				{
					int toPage = currentPage;
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
						toPage = toPage + 1;
					}
					else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
						toPage = toPage - 1;
					}

					if (isAtPageEdge(gv, event.getKeyCode()))
					{
		                this.smoothScrollTo(getWidth() * toPage, 0);  
						
						currentPage = toPage;
						if (listener != null)
						{
							listener.onPageChanged(getPageCount(), 
									currentPage);
						}
						
						return true;
					}

				}
			}
		}
		
        return super.dispatchKeyEvent(event);
	}
	
	/*
	 * 滑屏
	 */
	@Override
	public void fling(int velocityX)
	{
		flinging = true;
        
        int nChild = getChildCount();
        if (nChild == 0)
			return;

		int width = getWidth();
        
		// Positive velocity advances. With three 480-pixel pages, page 1 moves to 960 because 960
		// is below the right edge 1440. On page 2, 1440 is not below 1440, so nothing moves.
		if (velocityX > 0) {
			int nextPageX = getPageOffset(currentPage + 1);
		
			if (nextPageX < getChildAt(nChild - 1).getRight()) // 不超过最后一个子View的右边界
			{
				this.smoothScrollTo(nextPageX, 0);
				// Tells onTouchEvent, whose super call runs this fling, to skip its own snap.
				scrolled = true;
				currentPage++;
				
				if (listener != null) {
					flinging = false;
					listener.onPageChanged(getPageCount(), currentPage);
				}
			}

		} else {
			// Zero or negative velocity steps back one page only when that offset is not negative,
			// so page 0 stays put.
			int nextPageX = getPageOffset(currentPage - 1);
			
			if (nextPageX >= 0) {
				this.smoothScrollTo(nextPageX, 0);
				scrolled = true;
				currentPage--;
				
				if (listener != null) {
					flinging = false;
					listener.onPageChanged(getPageCount(), currentPage);
				}

			}

		}
	}

	
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        pageWidth = getWidth();
        
        // Clamps the page after children shrink. With zero pages it stays at 0.
        if (currentPage >= getPageCount())
        {
        	currentPage = Math.max(getPageCount() - 1, 0);
        }
        
        if (listener != null)
		{
			listener.onPageChanged(getPageCount(), currentPage);
			// This scrollTo also runs the focus check in the override below.
			scrollTo(getPageOffset(currentPage), 0);
		}

    }

	/* 
	 * 滚动屏幕的时候，支持滚动后位置矫正。
	 * 当手指离开屏幕时,比较滚动条的位置，跳到比较靠近的页面，
	 * 即当用户滚动的位移超过width/2时，滚到下一屏
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
	    int nChild = getChildCount();
        if (nChild == 0) {
            return super.onTouchEvent(ev);
        }
        
        scrolled = false;
        boolean value = super.onTouchEvent(ev);
		if (ev.getAction() == MotionEvent.ACTION_UP
				|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
			if (scrolled == false) {
				int width = getWidth();
				// On page 0 with width 480, scrollX 300 gives -300. That is at least 240, so the
				// view advances and snaps to 480. With scrollX 100, the view snaps back to 0.
				int offset = currentPage * width - getScrollX();
				if (offset < 0) {
					if (Math.abs(offset) >= width / 2
							&& getPageOffset(currentPage + 1) < getChildAt(nChild - 1).getRight()) // 不超过最后一个子View的右边界
					{
						currentPage++;
						if (listener != null)
						{
							listener.onPageChanged(getPageCount(), currentPage);
						}
					}
					this.smoothScrollTo(getPageOffset(currentPage), 0);
					value = true;
				}
				else {
					// A zero or positive offset moves back one page: page 1 with scrollX 200 gives
					// 280, which returns to page 0.
					if (Math.abs(offset) >= width / 2 && getPageOffset(currentPage - 1) >= 0) {
						currentPage--;
						if (listener != null)
						{
							listener.onPageChanged(getPageCount(), currentPage);
						}
					}
					
					this.smoothScrollTo(getPageOffset(currentPage), 0);

					value = true;
				}
			}

		}
		
		return value;
	}
	
	/*
	 * 焦点落在第一个子View时，改为当前页对应的子View获得焦点
	 */
	@Override
	public void requestChildFocus(View child, View focused) {
		ViewGroup vg = (ViewGroup)this.getChildAt(0);
		if(focused == vg.getChildAt(0))
		{
			// getPageCount counts these same items, so interval is 1 and focus goes to the item at
			// index currentPage.
			int interval = vg.getChildCount() / getPageCount();
			super.requestChildFocus(child, vg.getChildAt(interval * currentPage));
			
			vg.getChildAt(interval * currentPage).requestFocus();
		}
		else
		{
			super.requestChildFocus(child, focused);
		}

	}
	  
    // scrollTo 时响应
	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
		ViewGroup vg = (ViewGroup)this.getChildAt(0);
		// Any scroll while the first item holds focus resets to page 0 and reports it.
		if(vg != null && vg.getChildCount() > 0 && vg.getChildAt(0).isFocused() && listener != null)
		{
			//第一个子View获得焦点时回到第一页
			currentPage = 0;
			listener.onPageChanged(getPageCount(), 0);
		}
	}
	
}
