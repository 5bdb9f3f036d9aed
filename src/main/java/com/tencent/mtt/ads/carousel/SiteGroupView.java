/*
 * Stacks a header row above a content list to form one collapsible group and handles the header's
 * click to fold or unfold it. Construction builds both children from a SiteGroupInfo and hides the
 * header when the title is blank, so the list always shows. Expanding fills the list from the
 * group's items the first time, and after relayout the change is reported through the
 * GroupToggleListener. With rounded corners on, the first draw picks a background-drawable path on
 * accelerated canvases or a clip-path path otherwise, and remembers the choice.
 */
package com.tencent.mtt.ads.carousel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.LinearFlowLayout;

/**
 * 导航站点组
 * 
 *
 */
public class SiteGroupView extends LinearFlowLayout implements ClickListener 
{
	/**
	 * Read once from resources when the class loads and shared by every group.
	 */
	private static int cornerRadius;
	private static int accentColor;
	
	/**
	 * Static, so the last loaded drawable serves every group; set on the first rounded draw and on
	 * skin change.
	 */
	private static Drawable clipBackground = null;
	private static Drawable hardwareBackground = null;
	
	static
	{
		cornerRadius = ResourceUtils.getDimen(R.dimen.group_corner);
		accentColor = ResourceUtils.getColor(R.color.group_accent);
	}
	
	private GroupHeaderView titleView;
	private AdListView contentView;
	private SiteGroupInfo groupInfo;
	private GroupToggleListener listener;
	
	private boolean roundedCorners = false;
	
	protected static int paddingTop = ResourceUtils.getDimen(R.dimen.nav_paddingTop);
	protected static int paddingBottom = ResourceUtils.getDimen(R.dimen.nav_paddingBottom);
	
	/**
	 * Turned off for good if clipping the path throws, so later frames stop trying.
	 */
	private boolean clipEnabled = true;
	/**
	 * Set after the first rounded draw so the canvas check runs only once per view.
	 */
	private boolean clipInitialized = false;
	private boolean useHardwareClip = false;
	
	Path clipPath4;
	RectF clipRect;
	
	public SiteGroupView(Context context, SiteGroupInfo group) {
		this.groupInfo = group;
		setOrientation((byte) 1);
		// With null info no children are created, so titleView and contentView stay null and the
		// methods below guard on them.
		if(groupInfo != null)
		{
			initViews(context);
		}
	}

	/**
	 * 初始化视图结构
	 * @param context
	 */
	private void initViews(Context context) 
	{		
		if(groupInfo == null)
		{
			setVisible(false);
			return;
		}
		
		GroupHeaderView titleView = new GroupHeaderView(context);
		titleView.setSize(2147483646, paddingTop);
		
		clipPath4 = new Path();
		clipRect = new RectF();
		
		// 如果没有标题
		boolean noTitle = TextUtils2.isBlank(groupInfo.getTitle());
		
		// 隐藏标题
		if(noTitle)
		{
			titleView.setVisible(false);
		}
		else {
			titleView.setTitle(groupInfo.getTitle());
			// Only a titled header is clickable, so an untitled group cannot be folded.
			titleView.setClickListener(this);
		}
		addChild(titleView);
		
		AdListView contentView = new AdListView(context);
		
		// 如果没有标题，需要重新做层叠样式处理
		if(noTitle)
		{
			contentView.applyBackground();
			contentView.setVisible(true);
		}
		
		this.addChild(contentView);
		
		this.titleView = titleView;
		this.contentView = contentView;
		
		// 折叠抽屉
		if (!groupInfo.isExpanded() && !noTitle) 
		{
			// Reached only when the info says collapsed and a title exists; untitled groups are
			// always expanded in the other branch.
			this.collapse();
		}
		// 展开抽屉
		else {
			this.isBookmarked();
		}
		
		this.setSize(2147483646, paddingTop);
		updateExpansionView();
		onStateChanged(0);
	}

	private void updateExpansionView()
	{
		if(titleView != null && titleView.isExpanded()) 
		{
			// Runs only when the header already reports expanded, which the branch above has just
			// decided.
			contentView.canGoBack2();
			contentView.onIndexChanged(ResourceUtils.getColor(R.color.group_accent));
		}
	}

	public GroupHeaderView getTitleBar() {
		return titleView;
	}

	@SuppressLint("NewApi")
	@Override
	protected void drawContent(Canvas canvas) 
	{
		if(roundedCorners)
		{
			// 是否已经初始化
			if(!clipInitialized) 
			{
				// 如果可用 android api11 硬件加速画布，采用硬件加速后的圆角描边实现。
				if(DeviceInfo.getSdkVersion() >= 11 && canvas.isHardwareAccelerated())
				{
					// The SDK test above guards the call to isHardwareAccelerated, which exists
					// from API 11 on; this path draws a background drawable instead of clipping.
					useHardwareClip = true;
					hardwareBackground = ResourceUtils.getDrawable(R.drawable.group_rounded_rect_bk2);
					this.setBackgroundColor(-100);
				}
				// 非加速画布，读取贴图用于描边
				else {
					clipBackground = ResourceUtils.getDrawable(R.drawable.group_freemium_rounded_rect_bk);
					this.setBackgroundColor(accentColor);
				}
				clipInitialized = true;
			}
			
			// 采用硬件加速实现圆角
			if(useHardwareClip)
			{
				hardwareBackground.setBounds(0,0,width,height);
				hardwareBackground.draw(canvas);
				super.drawContent(canvas);
				return;
			}
			else 
			{
				canvas.save();
				//软件渲染实现圆角
				if(clipEnabled)
				{
					// The clip is inset one pixel on each side; a 200 by 100 group clips to the
					// rectangle from 1,1 to 199,99 with corner radius cornerRadius.
					clipRect.set(1, 1, width - 1, height - 1);
					clipPath4.reset();
					clipPath4.addRoundRect(clipRect, cornerRadius, cornerRadius, Path.Direction.CW);					
					try
					{
						canvas.clipPath(clipPath4);						
					}
					// 裁剪失败时禁用裁剪，改用硬件加速方式的背景
					catch(Exception e)
					{
						// Switches later frames to the drawable path; this frame still finishes
						// the software path below.
						useHardwareClip = true;
						hardwareBackground = ResourceUtils.getDrawable(R.drawable.group_rounded_rect_bk2);
						this.setBackgroundColor(-100);
						clipEnabled = false;
					}
				}
				
				// 渲染内容
				super.drawContent(canvas);
				// Restored before the outline is drawn, so the border image is not cut by the
				// clip.
				canvas.restore();

				// 绘制圆角描边
				clipBackground.setBounds(0,0,width,height);
				clipBackground.draw(canvas);
			}
		} 
		// 非圆角状态
		else {
			super.drawContent(canvas);
		}
	}
	
