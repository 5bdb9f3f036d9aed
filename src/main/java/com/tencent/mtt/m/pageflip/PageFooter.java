/*
 * Footer strip holding a PageNumberView and an optionally attached progress text control.
 * initViews sizes a frame from a toolbar bitmap plus insets and creates the number view.
 * layoutChildren later widens the progress control using that frame and the number view's width.
 * setPageNumber forwards to the number view, and isBookmarked applies the toolbar background and
 * the frame image. release frees both children, while clearResources releases only the number view
 * and keeps its reference.
 */
package com.tencent.mtt.m.pageflip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.image.model.Size;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

public class PageFooter extends UiComponent {
    private TextControl progressBar;
    private PageNumberView pageNumberView;
    private Bitmap background;
    /**
     * Frame bitmap width plus the first inset, by toolbar height minus the third inset; used as
     * the number view's image size and in the progress-bar width.
     */
    private Size frameSize;
    
    public PageFooter() {
        initViews();
    }
    
    private void initViews(){
        Bitmap frame = ResourceUtils.getBitmap(R.drawable.theme_toolbar_btn_multi_fg_normal);
        // Only entries 0 and 2 are read: entry 0 widens the frame, and entry 2 shortens it and
        // sets the number view's top margin.
        int[] insets = new int[]{ResourceUtils.getDimension(R.dimen.page_footer_insets),0,ResourceUtils.getDimen(R.dimen.action_dialog_margin),0};
        frameSize= new Size( frame.getWidth()+ insets[0], ResourceUtils.getDimen(R.dimen.bookmark_dialog_toolbar_height)- insets[2]);
        
        pageNumberView = new PageNumberView();
        pageNumberView.setSize( Integer.MAX_VALUE - 1, Integer.MAX_VALUE - 1);
        pageNumberView.setMargins(0, insets[2], 0, 0);
        pageNumberView.setTextColor(ResourceUtils.getColor(R.color.common_btn_pressed));
        pageNumberView.setGravity((byte) 3);
        addChild(pageNumberView);
    }
    
    public PageNumberView getPageNumberView() {
        return pageNumberView;
    }
    
    @Override
    public void layoutChildren()
    {
    	// Skips layout until the footer has a positive size.
    	if ( width<= 0  || height <=0)
    		return;
    	super.layoutChildren();
    	if (progressBar != null && pageNumberView != null)
    	{
    		int[] insets = new int[]{ResourceUtils.getDimension(R.dimen.page_footer_insets),0,0,0};
    		// Example: content width 100, inset 8, number view width 120 and frame width 60 give a
    		// final width of 108 + 120 - 60 = 168.
    		Size pbSize = new Size(progressBar.getContentWidth() + insets[0], progressBar.getHeight());
            progressBar.setDimensions(pbSize);
            progressBar.setWidth(pbSize.width + pageNumberView.getWidth() - frameSize.width);
            progressBar.layoutChildren();
    	}
    }
    
    /**
     * Both children get the same handler, but a progress bar attached later by setProgressBar does
     * not receive it.
     */
    public void setChildClickListener(ClickListener handler) {
        if (this.progressBar != null)
            this.progressBar.setClickListener(handler);
        if (this.pageNumberView != null)
        	this.pageNumberView.setClickListener(handler);
    }
    
    public void setProgressBar(TextControl bar) {
        this.progressBar = bar;
    }
    
    public void setProgressEnabled(boolean enable) {
        if (this.progressBar != null)
            this.progressBar.setClickableEnabled(enable);
    }
    
    @Override
    protected boolean drawChildren(Canvas canvas, Rect targetRect, boolean forMask) {
        boolean  ret = super.drawChildren(canvas, targetRect, forMask);
        return ret;
    }
    
    @Override
	public void onStateChanged(int oldState)
	{
		this.canGoBack2();		
	}

    /**
     * Children are released before super.release. Afterwards setPageNumber must not be called,
     * because it uses pageNumberView without a null check.
     */
    @Override
    public void release()
    {
    	if ( pageNumberView != null)
    	{
    		pageNumberView.release();
    		pageNumberView = null;
    	}
    	if ( progressBar != null)
    	{
    		progressBar.release();
    		progressBar = null;
    	}
    	if ( background != null)
    		background = null;
    	
    	super.release();
    }

	public void canGoBack2()
	{
		
	}
	
	/**
	 * Delegates to PageNumberView.scheduleLongPress, which stores the number in static fields
	 * shared by all number views.
	 */
	public void setPageNumber( int pageNumber)
	{
		pageNumberView.scheduleLongPress(pageNumber);
	}

	/**
	 * Unlike release, keeps the pageNumberView and progressBar references.
	 */
	public void clearResources()
	{
		this.backgroundDrawable = null;
		
		if ( pageNumberView != null)
			pageNumberView.release();
		if ( background != null)
			background = null;
	}
	/**
	 * Sets the toolbar background and gives the number view the frame bitmap, drawn at frameSize.
	 */
	public void isBookmarked()
	{	
		setBackgroundRes(R.drawable.theme_toolbar_bkg_normal);
		if ( pageNumberView != null)
    	{
    		background = ResourceUtils.getBitmap(R.drawable.theme_toolbar_btn_multi_fg_normal);
    		pageNumberView.setImage(background);
    		pageNumberView.setImageSize(frameSize);
    	}
	}
}
