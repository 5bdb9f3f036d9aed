/*
 * Shows a list of app-center plugin items, filled either page by page from a list URL or by one
 * batch lookup of plugin ids read from a plugin URL; loadUrl picks the mode and records it in
 * sourceType. Requests go through the app request manager with this page as listener.
 * onTaskCompleted hands the decoded response to messageHandler as message 1001, with arg1 1 for a
 * list page and 2 for a batch result. Snapshot and icon callbacks post message 1002, and the
 * static updateItemState family turns item state, snapshot DB presence, install status, local APK
 * and running downloads into a state for each item's button. Reaching the end of the list calls
 * checkAndLoad for the next page, while onPageEnd and onPageReset compare counts with threshold to
 * drive statusView.
 */
package com.tencent.mtt.startpage;

import MTT.BatchAppBasicRsp;

import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.app.data.PageListArg;
import com.tencent.mtt.appcenter.view.AppItemView;
import com.tencent.mtt.appcenter.view.DividerView;
import com.tencent.mtt.appcenter.view.InstallButton;
import com.tencent.mtt.appcenter.view.LabelTextView;
import com.tencent.mtt.appcenter.view.SearchItemView;
import com.tencent.mtt.appcenter.view.SearchSuggestPanel;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.IconCallback;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.engine.snapshot.SnapshotStore;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.ui.controls.ScrollEndListener;
import com.tencent.mtt.ui.controls.ScrollLoadList;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.controls.ZoomListener;
import com.tencent.mtt.ui.view.ControlHost;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

/**
 * 应用中心的插件下载管理
 */
public class AppPluginPage extends AppTaskPage implements IconCallback, TaskListener, ScrollEndListener,ZoomListener {
	/**
	 * Integer ids taken from the part of a URL after "?", split on "&"; each parse replaces the
	 * list, which is then passed to loadPlugins.
	 */
	ArrayList pluginIds;

	SearchItemView statusView;

	SearchSuggestPanel contentList;

	LabelTextView headerItem;

	/**
	 * 1 after a list URL is loaded, 2 after plugin ids are parsed; it selects the result of
	 * getSubId and canGoBack2 and the reload path in isBookmarked.
	 */
	private int sourceType = 1;
	
	/**
	 * Group id of the last list URL handled by loadUrl; getSubId reports it only in list mode.
	 */
	private int typeCode = 0;

	int paddingSmall;
	int paddingLarge;
	
	public final static String title = ResourceUtils.getString(R.string.tab_vendor_plugin_icon_center);
	
	/**
	 * Count that onPageEnd and onPageReset compare against.
	 */
	private int threshold = ResourceUtils.getDimen(R.dimen.search_item_static_count);
	
	/**
	 * Receives message 1001 with decoded responses and message 1002 for item refreshes, and runs
	 * AppTaskResetRunnable after a failed task.
	 */
	private AppListHandler messageHandler;
	
	public AppPluginPage(ControlHost host, PageStackView owner)
	{
		super(host, owner);
		messageHandler = new AppListHandler(this);
		paddingLarge = ResourceUtils.getDimen(R.dimen.search_item_height);
		paddingSmall = ResourceUtils.getDimen(R.dimen.search_item_padding);
		// The views are built in the constructor, so contentList, headerItem and statusView are
		// set before any callback can run.
		initViews(host);
	}

