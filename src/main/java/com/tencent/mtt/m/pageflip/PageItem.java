/*
 * Tile for one open page in the page-switching grid: a title, a rounded cover thumbnail, a
 * tappable content area and an optional delete button. A click switches the page manager to
 * pageIndex and then reports an open or a delete to the PageActionListener. When PageFlipView
 * starts a deletion it sets delete mode, which drops the children and the title. In the flip
 * animation each frame calls setCoverSize, and drawChildren centres the shrinking cover in its
 * box. Resources load in the constructor and again on skin changes, with the backgrounds at half
 * alpha under Theme_Browser.
 */
package com.tencent.mtt.m.pageflip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.image.model.text.TextMeasurer;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

public class PageItem extends UiComponent implements ClickListener
{
    /** Reused rectangle for the rounded cover clip; created on first draw. */
    private RectF        clipRectF;
    private String       title;
    private Bitmap       cover          = null;
    private BrowserCore  host;
    private boolean      deleteMode;
    private int          pageIndex;
    private int          titleColor;
    private int          selectedTitleColor;
    /**
     * Corner radius in pixels used by roundBitmap.
     */
    private float        cornerRadius = 2.0f;
    private Handler      handler = new Handler();
    /**
     * Guards buildViews so that the children are created at most once per tile.
     */
    private boolean      built = false;
    private Drawable     normalBackground, pressedBackground, deleteIcon, deleteIconPressed;
    private ImageControl contentView, deleteButton;
    private PageActionListener pageListener;

    private Path clipPath = new Path();
    
    /**
     * Left offset that centres the title inside the titleMaxWidth column; set by setTitle.
     */
    private int titleOffsetX;
    
    /**
     * Cover size used in delete mode; PageFlipView sets it on each flip frame through
     * setCoverSize.
     */
    private int coverWidthPx;
    private int coverHeightPx;
    
    /**
     * These dimensions are read from resources once, when the class loads.
     */
    private static final int textSize = ResourceUtils.getDimen(R.dimen.theme_color_helper_dimen_id07);
	private static final int coverWidth = ResourceUtils.getDimen(R.dimen.page_item_cover_width);
    private static final int coverHeight = ResourceUtils.getDimen(R.dimen.page_item_cover_height); 
    private static final int titleY = ResourceUtils.getDimen(R.dimen.page_item_title_y); 

