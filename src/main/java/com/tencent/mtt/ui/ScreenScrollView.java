/*
 * Horizontal scroller that snaps its single content container to whole pages, each exactly one
 * view-width wide. The page index currentPage changes in four ways: a D-pad release when the
 * focused item sits on a page edge, a fling, which moves exactly one page, a touch release with no
 * fling, which snaps by a half-width rule, and layout, which clamps the index and jumps to that
 * page. fling runs inside super.onTouchEvent and sets scrollStarted, which tells onTouchEvent to
 * skip its own snapping. Page changes are reported to pageChangeListener, if one is set, together
 * with the count from getPageCount.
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

public class ScreenScrollView extends HorizontalScrollView {

	public ScreenScrollView(Context context) {
		this(context, null);
    }

    public ScreenScrollView(Context context, AttributeSet attr) {
    	super(context, attr);
    	setHorizontalScrollBarEnabled(false);
    	setFadingEdgeLength(0);
    	setSmoothScrollingEnabled(false);
    }

    /**
     * Set by fling and reset at the start of each touch event, so it is true only when the current
     * touch event triggered a page fling.
     */
    private boolean scrollStarted;
    private boolean flinging;
    private int currentPage = 0;
    /**
     * Ceiling of the content width over the view width: content 1000 px in a 480 px view gives 2
     * with remainder 40, so 3 pages. It returns 0 before layout (width 0) or when there is no
     * child.
     */
    private int getPageCount(){
    	int pageCount = 0;
		int width = getWidth();
    	if(width==0){
    		return 0;
    	}
    	ViewGroup child = (ViewGroup)this.getChildAt(0);
    	if (child!=null) {
    		pageCount = child.getWidth()/width;
			if(child.getWidth()%width>0){
				pageCount++;
			}
		}
    	return pageCount;
    }
    
    private ScreenScrollView$PageChangeListener pageChangeListener;
    
    /**
     * For RIGHT, the item's left edge minus its left margin is checked. For LEFT, its right edge
     * plus right margin, minus the view width, is checked. The item counts as aligned when that
     * offset is a multiple of the view width. Example: width 480 and an item at left 960 with no
     * margin gives 960 % 480 == 0, so the item starts a page. For any other key the offset stays
     * -1.
     */
    public boolean isViewAligned(View v,int keyCode){
    	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v.getLayoutParams();
    	int offset = -1;
    	if(keyCode==KeyEvent.KEYCODE_DPAD_RIGHT){
    		offset = v.getLeft()-lp.leftMargin;
    	}else if(keyCode==KeyEvent.KEYCODE_DPAD_LEFT){
    		offset = v.getRight()+lp.rightMargin-getWidth();
    	}
    	return (offset%getWidth()==0);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
    	// Only key releases are handled. If the focused item of the content container touches a
    	// page edge, the view moves one page and consumes the event. Otherwise the default
    	// handling, including focus movement inside the page, applies.
    	if (event.getAction() == KeyEvent.ACTION_UP) {
			ViewGroup child = (ViewGroup)this.getChildAt(0);
			for(int i=0;i<child.getChildCount();i++){
				View v = child.getChildAt(i);
				if (v.isFocused()) {
					// Keys other than left and right leave targetPage unchanged, so an aligned
					// item just scrolls back to the current page.
					int targetPage = currentPage;
					if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT){
						targetPage++;
					}else if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT){
						targetPage--;
					}
					if(isViewAligned(v,event.getKeyCode())){
						smoothScrollTo(getWidth() * targetPage, 0);
						// currentPage follows the scroll; a listener, if set, is told of the change.
						currentPage = targetPage;
						if(pageChangeListener!=null){
				    		pageChangeListener.onPageChanged(getPageCount(), currentPage);
				    	}
						return true;
					}
				}
			}
    	}
    	return super.dispatchKeyEvent(event);
    }

    /**
     * 处理滑动，按页滚动.
     * 
     * @param velocityX
     */
    @Override
    public void fling(int velocityX) {
    	// Replaces the default momentum fling. Only the sign of velocityX matters, and zero counts
    	// as backward.
    	flinging = true;

        int childCount = getChildCount();
        if (childCount == 0) {
        	return;
        }
        int delta = 0;
        int width = getWidth();
        if(velocityX > 0){
        	// Moving forward needs the next page's start to be left of the last child's right
        	// edge. Example: width 480, page 1 and content right 1200 give 960 < 1200, so it
        	// scrolls to 960. From page 2, 1440 is not less than 1200, so nothing happens.
        	int right = width * (currentPage + 1);

            if (right < getChildAt(childCount - 1).getRight()) {
            	delta = right;
            }
            else return ;
        }else{
        	int left = width * (currentPage - 1);

            // Moving back needs the previous page's start to be at least 0, so page 0 never moves
            // back.
            if (left >= 0) {
            	delta = left;
            }
            else return ;
        }
        smoothScrollTo(delta, 0);
        // Early returns leave this false, so onTouchEvent still snaps when a fling could not
        // change page.
        scrollStarted = true;
        if(velocityX > 0){
        	currentPage++;
        }else{
        	currentPage--;
        }
        //通知分页变化
        if(pageChangeListener!=null){
        	flinging = false;
    		pageChangeListener.onPageChanged(getPageCount(), currentPage);
    	}
    }

    /**
     * 布局后校正当前页，并滚动到该页.
     */
    @Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	super.onLayout(changed, l, t, r, b);
    	// Clamps the page after the content shrinks; with no pages this stays at page 0.
    	if (currentPage >= getPageCount()) {
    		currentPage = Math.max(getPageCount() - 1, 0);
		}
    	// The listener is told on every layout pass, even when the page did not change.
    	if(pageChangeListener!=null){
    		pageChangeListener.onPageChanged(getPageCount(), currentPage);
    	}
    	// Jumps without animation, so a width or content change keeps the page aligned. This goes
    	// through the overridden scrollTo below.
    	scrollTo(currentPage * getWidth(), 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	int childCount = getChildCount();
        if (childCount == 0) {
            return super.onTouchEvent(event);
        }
    	// Cleared before super.onTouchEvent so that only a fling started by this event counts.
    	scrollStarted = false;

        boolean result = super.onTouchEvent(event);
            
        if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
        	//未发生fling时，按拖动距离对齐到分页
        	if(!scrollStarted){
	            // moveDelta is the current page's start minus scrollX, so a negative value means
	            // the content was dragged toward the next page. Example: width 480, page 0 and
	            // scrollX 300 give -300; since 300 >= 240 it moves to page 1 (if 480 is inside the
	            // content) and snaps to 480. With scrollX 200 it snaps back to 0.
	            int width = getWidth();
	            int screenLeft =  currentPage * width;
	            int screenCurrentLeft = getScrollX();
	            int moveDelta = screenLeft - screenCurrentLeft;
	            if (moveDelta < 0) {
	                // Fling or drag left
	                if (Math.abs(moveDelta) >= (width / 2)) {
	                    if ((currentPage + 1) * width < getChildAt(childCount - 1).getRight()) {
	                        currentPage++;
		                	if(pageChangeListener!=null){
		                		pageChangeListener.onPageChanged(getPageCount(), currentPage);
		                	}
	                    }
	                }
	                screenLeft = currentPage * width;
	                smoothScrollTo(screenLeft, 0);
	                // The release is reported as consumed because the snap scroll has been started
	                // here.
	                result = true;
	            } else {
	                // Fling or drag right
	                if (Math.abs(moveDelta) >= (width / 2)) {
	                    // A moveDelta of 0 also lands in this branch. Since 0 is below half the
	                    // width (when the width is 2 or more), it just re-snaps to the current
	                    // page.
	                    if ((currentPage - 1) * width >= 0) {
	                        currentPage--;
		                	if(pageChangeListener!=null){
		                		pageChangeListener.onPageChanged(getPageCount(), currentPage);
		                	}
	                    }
	                }
	                screenLeft = currentPage * width;
	                smoothScrollTo(screenLeft, 0);
	                result = true;
	            }
        	}
        }
        
        return result;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
    	ViewGroup myChild = (ViewGroup)getChildAt(0);
		if (focused == myChild.getChildAt(0) && getPageCount() > 0) {
			// Focus landing on the first item is moved to the first item of the current page,
			// assuming the items are spread evenly across pages. Skipped while getPageCount() is 0.
			int childPerPage = myChild.getChildCount()/getPageCount();
			// Integer division: 12 items over 3 pages gives 4 per page, so on page 2 focus goes to
			// item 8.
			super.requestChildFocus(child, myChild.getChildAt(currentPage*childPerPage));
			myChild.getChildAt(currentPage*childPerPage).requestFocus();
		}else
			super.requestChildFocus(child, focused);
	}

	@Override
	public void scrollTo(int x, int y) {    	
		// After every scroll, including the one from onLayout, a focused first item with a
		// listener set forces currentPage to 0 and reports page 0. The scroll position itself is
		// not changed.
		super.scrollTo(x, y);    		
		ViewGroup myChild = (ViewGroup)this.getChildAt(0);
		if (myChild != null && myChild.getChildCount()>0&&myChild.getChildAt(0).isFocused()&&pageChangeListener!=null) {
			currentPage = 0;
			pageChangeListener.onPageChanged(getPageCount(), 0);
		}
	}
}
