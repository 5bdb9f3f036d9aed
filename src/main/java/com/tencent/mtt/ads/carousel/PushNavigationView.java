/*
 * Builds and runs a vertically scrolling navigation page that reads start-page data from a stored
 * stream or the bundled default, parses it into site groups, and adds one group view per shown
 * group to itself. Content is rebuilt along resetScrollbarAlpha, then handleTouchUp, loadPushList
 * and buildViews, and handleTouchUp retries with the default data if any step throws. itemViews
 * keeps the built group views so refresh, collapse, pause and state calls can reach each one, and
 * pushInfos keeps the last parsed groups for savePushRecords. Deferred work is posted to a
 * Handler: a 400 ms first load, a 200 ms coalesced refresh and a one-minute DeferredRefresh.
 */
package com.tencent.mtt.ads.carousel;

import MTT.MttPushInfo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DebugLog;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.push.cache.PushCallback;
import com.tencent.mtt.engine.push.cache.PushManager;
import com.tencent.mtt.engine.push.pushchannel.PushHeader;
import com.tencent.mtt.engine.settings.SettingsStore;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.controls.UiComponent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PushNavigationView extends TouchScrollContainer
		implements PushCallback, GroupToggleListener
{
	/**
	 * Side padding for group views and the title grid, read once from resources when the class
	 * loads.
	 */
	private static final int PADDING;
	/**
	 * Height of the blank control that addFooter inserts as the first child.
	 */
	private static final int FOOTER_HEIGHT;

	private Context context;

	/**
	 * Set to this view in init, so every addChild, child removal and scroll call goes to this
	 * container itself.
	 */
	private TouchScrollContainer listContainer = null;
	/**
	 * Groups from the last handleTouchUp build that did not throw; savePushRecords walks them.
	 */
	private ArrayList pushInfos = null;
	/**
	 * Group views from buildViews in the order they were added; the title grid is kept apart in
	 * headerView.
	 */
	private ArrayList itemViews = null;
	/**
	 * Title grid from addTitleView; whether it shows depends on login state and on whether it has
	 * items.
	 */
	private SiteGrid headerView = null;

	/**
	 * Every deferred task in this class is posted to this one handler.
	 */
	private Handler handler = new Handler();
	/**
	 * One reused instance, so postRefresh can remove a queued run before posting again and at most
	 * one stays pending.
	 */
	private Runnable refreshRunnable = new RefreshTask(this);	
	
	static {
		Resources resources = ResourceUtils.getResources();
		
		PADDING = resources.getDimensionPixelSize(R.dimen.push_container_padding);
		FOOTER_HEIGHT = ResourceUtils.getDimen(R.dimen.startpage_bottomcontrol_height);
	}

	public PushNavigationView(Context context)
	{
		// Only sets up layout; the content is built later by resetScrollbarAlpha or handleTouchUp.
		init(context);
	}
	
	/**
	 * 打开起始页数据文件
	 */
	private InputStream openPageStream()
	{		
		try {
			InputStream in = null;
			SettingsStore settings = AppEngine.getInstance().getSettingsStore();
			
			// The one-time restore runs only while the flag is set, and clearing it right away
			// keeps later opens from restoring again.
			if (settings.isCreateCheckStartpageFor35()) {
				FileUtils.restoreStartPage();
				settings.setCreateCheckStartpageFor35(false);
			}
			
			in = FileUtils.openStartPageStream();			
			// A null stored stream falls back to the bundled default page; any exception in this
			// method gives null.
			if (in == null) in = FileUtils.openDefaultStartPage();			
			return in;
		} catch (Exception e) {			
			// ignore!
		}

		return null;
	}

	/**
	 * 加载Push数据
	 * 
	 * @param fromAsset 是否直接读取默认数据
	 */
	private ArrayList loadPushList(boolean fromAsset) throws Exception
	{
		System.currentTimeMillis();
		ArrayList groups = new ArrayList();
		
		InputStream in;
		
		// fromAsset true skips the stored page and its one-time restore, which is how
		// handleTouchUp retries after a failure.
		if (fromAsset) {
			in = FileUtils.openDefaultStartPage();
		} else {
			in = openPageStream();
		}
		
		// Returns null, not an empty list, when no stream opens; buildViews treats null as nothing
		// to build.
		if (in == null) return null;
		
		StartPageParser parser = new StartPageParser();	
		
		// The stream is closed whether or not parsing succeeds, and a parse error still reaches
		// handleTouchUp, which then retries with the default data.
		try {
			parser.parse(groups, in);
		} catch (Exception e) {			
			throw e;
		} finally {
			in.close();
		}
		
		return groups;
	}

	/**
	 * 列表中没有类型5的分组时，在开头插入一个
	 */
	private List prependHeaderItem(List groups)
	{
		if (groups == null || groups.size() < 0) return groups;

		// If no group has icon type 5, a new list is returned with a type-5 group first and the
		// original groups after it; otherwise the input comes back unchanged. Example: types [0,
		// 3] become [5, 0, 3], while [0, 5] stays as it is.
		int size = groups.size(); 
		boolean hasHeader = false;
		
		for (int i = 0; i < size; i++) {			
			SiteGroupInfo group = (SiteGroupInfo) groups.get(i);
			int iconType = group.getIconType();
			
			if (5 == iconType) {
				hasHeader = true;
				break;
			}
		}
		
		if (!hasHeader) {
			List groups2 = new ArrayList();
			groups2.add(new SiteGroupInfo(5, false));
			for (int i = 0; i < size; i++) {				
				groups2.add(groups.get(i));
			}
			
			return groups2;
		}
		
		return groups;
	}
	
	private void init(Context context)
	{
		this.context = context;

		setTopBounceEnabled(false);
		setBottomBounceEnabled(false);

		setSize(2147483646, 2147483646);
		setOrientation((byte) 1);

		int padding = ResourceUtils.getDimen(R.dimen.push_container_padding);
		setMargins(0, 0, 0, 2 * padding);
		setMargins(0, padding, 0, padding);

		// The list container is this view, so the helpers below add children to and scroll this
		// container.
		listContainer = this;
	}

	private void savePushInfos(List groups)
	{
		// Looks only at expanded groups and their AdSlot items, passing over other items; the
		// first slot with blank text or text other than 104 ends the whole method, so later slots
		// and groups are not saved.
		if (groups == null || groups.size() < 1) return;
		
		PushManager pushManager = AppEngine.getInstance().getPushManager();

		for (Iterator groupIt = groups.iterator(); groupIt.hasNext();) {
			SiteListState group = (SiteListState) groupIt.next();

			if (!group.isExpanded()) continue;

			List items = group.getItems();
			if (items == null || items.size() < 1) continue;

			for (Iterator itemIt = items.iterator(); itemIt.hasNext();) {
				Object item = itemIt.next();

				if (!(item instanceof AdSlot)) continue;

				AdSlot slot = (AdSlot) item;

				if (TextUtils2.isBlank(slot.getText()))
					return;
				else {
					// Integer.parseInt throws NumberFormatException on non-numeric text, and
					// nothing here catches it.
					int pushChannel = Integer.parseInt(slot.getText());
					// 只处理类型104，遇到其他类型即停止
					if (104 == pushChannel) {
						// The slot id is the lookup key, so a record already stored for that id is
						// reused and its fields overwritten.
						String pushKey = String.valueOf(slot.getId());

						MttPushInfo pushInfo = pushManager.getPushInfo(pushKey);
						if (pushInfo == null) pushInfo = new MttPushInfo();
						
						pushInfo.setAppId(slot.getText());
						pushInfo.setTick(slot.getLink());
						pushInfo.setTarget(slot.getTarget());
						pushInfo.setPosition(String.valueOf(slot.getId()));
						pushInfo.setNumber(slot.getLabel());
						// Records built from AdSlot items get push type "1"; savePushRecords
						// writes "0" for PushItem entries.
						pushInfo.setPushType("1");
						
						// 保存
						pushManager.putPushInfo(pushInfo);
						pushManager.addPendingPush(pushInfo);						
					} else {
						return;
					}
				}
			}			
		}
	}

	private void buildViews(List groups)
	{
		// Null or empty input returns before itemViews is touched, so the previous list is kept.
		int size = groups != null ? groups.size() : 0;
		if (size < 1) return;

		if (itemViews == null)
			itemViews = new ArrayList();
		else
			itemViews.clear();

		// The data now holds a type-5 group; one was placed at index 0 only if none existed
		// anywhere.
		List groups2 = prependHeaderItem(groups);		
		size = groups2.size();

		if (size < 1) return;

		Context context = this.context;
		UiComponent container = listContainer;
		
		// Holds the type of the previous group that reached the bottom of the loop; types 1 and 2
		// skip that update, so a type-0 group after 5, 1 still counts as following 5.
		int lastIconType = 0;		
		for (int i = 0; i < size; i++) {
			SiteGroupInfo group = (SiteGroupInfo) groups2.get(i);
			int iconType = group.getIconType();
			
			// 类型1和2不显示
			if (1 == iconType
					|| 2 == iconType) continue;
			
			// 信息流布局
			SiteGroupView groupView;
			
			// Type 4 uses the feed layout with top padding and no bottom margin.
			if (4 == iconType) {
				groupView = new FeedLayout(context, group);
				groupView.setMargins(PADDING, PADDING, PADDING, 0);
			}
			// 列表布局
			else if (5 == iconType) {
				int padding2 = ResourceUtils.getDimen(R.dimen.push_container_bottom_padding);
				
				groupView = new ListLayout(context, group);
				groupView.setMargins(PADDING, 0, PADDING, padding2);
				
				// A type-5 group at index 0 goes in at child index 1, which in handleTouchUp's
				// order is between the top spacer and the title grid, and is then set to null so
				// the add below does not add it again; a type-5 group elsewhere is appended like
				// the others.
				if (i == 0) {
					container.addChild(groupView, 1);
					itemViews.add(groupView);
					groupView.setListener(this);
					groupView = null;
				}
			}
			// 网格布局
			else {
				groupView = new SiteGroupView(context, group);				
				groupView.setRoundedCorners(true);
                groupView.setMargins(PADDING, 0, PADDING, PADDING / 2);
                
                // In type-3 groups every record whose tab id is not 3 is set to 1, so only tab ids
                // 1 and 3 remain.
                if (3 == iconType) {
					List items = group.getItems();
					
					for (int j = 0; j < items.size(); j++) {
						SiteListState item = (SiteListState) items.get(j);
						List items2 = item.getItems();
						
						for (int k = 0; k < items2.size(); k++) {
							SiteRecord record = (SiteRecord) items2.get(k);
							if (record.getTabId() != 3) record.setTabId(1);
						}
					}
				}
			}
			
			if (groupView != null) {
				container.addChild(groupView);
				itemViews.add(groupView);				
				
				groupView.setListener(this);
				
				// 紧跟在类型5或4分组之后的类型0分组
				if (iconType == 0
						&& (lastIconType == 5
								|| lastIconType == 4)
						&& groupView.getTitleBar() != null) {
					groupView.getTitleBar().setDesktopMode(false);
				}
			}
			
			lastIconType = iconType;
		}
	}

	/**
	 * 添加标题
	 */
	private void addTitleView()
	{
		// A group holding only the heading title; the grid is appended after the top spacer.
		SiteGroupInfo group = new SiteGroupInfo();		
		group.setTitle(ResourceUtils.getString(R.string.page_navigation_heading));
		
		SiteGrid grid = new SiteGrid(context, group);		
		grid.setMargins(PADDING, 0, PADDING, PADDING / 2);
		grid.setRoundedCorners(true);
		headerView = grid;
		listContainer.addChild(grid);
		// The false argument applies the login-based visibility without a relayout or invalidate.
		setDesktopMode(false);
	}

	/**
	 * 清空内容
	 */
	private void clearContent()
	{
		listContainer.removeAllChildren();
	}

	/**
	 * 在顶部添加占位控件
	 */
	private void addFooter()
	{
		UiComponent header = new UiComponent();
		header.setSize(2147483646, FOOTER_HEIGHT);
		header.setVisible(true);

		// Index 0 puts this blank block above every other child, including the title grid.
		listContainer.addChild(header, 0);
	}

	/**
	 * Spacer
	 */
	private void addSpacer()
	{	
		Resources resources = context.getResources();
		// The trailing spacer is twice the container padding high and is appended last.
		int padding = resources.getDimensionPixelSize(R.dimen.push_container_padding);
		
		ClickableControl spacer = new ClickableControl();
		spacer.setSize(2147483646, 2 * padding);
		listContainer.addChild(spacer);
	}

	void refreshIfReady()
	{
		// Relayout and redraw happen only while the view is attached to a host and the home page
		// exists and is resumed; otherwise the call does nothing.
		if (getControlHost() != null && HomePage.hasInstance()) {
			HomePage homePage = HomePage.getInstance();			
			
			if (homePage.isResumed()) {
				layoutChildren();
				postInvalidate();
			}
		}
	}

	final void refreshViews()
	{
		// Resets each built group view's content, then relayouts if ready; nothing happens before
		// buildViews has added views.
		if (hasItems()) {
			for (Iterator it = itemViews.iterator(); it.hasNext();) {
				SiteGroupView siteGroup = (SiteGroupView) it.next();
				siteGroup.resetContent();
			}
			
			refreshIfReady();
		}
	}

	@Override
	public void layoutChildren()
	{
		super.layoutChildren();
	}

	@Override
	public void onPushMessages(PushManager manager, ArrayList pushItems)
	{
		// Null or empty lists are dropped; otherwise the load is posted to the handler and runs on
		// the handler's thread, not the caller's.
		int count = pushItems != null ? pushItems.size() : 0;
		if (count <= 0) return;

		handler.post(new DeferredLoad(this, pushItems));
	}

	@Override
	public void onChannelChanged(PushHeader channelInfo)
	{
	}

	@Override
	public void onToggle(SiteGroupView group, boolean isExpanded)
	{
		// Scrolls only when a group is expanded and the content is taller than the view. Target is
		// the group top minus half the padding: top 800 with padding 20 gives 790, passed with a
		// duration argument of 300.
		if (group != null && isExpanded) {
			if (listContainer.getScrollContentHeight() > listContainer.getHeight()) {
				int top = group.getTop();
				int padding = ResourceUtils.getDimen(R.dimen.push_container_padding);
				listContainer.smoothScrollTo(top - padding / 2, 300);
			}
		}
	}

	public void updateItems(ArrayList pushItems)
	{
		// Collapses each built group view; resetScrollbarAlpha calls this with null after a
		// rebuild.
		if (hasItems()) {
			System.currentTimeMillis();

			for (Iterator it = itemViews.iterator(); it.hasNext();) {
				SiteGroupView siteGroup = (SiteGroupView) it.next();
				siteGroup.collapse();
			}
		}
	}

	public void scheduleRefresh(boolean savePositon)
	{
		// Posts a DeferredRefresh 60000 ms (one minute) later; nothing is removed first, so each
		// call queues its own task.
		handler.postDelayed(new DeferredRefresh(this, savePositon),
				(long) 60000);
	}

	public boolean hasItems()
	{
		return itemViews != null && itemViews.size() > 0;
	}

	@Override
	protected boolean drawChildren(Canvas canvas, Rect clipRect, boolean clip)
	{
		return super.drawChildren(canvas, clipRect, clip);
	}

	@Override
	public void onStateChanged(int state)
	{
		if (itemViews != null) {
			for (Iterator it = itemViews.iterator(); it.hasNext();) {
				SiteGroupView siteGroup = (SiteGroupView) it.next();
				siteGroup.onStateChanged(state);
			}
		}
	}

	public void setDesktopMode(boolean addHeader)
	{
		// Logged-in users see the title grid only when it has items, and logged-out users have it
		// hidden. The relayout and full invalidate happen only when the argument is true.
		if (AppEngine.getInstance().getUserManager().isLoggedIn()) {
			updateHeaderVisibility();
		} else {
			hideHeaderLoading();
		}

		if (addHeader) {
			layoutChildren();
			invalidateFull();
		}
	}

	public void scheduleDeferredLoad()
	{
		// The task calls isBookmarked 400 ms later on the handler's thread.
		handler.postDelayed(new DelayedLoadTask(this), 400);
	}

	@Override
	public void onSkinChanged(int restore)
	{
		super.onSkinChanged(restore);
	}

	public void isBookmarked()
	{
		// Rebuilds the content at scroll top first, then registers this view for push callbacks,
		// then queues the one-minute refresh.
		resetScrollbarAlpha();
		
		AppEngine.getInstance().getPushListenerHub().addListener(this);
		
		// 一分钟后再刷新
		scheduleRefresh(false);
	}

	public void savePushRecords()
	{
		// PushItem entries are saved here with push type "0", and every other group passes its
		// item list to savePushInfos. A PushItem with a blank app id or one other than 104 returns
		// from this whole method, so later groups are skipped.
		int size = pushInfos != null ? pushInfos.size() : 0;		
		if (size < 1) return;

		PushManager pushManager = AppEngine.getInstance().getPushManager();
						
		for (Iterator it = pushInfos.iterator(); it.hasNext();) {
			SiteGroupInfo item = (SiteGroupInfo) it.next();

			if (item instanceof PushItem) {
				PushItem pushItem = (PushItem) item;
								
				if (TextUtils2.isBlank(pushItem.getAppId()))
					return;
				else {
					int pushType = Integer.parseInt(pushItem.getAppId());
					// 只处理类型104，遇到其他类型即停止
					if (104 == pushType) {
						// The position is the lookup key, so a record already stored for that
						// position is reused and its fields overwritten.
						String pushKey = String.valueOf(pushItem.getPosition());
						MttPushInfo pushInfo = pushManager.getPushInfo(pushKey);
						if (pushInfo == null) pushInfo = new MttPushInfo();
						
						pushInfo.setAppId(pushItem.getAppId());
						pushInfo.setTick(pushItem.getTick());
						pushInfo.setTarget(pushItem.getTarget());
						pushInfo.setPosition(String.valueOf(pushItem.getPosition()));
						pushInfo.setNumber(pushItem.getNumber());
						pushInfo.setPushType("0");
						
						// 保存
						pushManager.putPushInfo(pushInfo);
						pushManager.addPendingPush(pushInfo);
					} else {
						return;
					}
				}
			} else {
				// A stop inside savePushInfos ends only that group's scan, and this loop goes on
				// to the next group.
				savePushInfos(item.getItems());
			}
		}
		
	}

	/**
	 * 生成并显示Push数据
	 */
	public void handleTouchUp()
	{
		try {			
			// Child order is top spacer, title grid, group views, trailing spacer; clearing first
			// means the retry starts from an empty container.
			clearContent();
			addFooter();
			addTitleView();
			ArrayList pushInfos = loadPushList(false);
			buildViews(pushInfos);
			addSpacer();
			// Assigned only after the build steps finish without throwing; a null result from a
			// stream that did not open is stored as null.
			this.pushInfos = pushInfos;
		}
		catch (Exception e) {
			DebugLog.logError("PageNavigation", e);
			
			// 出错时改用默认数据重建
			try {
				clearContent();
				addFooter();
				addTitleView();
				ArrayList pushInfos = loadPushList(true);
				buildViews(pushInfos);
				addSpacer();
				this.pushInfos = pushInfos;
			} catch (Exception e2) {
				DebugLog.logError("PageNavigation", e);
			}
		}		
	}

	/**
	 * 回到顶部并重新生成内容
	 */
	public void resetScrollbarAlpha()
	{
		System.currentTimeMillis();
		
		// Cancels any touch and scrolls to 0 before rebuilding, then collapses the groups and
		// relayouts if ready.
		cancelTouch();
		scrollTo(0);
		handleTouchUp();
		updateItems(null);
		refreshIfReady();
	}

	public void postRefresh()
	{
		// Removing first merges rapid calls, so only the last call's 200 ms timer survives and
		// refreshViews runs once.
		handler.removeCallbacks(refreshRunnable);
		handler.postDelayed(refreshRunnable, 200);
	}

	public void initScrollHandler()
	{
		// Forwards to the title grid only after addTitleView has created it.
		if (headerView != null) headerView.isBookmarked();
	}

	public void onPause()
	{
		// Asks each built group view to recycle its content; headerView is not in itemViews and is
		// not included.
		if (itemViews != null) {
			for (Iterator it = itemViews.iterator(); it.hasNext();) {
				SiteGroupView siteGroup = (SiteGroupView) it.next();
				siteGroup.recycleContent();
			}
		}
	}

	public void restartItems()
	{
		// Asks each built group view to update its title text.
		if (itemViews != null) {
			for (Iterator it = itemViews.iterator(); it.hasNext();) {
				SiteGroupView siteGroup = (SiteGroupView) it.next();
				siteGroup.updateTitleText();
			}
		}
	}

	/**
	 * 更新标题显示状态
	 */
	public void updateHeaderVisibility()
	{
		// Shows the grid when it has items and hides it otherwise; does nothing before
		// addTitleView has run.
		if (headerView != null) {
			if (headerView.getHasItems()) {
				if (!headerView.isVisible()) headerView.setVisible(true);
			} else {
				hideHeaderLoading();
			}
		}
	}

	/**
	 * 隐藏标题
	 */
	public void hideHeaderLoading()
	{
		// Changes visibility only when the grid exists and is currently visible.
		if (headerView != null && headerView.isVisible()) {
			headerView.setVisible(false);
		}
	}
}
