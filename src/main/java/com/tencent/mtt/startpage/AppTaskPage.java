/*
 * Base for app-center pages: holds the page URL and the type derived from it, the owner, an active
 * flag and the pending AppCenterTask with its decoded UniPacket. handleResponse decodes a task's
 * body into packet for subclasses and sends every failure to onTaskFailed. postRefresh and
 * postCompletion post runnables to a Handler; the runnables act only while active is true, which
 * syncSelection sets and deactivate clears.
 */
package com.tencent.mtt.startpage;

import android.os.Handler;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.app.data.AppCenterTask;
import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.x5webview.AnimatedToolbarView;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.toolbar.AddressBar;
import com.tencent.mtt.ui.controls.ControlGroup;
import com.tencent.mtt.ui.controls.TouchScrollContainer;
import com.tencent.mtt.ui.view.ControlHost;

/**
 * 应用中心的下载管理
 */
public class AppTaskPage extends ControlGroup
{
	/**
	 * Set only through setUrl, which also recomputes type; getUrl returns "" while it is null.
	 */
	protected String url;

	/**
	 * Read by the posted runnables before they touch the owner.
	 */
	protected boolean active = false;
	
	protected int type;

	protected String key;

	protected boolean enabled = true;

	protected PageStackView owner;

	/**
	 * Replaced on every handleResponse call, even when decoding then fails.
	 */
	protected UniPacket packet;

	/**
	 * Pending request; releaseTask cancels it and onTaskFailed clears it.
	 */
	protected AppCenterTask task;

	public final String separator = " - ";

	protected Handler handler;

	public AppTaskPage(ControlHost host, PageStackView owner)
	{
		super(host);
		type = 0;
		this.owner = owner;
		// A Handler built with no arguments uses the constructing thread's Looper, so posted
		// runnables run on that thread.
		handler = new Handler();
	}

	public int getType()
	{
		return type;
	}
	
	public TouchScrollContainer getFirstItem()
	{
		return (TouchScrollContainer) getChildren().get(0);
	}
	
	public String getDescription()
	{
		return null;
	}
	
	public String getTextForState(int mode)
	{
		if ( mode == 0 )
		{
			return ResourceUtils.getString(R.string.tool_bar_command_home);
		}
		else
		{
			return "";
		}
	}
	
	public void setType(int pageType)
	{
		type = pageType;
	}

	public void setUrl(String url)
	{
		this.url = url;
		// type comes from the URL, so later getType calls match the last URL set.
		type = AppDataManager.getPageIndex(url);
	}

	/**
	 * 刷新
	 * 
	 * @param bClearImgCach
	 */
	protected void postRefresh(boolean bClearImgCach)
	{
		// Nothing is posted when there is no owner.
		if (owner != null)
		{
			handler.post(new AppTaskRefreshRunnable(this, bClearImgCach));
		}
	}

	public boolean isBusy()
	{
		return false;
	}

	/**
	 * 对服务器的的包进行解包
	 * 
	 * @param task
	 */
	public boolean handleResponse(BaseTask task)
	{
		// Tasks that are not AppCenterTask return false without calling onTaskFailed.
		// Out-of-memory also shows a toast; every decode failure calls onTaskFailed and returns
		// false. Success needs a return code of 0 in the packet, and a missing code counts as
		// failure.
		boolean handled = false;
		if (task instanceof AppCenterTask)
		{
			// 取得服务器返回的本次请求的结果包，
			byte[] buf = ((AppCenterTask) task).getResponseBody();
			packet = new UniPacket();
			try
			{
				packet.setEncodeName( "UTF-8" );
				packet.decode(buf);
			}
			catch (java.lang.OutOfMemoryError e)
			{
				ToastUtils.show(R.string.no_enough_img_mem, 0);
				onTaskFailed( task );
				e.printStackTrace();
				return false;
			}
			catch (Exception e)
			{
				e.printStackTrace();
				onTaskFailed( task );
				return false;
			}
			Integer retCode = (Integer) packet.get("");
			if (retCode != null && retCode.intValue() == 0)
			{
				handled = true;
			}
			else
			{
				onTaskFailed(task);
				handled = false;
			}
		}
		return handled;
	}

	public int getSubId()
	{
		return 0;
	}

	/**
	 * 返回当前显示的工夹
	 * 
	 * @return
	 */
	public String getKey()
	{
		return key;
	}

	public boolean hasCachedData()
	{
		return false;
	}

	public int canGoBack2()
	{
		return 0;
	}

	/**
	 * 取URL
	 * 
	 * @return
	 */
	public String getUrl()
	{
		return url == null ? "" : url;
	}

	public void syncSelection()
	{
		active = true;
		// 应用中心的收藏按钮的变化
		boolean hasUrl = AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(getUrl()) != null;
		owner.getPageListener().setBookmarked(hasUrl);
		owner.getPageListener().setStateVisible(enabled);
		TabPageView webView = owner.getWebView();
		if (webView != null)
		{
			AnimatedToolbarView toolBar = webView.getAddressBar();
			if (toolBar != null)
			{
				boolean markVisible = AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(url) != null;
				AddressBar address = toolBar.getController();
				if (address != null)
				{
					address.setBookmarked(markVisible);
				}
			}
		}
	}

	protected void setKey(String key)
	{
		this.key = key;
		// While inactive the key is only stored; AppTaskRefreshRunnable pushes it as the title
		// once the page is active.
		if (active && owner != null)
		{
			owner.getPageListener().onTitleChanged(this.key);
			owner.reportPageUrl(this.key);
			boolean hasUrl = AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(getUrl()) != null;
			owner.getPageListener().setBookmarked(hasUrl);
		}
	}

	/**
	 * 是否激活
	 * 
	 * @return
	 */
	public boolean isActive()
	{
		return active;
	}

	public boolean isEnabled()
	{
		return enabled;
	}

	/**
	 * 隐藏
	 */
	public void deactivate()
	{
		active = false;
	}

	public void isBookmarked()
	{
		// 判断是否被收藏
		boolean hasUrl = AppEngine.getInstance().getBookmarkManager().findBookmarkByUrl(getUrl()) != null;
		// 更新收藏按钮状态
		owner.getPageListener().setBookmarked(hasUrl);

	}

	public void releaseTask()
	{
		if (task != null)
		{
			task.cancel();
			task = null;
		}
	}

	public void onPause()
	{
	}

	public void onResume()
	{
	}

	protected void postCompletion()
	{
		if (owner != null)
		{
			handler.post(new AppTaskCompleteRunnable(this));
		}
	}

	/**
	 * 正在加载，跳转到加载画面
	 */
	public void notifyDone()
	{
		// Passes true, so the refresh runnable uses setModeAndRefresh instead of setMode.
		postRefresh(true);
	}

	public void onAttach()
	{

	}

	public void onTaskFailed(BaseTask task)
	{
		// Posts the refresh before clearing task; subclasses add their own failure handling after
		// calling this.
		notifyDone();
		this.task = null;
	}
}