	/**
	 * 更新UI状态--传进来的参数是UI的控件及数据
	 * 
	 * @param reportPath
	 * @param textControl
	 * @param container
	 * @param inWebPage
	 */
	public static void updateItemState(int reportPath, TextControl textControl, AppItemView container, boolean inWebPage)
	{
		// Worked out once from the item's state and type; it is used only in the state 2 and
		// fallback branches below, so a player tool in state 0 still takes the first branch.
		boolean isPlayerTool = AppEngine.getInstance().getPluginEngine().getIsPlayerTool(container.getState(), container.getType());

		SnapshotManager snapshot = AppEngine.getInstance().getSnapshotManager();
		// In state 0 only InstallButton controls change: an item found in the snapshot DB is
		// marked completed, otherwise its button is checked and the item is left not completed.
		if (container.getState() == 0)
		{
			if ( textControl instanceof InstallButton )
			{
				if (snapshot.existsInDb(reportPath))
				{
					if (inWebPage)
					{
						((InstallButton) textControl).setState(InstallButton.onTouchDown(8, 6));
					}
					else
					{
						((InstallButton) textControl).setState(InstallButton.onTouchDown(8, 5));
					}
					container.setCompleted(true);
				}
				else
				{
					textControl.setChecked(true);
					((InstallButton) textControl).setState(InstallButton.onTouchDown(8, 2));
					container.setCompleted(false);
				}
			}
		}
		else if (2 == container.getState())
		{
			// Player tools in state 2 go through the full install check, not the DB-only logic
			// below.
			if (isPlayerTool)
			{
				// 如果是播放器工具
				updateInstallState(reportPath, textControl, container, inWebPage);
			}
			else
			{
				// When the item is in the DB, the button's own type value is passed on as the
				// download count, and inWebPage is always false.
				if (snapshot.existsInDb(reportPath))
				{
					// Any other control only has its item marked as not completed.
					if (textControl instanceof InstallButton)
					{
						int toolPage = ((InstallButton) textControl).getType();
						updateItemStateByCount(textControl, toolPage, false);
					}
					else
					{
						container.setCompleted(false);
					}
				}
				else
				{
					((InstallButton) textControl).setState(InstallButton.onTouchDown(8, 2));
					// Not in the DB: the button gets the same state as in state 0, but here the
					// item is marked completed.
					container.setCompleted(true);
					textControl.setChecked(true);
				}
			}
		}
		else if (1 == container.getState() || isPlayerTool)
		{
			// Any state other than 0, 1 or 2 reaches this call only for player tools; otherwise
			// nothing is updated.
			updateInstallState(reportPath, textControl, container, inWebPage);
		}
	}

	/**
	 * 根据接口返回的下载次数改变下载框的状态 inWebPage为true表示是在网页中进行判断的
	 */
	public static void updateItemStateByCount(TextControl textControl, int downloadNumber, boolean inWebPage)
	{
		// 按照downNum的大小，进行下载状态的显示
		if (downloadNumber < 6)
		{
			// Counts below 6 skip every install check; for example, count 5 outside a web page
			// gives onTouchDown(8, 6), the same state as an installed plugin.
			if (inWebPage)
			{
				((InstallButton) textControl).setState(InstallButton.onTouchDown(8, 9));
			}
			else
			{
				((InstallButton) textControl).setState(InstallButton.onTouchDown(8, 6));
			}
		}
		else if (textControl instanceof InstallButton )
		{
			// For counts of 6 or more, the checks run in order: installed plugin, then local APK,
			// then a running download, then the plain download state. A control that is not an
			// InstallButton is left unchanged.
			InstallButton btnControl = (InstallButton) textControl;
			SnapshotManager snapshot = com.tencent.mtt.engine.AppEngine
					.getInstance().getSnapshotManager();
			boolean installed = snapshot.isPluginInstalled(btnControl
					.getAppName());
			if (installed)
			{
				if (inWebPage)
				{
					((InstallButton) textControl).setState(InstallButton
							.onTouchDown(8, 9));
				}
				else
				{
					((InstallButton) textControl).setState(InstallButton
							.onTouchDown(8, 6));
				}
			}
			else
			{
				java.io.File fileName = snapshot
						.locatePluginApk(btnControl.getAppName());
				if (fileName != null)
				{
					((InstallButton) textControl).setState(InstallButton
							.onTouchDown(8, 4));
				}
				else
				{
					// A running download is looked up by package name and sets the raw state 1
					// instead of an onTouchDown value.
					if (com.tencent.mtt.engine.AppEngine.getInstance()
							.getDownloadManager()
							.findTaskByUrl(btnControl.getPackageName()) != null)
					{
						// 将状态设为1
						btnControl.setState(1);
					}
					else
					{
						// 下载
						((InstallButton) textControl).setState(InstallButton
								.onTouchDown(8, 3));
					}
				}
			}
		}
	}