	public void setListener(GroupToggleListener listener) {
		this.listener = listener;
	}
	public void setRoundedCorners(boolean round) 
	{
		this.roundedCorners = round;
		this.setBackgroundColor(accentColor);
	}
	
	@Override
	 protected boolean drawChildren(Canvas canvas, Rect parentBound,
			boolean isHardwareAccelerated) 
	{
		return super.drawChildren(canvas, parentBound, isHardwareAccelerated);
	}
	
	@Override
	public void onStateChanged(int newState) 
	{
		if(titleView != null)
		{
			titleView.onStateChanged(newState);
		}
		if(this.contentView != null)
		{
			contentView.onStateChanged(newState);
		}
	}
	
	@Override
	public void setVisible(boolean visible) 
	{
		super.setVisible(visible);
		// When shown again, the list follows the header's state instead of staying visible.
		if(visible && titleView != null && contentView != null)
		{
			contentView.setVisible(titleView.isExpanded());
		}
	}
	
	public void refreshContent()
	{
		if(contentView != null) {
			contentView.refillSlots();
		}
	}
	
	public void resetContent() 
	{
		if(contentView != null)
		{
			contentView.refreshSlots();
		}
	}
	
	public void recycleContent()
	{
		if(contentView != null) {
			contentView.canGoBack2();
		}
	}
	
	public void updateTitleText()
	{
		// Skips the update while the list is hidden, as in a collapsed group.
		if(contentView != null && contentView.isVisible())
		{
			contentView.onIndexChanged(ResourceUtils.getColor(R.color.group_accent));
		}
	}
	
	@Override
	public void onSkinChanged(int typeFlag)
	{
		super.onSkinChanged(typeFlag);
		if(roundedCorners)
		{
			// Only the resources of the corner path already chosen are reloaded.
			if(useHardwareClip)
			{
				hardwareBackground = ResourceUtils.getDrawable(R.drawable.group_rounded_rect_bk2);
			}
			else
			{
				accentColor = ResourceUtils.getColor(R.color.group_accent);
				this.setBackgroundColor(accentColor);
				clipBackground = ResourceUtils.getDrawable(R.drawable.group_freemium_rounded_rect_bk);
			}
		}
	}
	
	//***********************************************************************************************
	//*							折叠相关实现
	//***********************************************************************************************

	/**
	 * 展开抽屉
	 */
	protected void isBookmarked() 
	{
		if (titleView != null) {
			titleView.setExpanded(true);
			titleView.setShowBottomDivider(true);
			titleView.setHighlighted(true);
		}

		if (contentView != null) {

			// The list is filled only once, when the group has items and the list has no data yet;
			// later expands just show it. The parent then relays out and redraws for the new
			// content size.
			if (groupInfo.getItems() != null
					&& contentView.getData() == null) {
				contentView.setData(groupInfo.getItems());
				this.refreshContent();
				if (this.getParent() != null) {
					this.getParent().layoutChildren();
					this.getParent().postInvalidate();
				}
			}
			contentView.setVisible(true);
		}
	}

	protected void collapse() 
	{
		if (titleView != null) {
			titleView.setExpanded(false);
			titleView.setShowBottomDivider(false);
			titleView.setHighlighted(false);
		}
		if (contentView != null) {
			contentView.setVisible(false);
		}
	}
	
	@Override
	public void onClick(ClickableControl widget) 
	{
		if (titleView != null) {
			// 折叠已经展开的抽屉
			if (titleView.isExpanded()) {
				// Calls canGoBack2 on the list before hiding it, the same call updateExpansionView
				// makes.
				contentView.canGoBack2();
				this.collapse();
				StatsReporter.getInstance().report("导航页",
						"收起抽屉" + titleView.getTitleBar(),
						titleView.getTitleBar(), Long.valueOf(0L));
			}
			// 展开收起的抽屉
			else {
				StatsReporter.getInstance().report("导航页",
						"展开抽屉" + titleView.getTitleBar(),
						titleView.getTitleBar(), Long.valueOf(0L));
				this.isBookmarked();
			}
		}
		
		// Relayout, listener notification and repaint happen only when the view is hosted; the
		// listener gets the state after the toggle.
		if (this.getControlHost() != null) {
			this.getControlHost().layoutControls();

			if (listener != null && titleView != null) {
				listener.onToggle(this, titleView.isExpanded());
			}
			this.invalidateFull();
		}
	}
}