    private static final int coverY = ResourceUtils.getDimen(R.dimen.page_item_cover_y); 
    private static final int titleX = ResourceUtils.getDimen(R.dimen.page_item_title_x); 
    private static final int rowY = ResourceUtils.getDimen(R.dimen.page_item_row_y); 
    private static final int badgeMargin = ResourceUtils.getDimen(R.dimen.page_item_badge_margin); 
    private static final int deleteY = ResourceUtils.getDimen(R.dimen.page_item_delete_y); 
    private static final int deleteMargin = ResourceUtils.getDimen(R.dimen.page_item_delete_margin); 
	private static final int titleMaxWidth = ResourceUtils.getDimen(R.dimen.page_item_title_max_width);
	/**
	 * Reads the same dimension as titleMaxWidth, so the cover box and the title column are equally
	 * wide.
	 */
	public static final int coverBoxWidth = 	ResourceUtils.getDimen(R.dimen.page_item_title_max_width); 
	public static final int coverBoxHeight = ResourceUtils.getDimen(R.dimen.page_item_cover_box_height);

    
    /**
     * loadResources must run first, because buildViews uses the drawables, including deleteIcon's
     * intrinsic size.
     */
    public PageItem() {
    	loadResources();
    	
        buildViews(true);        
    }
    public int getPageIndex()
    {
    	return pageIndex;
    }
    /**
     * Returns a rounded-corner copy of bitmap, or the input itself if anything fails. A black
     * rounded rectangle is drawn on a transparent ARGB_8888 canvas, and SRC_IN then keeps source
     * pixels only where that mask is opaque. A null input throws inside the try and comes back as
     * null; on OutOfMemoryError the engine is asked to release memory.
     */
    public Bitmap roundBitmap( Bitmap bitmap)
    {
    	try
		{
			Bitmap roundBitmap = Bitmap.createBitmap( bitmap.getWidth(), 
					                                  bitmap.getHeight(), 
					                                  Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(roundBitmap);
			Paint paint = new Paint();
			Rect targetRect = new Rect(0, 0,bitmap.getWidth(), bitmap.getHeight());
			RectF roundRect = new RectF( new Rect(0, 0,bitmap.getWidth(), bitmap.getHeight()) );
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(Color.BLACK);
			canvas.drawRoundRect(roundRect, cornerRadius, cornerRadius, paint);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			canvas.drawBitmap( bitmap , 
	        		               new Rect(0, 0,bitmap.getWidth(), bitmap.getHeight()), 
	        		               targetRect, 
	        		               paint);
			bitmap = roundBitmap;
		}
    	catch (Exception e)
		{		
		}
		catch (OutOfMemoryError e)
		{				
			e.printStackTrace();
			AppEngine.getInstance().releaseMemory(0);
		}
    	return bitmap;
    }
    public BrowserCore getHost()
    {
    	return host;
    }
    
    @Override
    public void layoutChildren()
    {
    	if( contentView != null)
        {
		    contentView.setSize(coverWidth, coverHeight);
		    // The cover is centred horizontally. Example: a 200 px wide tile with a 160 px cover
		    // places it at x 20.
		    contentView.setPosition( (width - coverWidth)/2, coverY);
		    
        }
    	if( deleteButton != null)
    	{
    		 // The delete button sits at the right edge, inset by badgeMargin, at the fixed
    		 // deleteY.
    		 deleteButton.setPosition( width - deleteButton.getWidth() - badgeMargin, deleteY);
    	}
    }
    
    public void setCoverSize(float width, float height)
    {
    	// Fractions are truncated toward zero.
    	coverWidthPx = (int)width;
    	coverHeightPx = (int)height;
    }
    
    public void setCover(Bitmap cover) {
        // A null cover stays null, since roundBitmap returns its input when it fails.
        this.cover = roundBitmap(cover);
    }

    public void setHost(BrowserCore host) {
        this.host = host;
    }

    public void setPageListener(PageActionListener listener)
    {
    	this.pageListener = listener;    	
    }
    
    /**
     * A title wider than titleMaxWidth at textSize is cut to five characters plus an ellipsis, and
     * either form is then centred. Example: a 120 px column and an 80 px title give titleOffsetX
     * 20. A null title keeps the previous offset.
     */
    public void setTitle(String title) {
        this.title = title;
        if( this.title != null)
        {
        	TextMeasurer measurer = new PaintTextMeasurer();
        	measurer.setTextSize( textSize);
        	short sz = measurer.measureWidth(this.title);
        	if ( sz > titleMaxWidth)
        	{
        		this.title = this.title.substring(0, 5);
        		this.title = this.title.concat("...");
        		sz = measurer.measureWidth(this.title);
        		this.titleOffsetX = (titleMaxWidth - sz)/2;
        	}
        	else
        	{
        		this.titleOffsetX = (titleMaxWidth - sz)/2;
        	}
        }

    }

    /**
     * Creates the content area and, when showFlag is true, the delete button; both send their
     * clicks to this tile. Because of the built flag, the children are not recreated after
     * setDeleteMode removes them.
     */
    public void buildViews(boolean showFlag)
    {
    	if ( !built)
    	{

	        contentView = new ImageControl();
	        
	        contentView.setBackgroundDrawable(this.normalBackground);
	        contentView.setPressedBackground(this.pressedBackground);
	        contentView.setSelectedBackground(this.pressedBackground);
	        
	        contentView.setClickListener(this);
	        addChild(contentView);
	        if ( showFlag)
	        {
		        deleteButton = new ImageControl();
		        deleteButton.setTouchPadding( deleteMargin, deleteMargin, deleteMargin, deleteMargin);
		        deleteButton.setBackgroundDrawable(this.deleteIcon);
		        deleteButton.setPressedBackground(this.deleteIconPressed);
		        deleteButton.setClickListener(this);
		        deleteButton.setSize(deleteIcon.getIntrinsicWidth(), deleteIcon.getIntrinsicHeight());
		        addChild(deleteButton);
	        }
	        built = true;
    	}
        
    }
        
	public boolean isDeleteMode() {
		return this.deleteMode;
	}
    

    @Override
    public void onClick(ClickableControl sender)
    {
    	// The page switch and toolbar refresh happen on every click, before the listener is
    	// checked.
    	PageManager pageManager =  AppEngine.getInstance().getPageManager();
    	pageManager.switchToPage(getPageIndex());
    	pageManager.getPageView().refreshToolbar(); 
    	
    	if( pageListener == null)
    		return;
    	
    	if ( sender == this.contentView )
    	{
    		pageListener.onPageOpened( this);
    	}
    	else if( sender == this.deleteButton )
    	{

    		// Reports the delete and then records a behaviour statistic.
    		pageListener.onPageDeleted( this);
    		EngineManager.getInstance().getStatCollector().countBehavior(222);
    	}
    	
    }
    	
    
    @Override
    protected boolean drawChildren(Canvas canvas, Rect targetRect, boolean forMask)
    {
        // The title is clipped to the titleMaxWidth column and drawn in the selected or normal
        // colour; paint is set back to white afterwards.
        if (title != null){
        	canvas.save();
        	if( contentView.isSelected())
        		paint.setColor(this.selectedTitleColor);
        	else
        		paint.setColor(this.titleColor);
        	paint.setTextSize(textSize);
       	    canvas.clipRect( titleX, 0, titleX+titleMaxWidth, height);
            CanvasUtils.drawTextBaseline(canvas, paint,  titleX +this.titleOffsetX, titleY, title);
            canvas.restore();
            paint.setColor(Color.WHITE);
        }

        if ( contentView != null) {
            canvas.save();
            canvas.translate( scrollX + contentView.getLeft(),
            		              scrollY + contentView.getTop());
            contentView.drawRecursive(canvas, targetRect, forMask);
            canvas.restore();
        }
        
        clipPath.reset();
        
        if (cover != null ) 
        {   
       
        	if ( deleteMode)
            {
            	// Centres the shrunk cover in the box. Example: a 120 by 90 box and a 72 by 54
            	// cover give offsets of 24 and 18.
            	int deltaX = ( coverBoxWidth- coverWidthPx)/2;
            	int deltaY = ( coverBoxHeight- coverHeightPx)/2;
            	int beginX = titleX +deltaX;
                int beginY = rowY +deltaY;
               	if (this.clipRectF == null)
            		this.clipRectF = new RectF();
               	this.clipRectF.set( beginX, beginY, beginX +coverWidthPx, beginY + coverHeightPx);
            	
            	canvas.save();
            	tempRect.set( beginX, beginY, beginX +coverWidthPx, beginY + coverHeightPx);
        		CanvasUtils.drawBitmapScaled( canvas, paint, null, tempRect, cover);
            	canvas.restore();            	
            }
            else
            {
	            // Outside delete mode the cover is drawn at its own size from the top-left corner
	            // of the box.
	            int beginX = titleX;
	            int beginY = rowY;
	            if (this.clipRectF == null)
	        		this.clipRectF = new RectF();
	            this.clipRectF.set( beginX, beginY, beginX + coverBoxWidth, beginY + coverBoxHeight);
	        	canvas.save();
	        	CanvasUtils.drawBitmapAt( canvas, paint, beginX, beginY,cover);
	        	canvas.restore();
            }
        }
        else
        {
        	// Without a cover, delete mode draws a shrinking filled rectangle in the current paint
        	// colour; outside delete mode a full-box placeholder is drawn in the folder background
        	// colour.
        	if ( deleteMode)
            {
            	int deltaX = ( coverBoxWidth- coverWidthPx)/2;
            	int deltaY = ( coverBoxHeight- coverHeightPx)/2;
            	int beginX = titleX +deltaX;
                int beginY = rowY +deltaY;
                
               	if (this.clipRectF == null)
            		this.clipRectF = new RectF();
               	this.clipRectF.set( beginX, beginY, beginX +coverWidthPx, beginY + coverHeightPx);
               	
            	canvas.save();
            	tempRect.set(beginX, beginY, beginX +coverWidthPx, beginY + coverHeightPx);
            	CanvasUtils.drawRectStyled(canvas, paint, tempRect, true);
            	canvas.restore();
            	
            }
            else
            {
	            int beginX = titleX;
	            int beginY = rowY;
	            if (this.clipRectF == null)
	        		this.clipRectF = new RectF();
	            this.clipRectF.set( beginX, beginY, beginX + coverBoxWidth, beginY + coverBoxHeight);
	        	
	        	canvas.save();
	        	paint.setColor( ResourceUtils.getColor(R.color.home_nav_foldler_content_bkg));
	        	tempRect.set( beginX, beginY, beginX + PageItem.coverBoxWidth, beginY + PageItem.coverBoxHeight);
	        	CanvasUtils.drawRectStyled(canvas, paint, tempRect, true);
	        	canvas.restore();
            }
        }
        
        if (this.deleteButton != null) {
            canvas.save();
            canvas.translate(scrollX + deleteButton.getLeft(),
            		             scrollY +deleteButton.getTop());
            deleteButton.drawRecursive(canvas, targetRect, forMask);
            canvas.restore();
        }
        
        return false;
    }

	/**
	 * Marks the content area selected, which also switches the title to selectedTitleColor.
	 */
	public void setDesktopMode(boolean desktopMode)
	{
		if (this.contentView != null)
		{
			this.contentView.setSelected(desktopMode);
		}
	}

	public boolean hasCover()
	{
		return this.cover != null;
	}


	public void loadResources()
	{
		titleColor = ResourceUtils.getColor(R.color.theme_multi_windows_item_title_text_normal);
        selectedTitleColor = ResourceUtils.getColor(R.color.theme_multi_windows_item_title_text_selected);
        
        normalBackground = ResourceUtils.getDrawable(R.drawable.theme_multi_windows_item_bkg_normal);
        pressedBackground = ResourceUtils.getDrawable(R.drawable.theme_multi_windows_item_bkg_pressed);
        deleteIcon = ResourceUtils.getDrawable(R.drawable.theme_multi_windows_btn_close_fg_normal);
        deleteIconPressed = ResourceUtils.getDrawable(R.drawable.theme_multi_windows_btn_close_fg_pressed);
        if (AppEngine.getInstance().getSettingsStore().getCurrentTheme() == R.style.Theme_Browser)
        {
        	normalBackground.setAlpha(128);
        	pressedBackground.setAlpha(128);
        }
	}
	public void setPageIndex(int index)
	{
		this.pageIndex = index;
	}
	/**
	 * Turning delete mode on removes and nulls both children and the title, so drawing then shows
	 * only the cover. Turning it off changes only the flag and restores nothing.
	 */
	public void setDeleteMode(boolean flag)
	{
		this.deleteMode = flag;
		if( this.deleteMode)
		{
			removeChild(deleteButton);
			removeChild(contentView);
			deleteButton = null;
			contentView = null;
			title = null;
		}
	}
	
	@Override
	public void setSize(int width, int height)
	{
		super.setSize(width, height);
	}
	
	
	@Override
	public void onSkinChanged(int form)
	{
		super.onSkinChanged(form);
	    titleColor = ResourceUtils.getColor(R.color.theme_multi_windows_item_title_text_normal);
	    selectedTitleColor = ResourceUtils.getColor(R.color.theme_multi_windows_item_title_text_selected);
	    
	    normalBackground = ResourceUtils.getDrawable(R.drawable.theme_multi_windows_item_bkg_normal);
	    pressedBackground = ResourceUtils.getDrawable(R.drawable.theme_multi_windows_item_bkg_pressed);
	    deleteIcon = ResourceUtils.getDrawable(R.drawable.theme_multi_windows_btn_close_fg_normal);
	    deleteIconPressed = ResourceUtils.getDrawable(R.drawable.theme_multi_windows_btn_close_fg_pressed);
	    if (AppEngine.getInstance().getSettingsStore().getCurrentTheme() == R.style.Theme_Browser)
	    {
	    	normalBackground.setAlpha(128);
	    	pressedBackground.setAlpha(128);
	    }
	}
}