	/**
	 * Applies only to InstallButton controls. An item missing from the snapshot DB shows the
	 * download state and is not completed; otherwise the installed branch picks a state from web
	 * page, upgrade and mode, and the not-installed branch picks one from downloads and local
	 * APKs.
	 */
	public static void updateInstallState(int reportPath, TextControl textControl, AppItemView container, boolean inWebPage)
	{
		SnapshotManager snapshotManager = AppEngine.getInstance().getSnapshotManager();
		// 更新插件对应的按钮
		if (textControl instanceof InstallButton)
		{
			// 先获取对应条目的按钮类
			InstallButton btnControl = (InstallButton) textControl;
			// 根据按钮类的AppName，判断插件是否已安装
			boolean installed = snapshotManager.isPluginInstalled(btnControl.getAppName());
			// 在SnapshotManager的dbindex管理里匹配reportPath对应的条目，存在及不存在
			if (snapshotManager.existsInDb(reportPath))
			{
				// 安装了
				if (installed)
				{
					// In a web page, an upgradable plugin that is removable compares the button's
					// extra data, read as an int with blank counted as 0, against the local
					// entry's priority. For example, "12" against priority 10 gives onTouchDown(8,
					// 10), while "10" gives onTouchDown(8, 6).
					if (inWebPage)
					{
						// 如果此插件需要升级
						if (AppEngine.getInstance().getPluginEngine().getPluginManager().hasNewVersion(btnControl.getAppName()))
						{
							if (btnControl.isRemovable())
							{
								if (textControl instanceof InstallButton)
								{
									InstallButton versionButton = (InstallButton) textControl;
									// 比较服务器版本与本地插件版本
									if ((!TextUtils2.isBlank(versionButton.getExtraData()) ? Integer.valueOf(versionButton.getExtraData()).intValue() : 0)
											> AppEngine.getInstance().getPluginEngine().getPluginManager().getPluginEntry(versionButton.getAppName()).priority)
									{
										btnControl.setState(InstallButton.onTouchDown(8, 10));
									}
									else
									{
										btnControl.setState(InstallButton.onTouchDown(8, 6));
									}
								}
								else
								{
									btnControl.setState(InstallButton.onTouchDown(8, 10));
								}
								container.setCompleted(true);
								textControl.setChecked(true);
							}
							else
							{
								// An upgradable plugin that is not removable keeps the installed
								// look and is left unchecked.
								btnControl.setState(InstallButton.onTouchDown(8, 6));
								container.setCompleted(true);
								textControl.setChecked(false);
							}
						}
						// 不需要升级
						else
						{
							btnControl.setState(InstallButton.onTouchDown(8, 6));
							container.setCompleted(true);
							textControl.setChecked(true);
						}
					}
					else if (btnControl.getMode() == 2)
					{
						textControl.setChecked(false);
						btnControl.setState(InstallButton.onTouchDown(8, 6));
						container.setCompleted(true);
					}
					else
					{
						btnControl.setState(InstallButton.onTouchDown(8, 5));
						container.setCompleted(true);
						textControl.setChecked(true);
					}
				}
				// 未安装
				else
				{
					// While a download for this package is running, only the raw state 1 is set,
					// and completed and checked are left as they were.
					if (com.tencent.mtt.engine.AppEngine.getInstance().getDownloadManager().findTaskByUrl(btnControl.getPackageName()) != null)
					{
						// 将状态设为1
						btnControl.setState(1);
					}
					else
					{
						if (snapshotManager.locatePluginApk(btnControl.getAppName()) != null)
						{
							btnControl.setState(InstallButton.onTouchDown(8, 4));
						}
						else
						{
							btnControl.setState(InstallButton.onTouchDown(8, 3));
						}
						container.setCompleted(true);
						// 显示文本
						textControl.setChecked(true);
					}
				}
			}
			else
			{
				// 显示为下载
				btnControl.setState(InstallButton.onTouchDown(8, 2));
				container.setCompleted(false);
			}
		}
	}

