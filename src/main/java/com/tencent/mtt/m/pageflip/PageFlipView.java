/*
 * Paged grid of PageItem tiles that animates the removal of a tile and paints page indicator dots
 * and a theme shadow. updatePageForOffset starts a deletion: it marks the tile and removes it,
 * then either sets up a slide of the following tiles or finishes at once through resetTouch.
 * drawChildren runs the flip or slide as a frame loop, advancing flipProgress on each draw and
 * calling host.scheduleDraw until five frames have passed. resetTouch re-lays out, clamps
 * currentPage and notifies the FlipListener. reloadIndicators and recycleIndicators load and free
 * the indicator bitmaps and the shadow.
 */
package com.tencent.mtt.m.pageflip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.controls.PagedContainer;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.ui.view.ControlHost;

public class PageFlipView extends PagedContainer
{
	/**
	 * Space between the bottom of the indicator dots and the bottom of the view, read once when
	 * the class loads.
	 */
	private static final int indicatorMargin = ResourceUtils.getDimen(R.dimen.page_flip_view_indicator_margin);
	private boolean flipping = false;
	private boolean sliding = false;
	
	private FlipListener flipListener;
	/**
	 * Index into pagedItems of the tile being deleted; the flip branch removes it when the
	 * animation ends.
	 */
	private int deletingIndex;
	/**
	 * Animation frame counter running from 1 to 5; any value above 5 ends the flip or slide.
	 */
	private float flipProgress;
	private Bitmap indicatorOn ;
	private Bitmap indicatorOff ;
	private int indicatorGap;
	/**
	 * First tile index that moves during the slide; -1 means no slide is needed.
	 */
	private int splitIndex = -1;
	private int slideOffset = -1;
	/**
	 * Pixels still to travel. Each frame moves 3/5 of it and keeps 2/5, so the moves add up toward
	 * the starting value. Example: -160 moves -96, then -38, then -15.
	 */
	private int slideVelocity;
	/**
	 * When set, the running animation jumps to its last frame on the next draw.
	 */
	private boolean stopRequested;
	private Drawable shadow;
	
	public PageFlipView(ControlHost host)
	{
		super(host);
		setControlHost(host);
		indicatorOn = ResourceUtils.getBitmap(R.drawable.theme_indicator_checked_fg_normal);
		indicatorOff = ResourceUtils.getBitmap(R.drawable.theme_indicator_unchecked_fg_normal);
		indicatorGap = ResourceUtils.getDimen(R.dimen.page_flip_view_indicator_gap);
	}
	
