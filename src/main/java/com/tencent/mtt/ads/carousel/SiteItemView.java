/*
 * Draws one site cell in a grid: an optional background fill, dashed edges on chosen sides, the
 * inherited text and icon, a corner badge picked by icon type, and a rounded outline while
 * pressed. A click opens the site's URL and reports it. invokeAction instead shows a three-entry
 * popup menu whose choices SiteMenuListener carries out, and closing the menu clears the pressed
 * look. On skin change it reloads its shared paints and bitmaps and restyles text and background
 * from the entry's type.
 */
package com.tencent.mtt.ads.carousel;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.home.RoundRectPainter;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.view.dialog2.PopupMenuDialog;

/**
 * 导航页站点
 * 
 */
public class SiteItemView extends TextControl  implements DialogInterface.OnDismissListener
{

	private AdEntry siteData;
	private boolean showTopEdge = true;
	private boolean showRightEdge = true;
	private boolean showBottomEdge = false;
	/**
	 * Copied from the entry's type in setSiteData; 1, 2 and 3 select a badge, and other values
	 * give none.
	 */
	private int iconType = 0; 
	private Bitmap badge = null;
	/**
	 * True from SDK 11 on, which makes the edges use repeated bitmap tiles instead of dashed
	 * lines.
	 */
	private boolean tiled = false;
	private BitmapDrawable horizontalEdgeTile;
	private BitmapDrawable verticalEdgeTile;
	
	private static Bitmap typeOneIcon = null;
	private static Bitmap typeTwoIcon = null;
	private static Bitmap typeThreeIcon = null;
	
	/**
	 * One rectangle reused by every item for the pressed outline; getSelectionBounds overwrites it
	 * on each call.
	 */
	private static RectF selectionRect = null;
	
	public static final int inset;
	private static Bitmap defaultIcon;
	
	private static Paint dashPaint;
	private static Paint selectionPaint;
	
	static
	{
		dashPaint = new Paint();
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setColor(ResourceUtils.getColor(R.color.nav_divider));
		// Dashes two pixels on and two off, shifted by one pixel.
		dashPaint.setPathEffect(new DashPathEffect(new float[] { 2, 2, 2, 2 }, 1));
		
		selectionRect = new RectF();
		selectionPaint = new Paint();
		selectionPaint.setAntiAlias(true);
		selectionPaint.setPathEffect(new CornerPathEffect(5));
		selectionPaint.setStyle(Paint.Style.STROKE);
		selectionPaint.setStrokeWidth(3.0F);
		
		defaultIcon = ResourceUtils.getBitmap(R.drawable.icon_other);
		// Shrinks the pressed outline by this amount on each side.
		inset = ResourceUtils.getDimen(R.dimen.dp_2);
	}
	
	public SiteItemView() 
	{
		 if(DeviceInfo.getSdkVersion() >= 11) 
		 {
			 tiled = true;
		 }
		 if(tiled) {
			 horizontalEdgeTile = (BitmapDrawable)ResourceUtils.getDrawable(R.drawable.dash_h);
			 horizontalEdgeTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			 
			 verticalEdgeTile = (BitmapDrawable)ResourceUtils.getDrawable(R.drawable.dash_v);
			 verticalEdgeTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		 }
		 setTextSize(ResourceUtils.getDimen(R.dimen.text_size_20));
		 setMargins(ResourceUtils.getDimen(R.dimen.dp_4), 0, 0, 0);
	}
	