	/**
	 * A null list is ignored; registering this page as scroll-end listener is what makes
	 * onScrollEnd call checkAndLoad at the bottom.
	 */
	private void configureTabView(ScrollLoadList tabView)
	{
		
		// 设置条目滚动到底时调用者
		if (tabView != null)
		{
			tabView.setScrollEndListener(this);
			// 此条目占满宽、高
			tabView.setSize(0x7FFFFFFE, 0x7FFFFFFE);
			// 条目的背景色
			tabView.setBackgroundColor(ResourceUtils.getColor(R.color.app_background_color));
		}
	}

	/**
	 * 时初始化页面各个控件
	 */
	private void initViews(ControlHost host)
	{
		// 设置页面状态
		owner.getPageListener().setModeAndRefresh((byte) 1);
		// The page listener is switched to mode 1 and sized to the screen width. For web content
		// it becomes the first child of contentList, above headerItem.
		owner.getPageListener().setWidth(AppEngine.getInstance().getScreenWidth());
		headerItem = new LabelTextView("");
		headerItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.LinearLayoutClickListStyle1));
		// 设置条目的背景色
		headerItem.setBackgroundColor(-1);
		// 整个控制面板的背景色
		this.setBackgroundColor(ResourceUtils.getColor(R.color.app_background_color));
		contentList = new SearchSuggestPanel(host);
		// 设置条目滚动条目的背景色
		contentList.setBackgroundColor(ResourceUtils.getColor(R.color.app_background_color));
		// 如果顶部有WebView就把PageListener放置在tabHost的顶部
		if (owner.isWebContent())
		{
			contentList.addChild(owner.getPageListener());
		}
		contentList.addChild(headerItem);
		contentList.setPaddingTop(ResourceUtils.getDimen(R.dimen.foot_panel_initial_top));

		// 为contentList布局加载事件
		configureTabView(contentList);
		// 将列表加入本页
		addChild(contentList);
		// 状态条目
		statusView = new SearchItemView();
		// State 1 is also what refreshList and onPageReset set; while it holds, onPageEnd leaves
		// the status unchanged.
		statusView.setState(1);
		// 满屏
		statusView.setSize(0x7FFFFFFE, ResourceUtils.getDimen(R.dimen.ilist_panel_layout_h));

		contentList.addChild(statusView);
		// refreshList checks this flag to decide whether it must add statusView again.
		contentList.setEmptyHintShown(true);
		// 为列表设置缩放监听者
		contentList.setOverScrollListener(this);
	}

	/**
	 * 对于得到的组件ID进行分组，在存放到ArrayList中，准备开始加载基本信息
	 * 
	 * @param componentStr
	 */
	private void parsePluginIds(String componentStr)
	{
		// A blank string does nothing, so sourceType and pluginIds keep their values. For example,
		// "x?3&7&a" keeps only "3&7&a" after the first "?" and yields [3, 7]; "a" fails to parse,
		// its stack trace is printed and it is skipped.
		if (!TextUtils2.isBlank(componentStr))
		{
			sourceType = 2;

			int tokenIndex = componentStr.indexOf("?");
			if (tokenIndex > -1)
			{
				componentStr = componentStr.substring(tokenIndex + 1);
			}
			String[] arrays = componentStr.split("&");
			pluginIds = new ArrayList();
			for (int i = 0; i < arrays.length; i++)
			{
				String type = arrays[i];
				try
				{
					int pluginId = Integer.parseInt(type);
					pluginIds.add(pluginId);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			// 查询返回基本信息
			loadPlugins(pluginIds);
		}
	}

	/**
	 * 生成下一页的查询并加载
	 */
	private void checkAndLoad()
	{
		// 根据grid和type、以及查询的页数num生成查询URL
		String query = AppDataManager.getAppItemsUrl(AppDataManager.getReportPath(getType()), contentList.getResultInfo().columnId, contentList.getResultInfo().groupId,
				contentList.getResultInfo().pageNum);
		// 相同的查询将被忽略
		if ((!contentList.getQuery().equalsIgnoreCase(query) || contentList.isLoadingMore() && task == null) && contentList.isClickable())
		{
			// A request starts only while the list is clickable, and only when the query differs
			// from the last one or more items are loading with no task pending. setMaxCount and
			// setQuery are recorded first, and the returned task is stored so releaseTask can
			// cancel it.
			TaskListener listener;
			contentList.setMaxCount(contentList.getResultInfo().pageNum);
			contentList.setQuery(query);

			// 先生成下载初次页的条目列表的任务，再call
			listener = this;
			task = AppEngine.getInstance().getAppRequestManager().requestAppPageList(getType(), contentList.getResultInfo().columnId, contentList.getResultInfo().groupId, contentList.getResultInfo().pageNum, listener);
		}
	}

	/**
	 * 刷新
	 */
	void refreshList()
	{
		// 将移除不显示的组件
		Vector items = contentList.getChildren();
		// i is decremented after each removal because the next element moves into slot i and would
		// otherwise be skipped.
		for (int i = 0; i < items.size(); i++)
		{
			UiComponent view = (UiComponent) items.get(i);
			// 将所有条目移除
			if (view instanceof AppItemView || view instanceof DividerView)
			{
				items.remove(i);
				i--;
			}
		}
		// 更新进度条
		statusView.setState(1);
		// statusView is added back unless the empty hint is shown; the page is then laid out and
		// fully redrawn.
		if (!contentList.isEmptyHintShown())
		{
			contentList.addChild(statusView);
		}
		layoutChildren();
		// 绘制当前frame的发生改变的区域的内容
		invalidateFull();
	}

	/**
	 * The child at index 2 of each AppItemView is taken as its button, and the item's position
	 * serves as reportPath for updateItemState.
	 */
	final void updateAllItems()
	{
		if (contentList != null)
		{
			Vector views = contentList.getChildren();
			if (views != null)
			{
				Iterator iter = views.iterator();
				while (iter.hasNext())
				{
					UiComponent c = (UiComponent) iter.next();
					if (c instanceof AppItemView)
					{
						TextControl textControl;
						AppItemView tab = (AppItemView) c;
						Vector controls = tab.getChildren();
						if (controls.isEmpty() == false)
						{
							UiComponent cont = (UiComponent) controls.get(2);
							if (cont instanceof TextControl)
							{
								textControl = (TextControl) cont;
								updateItemState(((AppItemView) c).getPosition(), textControl, tab, false);
							}
						}
					}
				}
			}
		}
	}

	private void postUpdateMessage()
	{
		Message msg = messageHandler.obtainMessage();
		msg.what = 1002;
		// Pending 1002 messages are removed before sending, so a burst of icon or DB callbacks
		// leads to a single queued update.
		messageHandler.removeMessages(1002);
		messageHandler.sendMessage(msg);
	}
	
	@Override
	public String getDescription()
	{
		// The key combines canGoBack2, which is 2 in list mode and 4 in plugin mode, with
		// getSubId, which is the group id in list mode and 0 otherwise.
		return SnapshotStore.makeKey(canGoBack2(), getSubId());
	}
	
	@Override
	public void layoutChildren()
	{
		if (contentList != null)
		{
			// The top padding, first set in initViews, is replaced on every layout: status bar
			// height while the page listener is visible, 0 otherwise. It is set before super lays
			// out the children.
			contentList.setPaddingTop(owner.getPageListener().isVisible() ? AppEngine.getInstance().getStatusBarHeight() : 0);
		}
		super.layoutChildren();
	}

	@Override
	public void onLoadStarted(IconItem item)
	{
		// Null items do not post an update.
		if ( item != null )
			postUpdateMessage();
		
	}

	@Override
	public void onItemReplaced(IconItem original, IconItem newone)
	{
		
	}

	@Override
	public void onScrollEnd(ScrollLoadList view) 
	{
		checkAndLoad();
	}

	public void onLoadableChanged(String key, String source)
	{
		postUpdateMessage();
	}
	
	public void loadPlugins(ArrayList list)
	{
		if(list != null )
		{
			// A null list is ignored, but an empty list still sends a request; the result range is
			// reset to 1, 1, 1.
			task = AppEngine.getInstance().getAppRequestManager().requestBatchAppBasic(getType(), list, this);
			contentList.setResultRange(1, 1, 1);
		}
	}

	@Override
	public int getSubId()
	{
		return sourceType == 1 ? typeCode : 0;
	}

	@Override
	public void onLoadSucceeded(IconItem item)
	{
		if ( item != null )
			postUpdateMessage();
		
	}
	public void loadUrl(String data)
	{
		// Blank data and any check result other than 2 or 9 leave the page unchanged.
		if (!TextUtils2.isBlank(data))
		{
			// 用来区分列表url和插件组件下载两种方式url类型---2：列表  9：插件组件
			int verifyResult = AppDataManager.getCacheCount(data);

			// 对于列表url的情况
			if (2 == verifyResult)
			{
				// setUrl comes first because it sets type, which getType then passes to getPageArg
				// and the request. If the args are null, the URL is stored but nothing is
				// requested.
				sourceType = 1;
				// 设置URL
				setUrl(data);
				// 对URL进行解析，获得pageType， column， groupId， pageNum
				PageListArg args = AppDataManager.getPageArg(getType(), data);
				if (args != null)
				{
					task = AppEngine.getInstance().getAppRequestManager().requestAppPageList(getType(), args.columnId, args.groupId, args.pageNum, this);
					// 设置列表状态
					contentList.setResultRange(args.columnId, typeCode = args.groupId, args.pageNum);
				}
			}
			// 应用调用插件的情况
			else if (9 == verifyResult)
			{
				// The whole URL is passed to parsePluginIds, which keeps only the ids after "?"
				// and sets sourceType to 2.
				setUrl(data);
				parsePluginIds(data);
			}
		}
	}
	@Override
	public int canGoBack2()
	{
		return 1 == sourceType ? 2 : 4;
	}
	
	@Override
	public void syncSelection()
	{
		// super marks the page active and syncs the bookmark state; the items are then refreshed
		// and the page registers as snapshot DB observer, which deactivate undoes.
		super.syncSelection();
		updateAllItems();
		AppEngine.getInstance().getSnapshotManager().addDbObserver(this);
		AppEngine.getInstance().getSnapshotManager().addDbObserver(this);
	}
	
	@Override
	public void onPageStart(int count)
	{
		
	}

	@Override
	public void onItemAdded(IconItem item)
	{
		
	}

	@Override
	public void onItemRemoved(IconItem item)
	{
		
	}

	@Override
	public void onLoadFailed(IconItem item)
	{
		
	}

	@Override
	public void onPageEnd(int count)
	{
		// Only when the list is clickable and the status is not 1. For example, with threshold 10,
		// count 11 sets state 3 and count 10 sets state 2.
		if (contentList.isClickable() && statusView.getState() != 1)
		{
			if (count > threshold)
			{
				statusView.setState(3);
			}
			else
			{
				statusView.setState(2);
			}
		}
	}

	@Override
	public void onItemUpdated(IconItem item)
	{
		
	}

	@Override
	public void deactivate()
	{
		super.deactivate();
		// Undoes the observer registration made in syncSelection.
		AppEngine.getInstance().getSnapshotManager().removeDbObserver(this);
		AppEngine.getInstance().getSnapshotManager().removeDbObserver(this);
	}

	@Override
	public void onPageChanged(int page)
	{
		
	}
	
	@Override
	public void onSkinChanged(int count)
	{
		super.onSkinChanged(count);
		// Colors and drawables are read from resources again, because initViews resolved them once
		// for the old skin.
		setBackgroundColor(ResourceUtils.getColor(R.color.app_background_color));

		contentList.setBackgroundColor(ResourceUtils.getColor(R.color.app_background_color));
		headerItem.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.LinearLayoutClickListStyle1));
	}
	
	@Override
	public void isBookmarked()
	{
		super.isBookmarked();
		// In list mode the stored URL is rebuilt for page 1 and requested again; setUrl recomputes
		// type before the request. If the URL cannot be parsed, the method returns before
		// refreshList, so the current items stay. In plugin mode the ids are parsed again from the
		// stored URL.
		if (sourceType == 1)
		{
			PageListArg args = AppDataManager.getPageArg(getType(), url);
			if (args == null)
			{
				return;
			}
			args.pageNum = 1;
			setUrl(AppDataManager.getAppItemsUrl(AppDataManager.getReportPath(getType()), args.columnId, args.groupId, args.pageNum));

			// 设置列表
			contentList.setResultRange(args.columnId, args.groupId, args.pageNum);

			// 根据URL进行刷新
			contentList.setQuery(url);

			contentList.setDesktopMode(true);
			task = AppEngine.getInstance().getAppRequestManager().requestAppPageList(getType(), args.columnId, args.groupId, args.pageNum, this);
		}
		else
		{
			// 从URL中读取插件Id作为条目
			parsePluginIds(url);
		}
		// Clears the old items and shows the status row while the new request runs.
		refreshList();
	}

	@Override
	public void onPageReset(int pos)
	{
		// Only while the list is clickable and pos is above threshold: the status is set to 1 and
		// the next page is requested.
		if (contentList.isClickable())
		{
			if (pos > threshold)
			{
				statusView.setState(1);
				checkAndLoad();
			}
		}
	}
	@Override
	public void releaseTask()
	{
		if (task != null)
		{
			// State 6 is set only when a task is pending, before super cancels and clears it.
			statusView.setState(6);
		}
		super.releaseTask();
	}

	public void onStart()
	{
		postUpdateMessage();
	}
	
	public void drawNow()
	{
		
	}

	@Override
	public void onTaskCompleted(BaseTask task)
	{
		// handleResponse has already called onTaskFailed for bad or failed packets, so only a
		// decoded packet with return code 0 gets here.
		if (handleResponse(task))
		{
			// Kind 18 is a list page read under "rsp" and ends the loading-more state; kind 31 is
			// a batch result read under "stAppBasicRsp". Other kinds post no message and keep task
			// set, yet notifyDone still runs.
			if (task.kind == 18 )
			{
				Message msg = messageHandler.obtainMessage();
				msg.what = 1001;
				msg.obj = packet.get("rsp");
				msg.arg1 = 1;
				messageHandler.sendMessage(msg);
				this.task = null;
				if (contentList != null)
				{
					contentList.setLoadingMore(false);
				}
			}
			else if (task.kind == 31 )
			{
				BatchAppBasicRsp dataList = null;
				dataList = (BatchAppBasicRsp) packet.get("stAppBasicRsp");
				Message msg = messageHandler.obtainMessage();
				msg.what = 1001;
				msg.obj = dataList;
				msg.arg1 = 2;
				messageHandler.sendMessage(msg);
				this.task = null;
			}
			notifyDone();
		}
	}

	@Override
	public void onTaskCreated(BaseTask task)
	{
		// Schedules AppTaskCompleteRunnable, which switches the owner to mode 0 if the page is
		// still active.
		postCompletion();
	}

	@Override
	public void onTaskProgress(BaseTask task)
	{
		
	}

	@Override
	public void onTaskStarted(BaseTask task)
	{
		
	}
	@Override
	public void onTaskFailed(BaseTask task)
	{
		// super posts a refresh and clears task; the reset runnable then runs on messageHandler.
		// It also runs when handleResponse fails to decode.
		super.onTaskFailed(task);
		messageHandler.post(new AppTaskResetRunnable(this));
	}

}