	/**
	 * Blocks the calling thread, which here is the drawing thread, to pace animation frames; an
	 * interruption is only logged.
	 */
	private void sleepFor(long tm)
	{
		try
		{
			Thread.sleep(tm);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	// draws one indicator dot per page, the current page highlighted
	private void applyClip(Canvas canvas)
	{
		if (pageCount > 1)
		{
			if (indicatorOn != null && indicatorOff != null)
			{
				// Example: 3 pages with 10 px dots and a 6 px gap give 42 px, so on a 480 px wide
				// view the row starts at x 219.
				int totalWidth = (pageCount)*indicatorOn.getWidth() + (pageCount-1)*indicatorGap; 
				int startX = (width - totalWidth)/2;
				for (int pageIndex = 0; pageIndex < pageCount; pageIndex++)
				{
					if (this.currentPage == pageIndex )
					{
						// All dots share one row above indicatorMargin; both kinds use
						// indicatorOn's height for the top edge.
						tempRect.set(startX, height - PageFlipView.indicatorMargin - indicatorOn.getHeight(),
								      indicatorOn.getWidth() + startX, indicatorOn.getHeight() + height - PageFlipView.indicatorMargin - indicatorOn.getHeight() );
						canvas.drawBitmap(indicatorOn, null, tempRect, paint);
					}
					else
					{
						
						tempRect.set(startX, height - PageFlipView.indicatorMargin - indicatorOn.getHeight(),
							      indicatorOff.getWidth() + startX, indicatorOff.getHeight() + height - PageFlipView.indicatorMargin - indicatorOn.getHeight() );
						canvas.drawBitmap(indicatorOff, null, tempRect, paint);
					}
					// The step uses indicatorOn's width for every dot, whichever bitmap was drawn.
					startX += indicatorOn.getWidth() + indicatorGap;
				}
			}
		}
	}
	
	/**
	 * Ends an animation in a fixed order: re-layout and page clamp first, then the listener
	 * callback, then clearing any stop request so the next deletion starts fresh.
	 */
	private void resetTouch()
	{
		releaseCurrentItem();
        if ( flipListener != null)
        	flipListener.onFlipFinished();
        if ( stopRequested)
        	stopRequested = false;
	}
	
	/**
	 * Re-lays out the grid and, if a deletion left currentPage past the last page, snaps to the
	 * last page. Example: 4 tiles with 3 per page give 2 pages, so a currentPage of 2 becomes 1.
	 */
	private void releaseCurrentItem()
	{					
    	// Calls the base layout directly, skipping this class's override, which would jump to the
    	// page manager's current page instead.
    	super.layoutChildren();
    	if ( this.width > 0 && this.height > 0)
	    {
    		int itemCount = pagedItems.size();
    		int pageCount = itemCount/columnCount;
    		if ((itemCount%columnCount)!=0)
    			pageCount++;
	    	if (currentPage > (pageCount-1))
	    	{
	    		currentPage = (pageCount-1);
        		scrollToPageInstant(currentPage);
        	}
	    }
	}
	/**
	 * After the base layout, chooses the page to show: the last page if currentPage is past it,
	 * otherwise the page holding the page manager's current index; it then scrolls there without
	 * animation. Example: 7 tiles, 3 per page and current index 4 give page 1.
	 */
	@Override
	public void layoutChildren()
	{
		super.layoutChildren();
    	if ( this.width > 0 && this.height > 0 && pagedItems != null)
	    {
    		int itemCount = pagedItems.size();
    		int pageCount = itemCount/columnCount;
    		if ((itemCount%columnCount)!=0)
    			pageCount++;
    		int offsetPage = AppEngine.getInstance().getPageManager().getCurrentPageIndex()/columnCount;
    		if (currentPage > (pageCount-1))
	    	{
	    		pageCount--;
	    	}
    		else
    			pageCount = offsetPage;
    		if (pageCount != currentPage)
	    	{
	    		currentPage = pageCount;
        		scrollToPageInstant(currentPage);
        	}
    		if ( shadow != null)
	    		shadow.setBounds(-20, 0, (this.width + 20), (this.height + 20));
	    	
	    }		
	}
	
	@Override
	protected void drawContent( Canvas canvas)
	{
		if( shadow != null)
			shadow.draw(canvas);
	}
	
	public void setFlipListener( FlipListener listener)
	{
		this.flipListener = listener;
	}
	
	@Override
    protected boolean drawChildren(Canvas canvas, Rect targetRect, boolean forMask)
    {
        // Deletion flip: each frame shrinks the covers of delete-mode tiles and draws only the
        // tiles that intersect the visible area.
        if ( flipping)
        {
        	PageItem currentItem = null;
        	
        	long beginTime = System.currentTimeMillis();
        	
        	int hOffset = scrollX;
        	
        	if (this.pagedItems != null)
        	{
        		int nodeSize = pagedItems.size();
        		if ( nodeSize > 0 )
        		{
	        		for (int i = 0 ; i< nodeSize; i ++ )
	        		{
		        		currentItem = (PageItem)pagedItems.get(i);
		        		if ( currentItem.isDeleteMode())
		        		{
		        		    // The cover scales by (5 - flipProgress)/5, so frame 1 draws at 80%
		        		    // and frame 4 at 20%.
		        		    float boxWidth = PageItem.coverBoxWidth*((5 - flipProgress)/5);
		        		    float boxHeight = PageItem.coverBoxHeight*((5 - flipProgress)/5);
		        			currentItem.setCoverSize(boxWidth, boxHeight );
		        		}
		        		if (currentItem.intersects( -scrollX,-scrollY, width, height))
		        		{
		        			canvas.save();
		        			canvas.translate( scrollX + currentItem.getLeft(),
		        							scrollY + currentItem.getTop());
		        			
		        			currentItem.drawRecursive(canvas, targetRect, forMask);
		        			canvas.restore();
		        		}
	        		}	        
        		}
    		}
        	// timeRemaining actually holds the elapsed draw time. The sleep stretches each frame
        	// to at least 25 ms, or adds 5 ms when drawing took longer.
        	long timeRemaining = (System.currentTimeMillis() - beginTime);
        	if (timeRemaining < 25)
        	{
        		sleepFor( 25 - timeRemaining);
        	}
        	else
        	{
        		sleepFor(5);
        	}
        	flipProgress+=1;
        	if ( stopRequested)
        		flipProgress = 6;
        	
        	// After frame 5 the tile is removed, and then either the slide starts on the next draw
        	// or the animation finishes.
        	if (flipProgress > 5 )
        	{
        		flipProgress = 1;
        		flipping = false;
        		this.removeItem(deletingIndex);
        		if ( this.splitIndex != -1)
        		{
        			sliding = true;
        		}
        		else
        			resetTouch();
        	}
        	// Requests the next frame; the loop keeps going until flipping and sliding are both
        	// false.
        	host.scheduleDraw();
        }
        else if( sliding)
        {
        	PageItem currentItem = null;
        	
        	long beginTime = System.currentTimeMillis();
        	
        	int hOffset = scrollX;
        	
        	if (this.splitIndex != -1)
        	{
        		int nodeSize = pagedItems.size();
        		// Tile positions are changed in place, so the offsets of successive frames
        		// accumulate on the tiles at or after splitIndex.
        		int actualOffset = slideVelocity*3/5;
        		slideOffset+=actualOffset;
        		slideVelocity = slideVelocity*2/5;
	        	for (int j = 0 ; j<nodeSize ; j ++ )
	        	{
	        		currentItem = (PageItem)pagedItems.get(j);
	        		if ( j >= splitIndex)
	        		{
	        			currentItem.setPosition(currentItem.getLeft() + actualOffset, currentItem.getTop());
		        		if( currentItem.intersects( -scrollX,-scrollY, width, height))
		        		{
		        			canvas.save();
		        			canvas.translate( scrollX + currentItem.getLeft(),
		        							scrollY + currentItem.getTop());
		        			
		        			currentItem.drawRecursive(canvas, targetRect, forMask);
		        			canvas.restore();
		        		}
	        		}
	        		else if( currentItem.intersects( -scrollX,-scrollY, width, height))
	        		{
	        			canvas.save();
	        			canvas.translate( scrollX + currentItem.getLeft(),
	        							scrollY + currentItem.getTop());
	        			
	        			currentItem.drawRecursive(canvas, targetRect, forMask);
	        			canvas.restore();
	        		}
        		}
        	}
	        	
        	long timeRemaining = (System.currentTimeMillis() - beginTime);
        	if (timeRemaining < 25)
        	{
        		sleepFor( 25 - timeRemaining);
        	}
        	else
        	{
        		sleepFor(5);
        	}
        	flipProgress+=1;
        	if ( stopRequested)
        		flipProgress = 6;
        	if (flipProgress > 5)
        	{
        		// Five slide frames move the tiles about 99% of the starting velocity; integer
        		// truncation leaves a few pixels short.
        		flipProgress = 1;
        		sliding = false;
        		resetTouch();
        	}
        	host.scheduleDraw();
        }
        else
        	return super.drawChildren(canvas, targetRect, forMask);
        	
        return false;
    }
	
	@Override
	public void onStateChanged(int state)
	{
		
	}
	@Override
	protected void drawOverlay(Canvas canvas)
	{
		// The indicators are painted first, so the optional black dim layer covers them along with
		// the rest of the view.
		applyClip(canvas);
	    if (this.dimAlpha != 0 )
	    {
	    	paint.setARGB(dimAlpha, 0, 0, 0);
	    	tempRect.set(0, 0, width, height);
	    	CanvasUtils.drawRectStyled(canvas, paint, tempRect, true);
	    }
	}

	/**
	 * Stops any running animation; the indicator bitmaps are dropped without recycle, unlike in
	 * recycleIndicators.
	 */
	@Override
	public void release()
	{
		super.release();
		flipping = false;
		sliding = false;
	    indicatorOn = null;
	    indicatorOff = null;
	}
	
	/**
	 * Starts deleting the tile at offset, which must be a valid pagedItems index. If the last tile
	 * goes and the page count drops, every tile slides right by the view width to reveal the
	 * previous page. Otherwise the tiles after the gap slide left by one item width plus its share
	 * of leftover width. Example: width 480, itemWidth 150 and 3 columns give 30/3 = 10, so the
	 * velocity is -160.
	 */
	public void updatePageForOffset(int offset)
	{
		stopRequested = false;
		deletingIndex = offset;
		PageItem item = (PageItem)pagedItems.get(deletingIndex);
		item.setDeleteMode(true);

        flipProgress = 1;
        splitIndex = -1;
        slideVelocity = 0;
        slideOffset = 0;
        // Example: 7 tiles with 3 per page make 3 pages; removing index 6 leaves 6 tiles on 2
        // pages, so splitIndex becomes 0 and the velocity equals the width.
        if ( offset >= (pagedItems.size()-1) )
		{
			int itemCount = pagedItems.size() - 1;
    		int pageCount = itemCount/columnCount;
    		if ((itemCount%columnCount)!=0)
    			pageCount++;
    		if ((pageCount > 0) && (this.pageCount > pageCount))
    			{
    				splitIndex = 0;
    				slideVelocity = this.width;
    		}
		}
		else
		{
			splitIndex = offset;
            int remainingWidth = this.width%this.itemWidth;
            int exceWidth = remainingWidth/this.columnCount;
           slideVelocity -= (exceWidth+ itemWidth); 
		}
		// Removed before the slide starts, so splitIndex now names the first tile that followed
		// the deleted one.
		removeItem(deletingIndex);
		if (splitIndex != -1)
		{
			sliding = true;
			invalidateFull();
		}
		else
		{
			resetTouch();
		}
	}
	/**
	 * Runs only the base release; the animation flags and indicator bitmaps stay as they are.
	 */
	public void clearFlipState()
	{
		super.release();
	}
	
	/**
	 * Reloads the shadow and the indicator bitmaps. Call it after recycleIndicators or a theme
	 * change, since applyClip draws nothing while the bitmaps are null.
	 */
	public void reloadIndicators()
	{
		// the shadow drawable depends on the current theme
		if (AppEngine.getInstance().getSettingsStore().getCurrentTheme() != R.style.Theme_Browser)
			shadow = ResourceUtils.getDrawable(R.drawable.theme_multi_windows_bkg_normal);
		else
			shadow = ResourceUtils.getDrawable(R.drawable.theme_popup_content_bkg_normal);
		indicatorOn = ResourceUtils.getBitmap(R.drawable.theme_indicator_checked_fg_normal);
	    indicatorOff = ResourceUtils.getBitmap(R.drawable.theme_indicator_unchecked_fg_normal);
	}
	/**
	 * Recycles the indicator bitmaps and drops the shadow; no dots or shadow are drawn until
	 * reloadIndicators runs.
	 */
	public void recycleIndicators()
	{
		shadow = null;
		if( indicatorOn != null)
		{
			indicatorOn.recycle();
			indicatorOn = null;
		}
		if( indicatorOff != null)
		{
			indicatorOff.recycle();
			indicatorOff = null;
		}
	}
}