	/**
	 * Lazily loads each badge bitmap on first use and caches it statically for all items; for an
	 * iconType of 2 the first call loads the bookmark image and later calls reuse it.
	 */
	private Bitmap getTitleBar() 
	{
		Bitmap icon = null;

		if (iconType == 1) {
			if (typeOneIcon == null) {
				typeOneIcon = ResourceUtils.getBitmap(R.drawable.recently_visited);
			}
			icon = typeOneIcon;
		}
		
		else if (iconType == 2) {
			if (typeTwoIcon == null) {
				typeTwoIcon = ResourceUtils.getBitmap(R.drawable.bookmark);
			}
			icon = typeTwoIcon;
		}
	 
		else if (iconType == 3) {
			if (typeThreeIcon == null) {
				typeThreeIcon = ResourceUtils.getBitmap(R.drawable.last);
			}
			icon = typeThreeIcon;
		}
		
		return icon;
	}
	
	private RectF getSelectionBounds()
	{
		// Blank text gets no pressed outline.
		if(TextUtils2.isBlank(getText()))
		{
			return null;
		}
		selectionRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
		return selectionRect;
	}
	
	@Override
	protected void drawContent(Canvas canvas) 
	{
		// draw the background color if one is set
		if(backgroundColor != -100)
		{
			// A backgroundColor of -100 skips the fill; the fill is clipped one pixel inside each
			// side so it does not cover the edges drawn next.
			canvas.save();
			canvas.clipRect(1, 1, width - 1, height - 1);
			canvas.drawColor(backgroundColor);
			canvas.restore();
		}
		
		// top edge
		if(showTopEdge)
		{
			if(tiled)
			{
				// The top edge is one pixel tall at y 0, spanning x 1 to width - 1.
				horizontalEdgeTile.setBounds(1, 0, width - 1, 1);
				horizontalEdgeTile.draw(canvas);
			}
			else {
				canvas.drawLine(1, 0, width - 1, 0, dashPaint);
			}
		}
		// right edge
		if(showRightEdge)
		{
			if(tiled)
			{
				// The tiled right edge is the column at width - 2, while the line fallback draws
				// at width - 1.
				verticalEdgeTile.setBounds(width - 2, 0, width - 1, height);
				verticalEdgeTile.draw(canvas);
			}
			else {
				canvas.drawLine(width - 1, 0, width - 1, height + 0, dashPaint);
			}		
		}
		
		// bottom edge
		if(showBottomEdge)
		{
			if(tiled)
			{
				horizontalEdgeTile.setBounds(1, height - 1, width - 1, height);
				horizontalEdgeTile.draw(canvas);
			}
			else {
				canvas.drawLine(1, height, width - 1, height, dashPaint);
			}		
		}
		
		super.drawContent(canvas);
		
		if(badge != null)
		{
			// The badge sits in the top-right corner, drawn after the text so it stays on top.
			CanvasUtils.drawBitmapAt(canvas, paint, width - badge.getWidth(), 0, badge);
		}
		
		if(pressed)
		{
			RectF r = getSelectionBounds();
			if(r != null) {
				
				// draw selection
				RoundRectPainter.drawRoundRect(canvas, r, selectionPaint);
			}
		}
	}
	
	public void setSiteData(AdEntry siteData) 
	{
		this.siteData = siteData;
		if (siteData != null)
			iconType = siteData.getType();
		// Recomputed even when siteData is null, in which case the previous iconType is kept.
		badge = getTitleBar();
	}
	
	public void setShowTopEdge(boolean showTopEdge)
	{
		this.showTopEdge = showTopEdge;
	}
	
	@Override
	protected void performClick() 
	{
		// Entries without a URL ignore clicks.
		if(siteData == null || TextUtils2.isBlank(siteData.getUrl()))
		{
			return;
		}
		AppEngine.getInstance().openUrl(siteData.getUrl(), (byte) 5, 33);
		
		StatsReporter.getInstance().report("导航页", "点击任意站点", siteData.getUrl(), Long.valueOf(0L));
	}
	
	@Override
	public void onStateChanged(int state) 
	{
		super.onStateChanged(state);
	}

	public void setDesktopMode(boolean showRightEdge) 
	{
		this.showRightEdge = showRightEdge;
	}

	public boolean isShowRightEdge()
	{
		return showRightEdge;
	}
	
	private void showContextMenu(final SiteRecord record)
	{
		if(record == null || TextUtils2.isBlank(record.getTitle()))
		{
			return;
		}
		
		final PopupMenuDialog menu = new PopupMenuDialog(EngineManager.getInstance().getContext());
		// The menu is anchored at the cell's center in absolute coordinates.
		menu.setAnchor(new Point(getAbsoluteX() + getWidth() / 2, getAbsoluteY() + getHeight() / 2));
		menu.setOnDismissListener(this);
		
		SiteMenuListener listener = new SiteMenuListener(this, menu, record);
		
		// These are the action ids SiteMenuListener switches on: background open, add to speed
		// dial and add to desktop.
		menu.addStyledItem(500, listener);
		menu.addStyledItem(104, listener);
		menu.addStyledItem(105, listener);
		
		menu.show();
	}

	@Override
	public boolean invokeAction() 
	{
		super.invokeAction();
		
		if(siteData == null || TextUtils2.isBlank(siteData.getUrl()))
		{
			return false;
		}
		
		// The entry must be a SiteRecord at runtime, or the cast throws ClassCastException.
		showContextMenu((SiteRecord)siteData);
				
        return true;
	}

	@Override
	public void onSkinChanged(int typeFlag) 
	{
		super.onSkinChanged(typeFlag);
		defaultIcon = ResourceUtils.getBitmap(R.drawable.icon_other);
		dashPaint.setColor(ResourceUtils.getColor(R.color.nav_divider));
		
		if(tiled)
		{
			horizontalEdgeTile = (BitmapDrawable)ResourceUtils.getDrawable(R.drawable.dash_h);
			horizontalEdgeTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			
			verticalEdgeTile = (BitmapDrawable)ResourceUtils.getDrawable(R.drawable.dash_v);
			verticalEdgeTile.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
		
		// Only the badge matching this item's type is reloaded; the others stay as cached.
		if(iconType == 1) 
		{
			typeOneIcon = ResourceUtils.getBitmap(R.drawable.recently_visited);
		}
		else if(iconType == 2)
		{
			typeTwoIcon = ResourceUtils.getBitmap(R.drawable.bookmark);
		}
		else if(iconType == 3)
		{
			typeThreeIcon = ResourceUtils.getBitmap(R.drawable.last);
		}
		
		badge = getTitleBar();
		
		if(siteData != null)
		{
			int style = siteData.getType();
			
			if(style == 0) 
			{
				// A tab id other than -1 is used directly as the text color, and a group other
				// than -1 as the background color; -1 falls back to the theme color and no fill.
				if(siteData.getTabId() != -1)
				{
					setTextColor(siteData.getTabId());
				}
				else {
					setTextColor(ResourceUtils.getColor(R.color.theme_hyperlinks_text_normal));
				}
				
				if(siteData.getGroup() != -1)
				{
					setBackgroundColor(siteData.getGroup());
				}
			}
			else if(style == 7) {
			
				if(siteData.getTabId() != -1)
				{
					setTextColor(siteData.getTabId());
				}else {
					setTextColor(ResourceUtils.getColor(R.color.nav_text_1));
				}
				
				if(siteData.getGroup()!= -1)
				{
					setBackgroundColor(siteData.getGroup());
				}
				
				// Type 7 also shows the default icon.
				setIcon(defaultIcon);
			}
			else if(style == 4)
			{
				if(siteData.getTabId() != -1)
				{
					setTextColor(siteData.getTabId());
				}else {
					setTextColor(ResourceUtils.getColor(R.color.theme_home_nav_folder_content_link_category_text_normal));
				}
				
				if(siteData.getGroup()!= -1)
				{
					setBackgroundColor(siteData.getGroup());
				}
			}
		}
	}

	@Override
	public void onDismiss(DialogInterface dialog) 
	{
		// Clears the pressed outline once the menu closes.
		pressed = false;
		invalidateFull();
	}
}
