/*
 * Coordinates the browser's windows. Browser windows with ids of 100 and up live in a
 * WindowContainer, where 100 is the Home page. Function windows with ids below 100 are created
 * lazily and cached in functionWindows. Many open, close and theme paths go through switchWindow,
 * which detaches the current window and then either shows a function window over it or moves the
 * shared title and tool bars into the target browser window, before posting the switch animation.
 * setWindowContainer must be called before most methods, and onSizeChanged supplies the screen
 * size applied whenever a window is attached. Registered listeners are told the window count after
 * windows are added or removed.
 */
package com.tencent.mtt.ui.window;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.MainActivity;
import com.tencent.mtt.screen.ScreenSettings;
import com.tencent.mtt.common.data.PendingWindowData;
import com.tencent.mtt.common.ui.ToastHelper;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.ThemeChangeEvent;
import com.tencent.mtt.engine.url.UrlParams;
import com.tencent.mtt.engine.setting.ThemeSettings;
import com.tencent.mtt.engine.setting.WindowPanel;
import com.tencent.mtt.ui.BookMarkManagementWindow;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.FileSystemWindow;
import com.tencent.mtt.ui.MultiWindowManagerDialog;
import com.tencent.mtt.ui.ToolBar;
import com.tencent.mtt.ui.dialog.BrowserMenu;
import com.tencent.mtt.ui.home.Home;
import com.tencent.mtt.ui.input.SearchInputWindow;
import com.tencent.mtt.ui.input.UrlInputWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class WindowManager {

	/**
	 * Static, so it is shared by all WindowManager instances; addDialog keeps entries unique, and
	 * nothing in this class removes them, so dialogs stay referenced here once added.
	 */
	private final static Vector dialogs = new Vector();
	public static float slideDistance = 500.0F;
	
	/**
	 * Last size passed to onSizeChanged; both are 0 until its first call and are handed to
	 * updateSize when a window is attached.
	 */
	private int screenHeight;
	private int screenWidth;
	/**
	 * Read from settings once when the manager is built; setAnimated changes it later.
	 */
	private boolean animated = AppEngine.getInstance().getSettings().isAnimationEnabled();
	private Activity activity;
	private WindowContainer windowContainer;
	private List windowListeners;
	/**
	 * Caches one function window per id, keyed by the boxed Integer id; closeWindow and applyTheme
	 * remove entries, so the next switch to that id builds a new instance.
	 */
	private Map functionWindows; 
	private BrowserTitleBar titleBar;
	private ToolBar toolBar;
	public static int sWindowCount = 0;

	/**
	 * 初始化WindowManager，创建标题栏和工具栏
	 */
	public WindowManager(Activity activity) {
		super();
		this.activity = activity;
		functionWindows = new HashMap(5);
		// The title and tool bars are created once here and shared; attachBars moves them into
		// whichever browser window becomes current.
		titleBar = new BrowserTitleBar(activity);
		titleBar.setId(Integer.MAX_VALUE - 3);
		toolBar = new ToolBar(activity); 
		toolBar.setId(Integer.MAX_VALUE);
	}
	
	/**
	 * Passes the window count as the index, so the new window is appended after every existing
	 * one.
	 */
	private int openUrlWindow(String url, UrlParams params, boolean activeNow) {
		int windowIndex = this.getCurrentWindowIndex();
		return openUrlWindowAt(url, params, activeNow, windowIndex);
	}
	
	/**
	 * Returns the new window's id, or -1 after showing a toast when the 12-window limit is hit.
	 */
	private int openUrlWindowAt(String url, UrlParams params, boolean activeNow, int windowIndex){
		int newWindowId = -1;
		if (isWindowLimitReached()) {
			ToastHelper.show(R.string.win_num_over, 0);
			return newWindowId;
		} else {
			BrowserWindow browserWindow = new BrowserWindow(activity, url);
			windowContainer.addWindow(browserWindow, windowIndex);
			notifyWindowListeners();
			// With activeNow false the new window becomes current; with true the current one is
			// kept, and switching to its own id only reapplies its animation.
			if(!activeNow){	
				switchWindow(browserWindow.getWindowId());		
			}else{
				switchWindow(getCurrentWindow().getWindowId());
			}

			browserWindow.loadUrlIfActive(url, params);
			
			browserWindow.applyAnimated(isAnimated(), false);
			newWindowId = browserWindow.getWindowId();
		}
		return newWindowId;
	}
	
	/**
	 * Each bar is first removed from its current parent, because an Android view can have only one
	 * parent; then it is added to the given window.
	 */
	private void attachBars(MttWindow browserWindow) {
		ViewGroup parent = (ViewGroup) titleBar.getParent();
		if (parent != null)
			parent.removeView(titleBar);	
		browserWindow.addBar(titleBar);

		parent = (ViewGroup) toolBar.getParent();
		if (parent != null)
			parent.removeView(toolBar);
		browserWindow.addBar(toolBar);
	}

	/**
	 * Returns the cached function window for id, building and caching it on first use; ids without
	 * a case return null.
	 */
	private MttWindow createFunctionWindow(int id) {
		MttWindow window = null;
		
		switch (id) {
		case 1:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new FavoriteWindow(activity);
				functionWindows.put(id, window);
			} 
			break;
		case 3:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new WindowPanel(activity);
				functionWindows.put(id, window);
			}
			break;
		case 4:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new FastLinkManagementWindow(activity);
				functionWindows.put(id, window);
			}
			break;
		case 5:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new SearchInputWindow(activity);
				functionWindows.put(id, window);
			}
			break;
		case 6:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new UrlInputWindow(activity);
				functionWindows.put(id, window);
			}
			break;
		case 7:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new BookMarkManagementWindow(activity);
				functionWindows.put(id, window);
			}
			break;
		case 10:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				functionWindows.put(id, window);
			}
			break;

		case 13:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				// Ids 13 and 14 build the same class with argument 0 or 1 and are cached
				// separately.
				window = new FileSystemWindow(activity, 0);
				functionWindows.put(id, window);
			}		
			break;
		case 14:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new FileSystemWindow(activity, 1);
				functionWindows.put(id, window);
			}		
			break;
		case 15:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new DownloadWindow(activity);
				functionWindows.put(id, window);
			}		
			break;
		case 16:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new DownloadConfirmWindow(activity);   
				functionWindows.put(id, window);
			}		
			break;
		case 17:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new FunctionBrowserWindow(activity);   
				functionWindows.put(id, window);
			}		
			break;
			
		case 9:
			window = (MttWindow)functionWindows.get(id);
			if (window == null) {
				window = new ImageCapturePreviewWindow(activity);   
				functionWindows.put(id, window);
			}
			
			// 设置图片预览窗口所需要的图片
			((ImageCapturePreviewWindow)window).setPreviewBitmap(PendingWindowData.pendingBitmap);		
			// Clearing the pending bitmap means each preview is consumed by one switch; a cached
			// window also gets the new bitmap on every switch to id 9.
			PendingWindowData.pendingBitmap = null;
			
			break;
		case 18:
			window = (MttWindow)functionWindows.get(id);
			
			if (window == null) {
				window = new SafeDangerInfoWindow(activity);
				functionWindows.put(id, window);
			}	
			
			break;
		case 19:
			window = (MttWindow)functionWindows.get(id);
			
			if (window == null) {
				window = new DangerInstallWindow(activity);
				functionWindows.put(id, window);
			}	
			
			break;
		}
			
		return (MttWindow)window;
	}
	
	/**
	 * Only Home (id 100) is created on demand, inserted at index 0 and focused; any other missing
	 * id yields null.
	 */
	private MttBrowserWindow getOrCreateWindow(int id) {
		MttBrowserWindow mttWindow = windowContainer.getWindow(id);
		if (id == 100) {
			if (mttWindow == null) {
				mttWindow = new Home(activity);
				windowContainer.addWindow(mttWindow, 0);
				mttWindow.requestFocus();
			}
		}
		return mttWindow;
	}

	/**
	 * Passes getCurrentWindowIndex, which is the window count; listeners must not add or remove
	 * listeners inside the callback because the list is iterated directly.
	 */
	private void notifyWindowListeners() {
		if (windowListeners != null)
			for (Iterator iter = windowListeners.iterator(); iter.hasNext();) {
				WindowManager$WindowEventListener listener = (WindowManager$WindowEventListener)iter.next();
				listener.onWindowSwitched(getCurrentWindowIndex());
			}
	}
	
	/**
	 * Returns -1 at once only when wId is negative and params or url is null; otherwise each
	 * non-Home window is asked in container order, and the first one that accepts wins. Example:
	 * wId -1 with url null returns -1 without asking any window.
	 */
	public int dispatchCommand(int wId, String params, String url){
		if(wId < 0 && (params == null || url == null)){
			return -1;
		}
		
		Collection allWindows = windowContainer.getAllWindows();
		for (Iterator iter = allWindows.iterator(); iter.hasNext();) {
			MttBrowserWindow mttWindow = (MttBrowserWindow)iter.next();
			if (mttWindow.getWindowId() == 100)
				continue;
			
			// Every window other than Home is cast to BrowserWindow here, so only BrowserWindow
			// instances may sit in the container besides Home.
			if(((BrowserWindow)mttWindow).handleLaunchRequest(wId, params, url)){
				return mttWindow.getWindowId();
			}
		}

		return -1;
	}
	
	/**
	 * Inserts the new window right after the current index and always makes it current. Returns
	 * its id, -1 at the window limit, or 0 when memory runs out while building or loading it.
	 */
	public int openWindow(String url, byte dataMode) {
		int nextIndex = windowContainer.getCurrentIndex() + 1;
		int newWindowId = -1;
		if (isWindowLimitReached()) {
			ToastHelper.show(R.string.win_num_over, 0);
			return newWindowId;
		} else {
			try {
				BrowserWindow browserWindow = new BrowserWindow(activity, url, (byte) 1);
				// The window is attached and sized before it enters the container, so it already
				// has the last screen size when switchWindow runs.
				browserWindow.onAttach();
				browserWindow.updateSize(screenWidth, screenHeight);
				windowContainer.addWindow(browserWindow, nextIndex);
				notifyWindowListeners();	
				switchWindow(browserWindow.getWindowId());
				browserWindow.loadUrlWithMode(url, dataMode);
				browserWindow.applyAnimated(isAnimated(), false);
				newWindowId = browserWindow.getWindowId();
			} catch (OutOfMemoryError e) {
				AppEngine.getInstance().showToast(R.string.oom_tip_loadfailed);
				newWindowId = 0;
			}
		}
		return newWindowId;
	}
	
	public int openWindowWithFlag(String url, byte dataMode, boolean activeNow) {
		int nextIndex = windowContainer.getCurrentIndex() + 1;	
		return openWindowAt(url,dataMode,activeNow,nextIndex);
	}
	
	/**
	 * Unlike openUrlWindowAt, activeNow true simply skips the switch and leaves the new window in
	 * the background. Return values match openWindow: the new id, -1 at the limit, 0 on
	 * OutOfMemoryError.
	 */
	public int openWindowAt(String url, byte dataMode, boolean activeNow,int nextIndex) {
		int newWindowId = -1;
		if (isWindowLimitReached()) {
			ToastHelper.show(R.string.win_num_over, 0);
			return newWindowId;
		} else {
			try {
				BrowserWindow browserWindow = new BrowserWindow(activity, url);
				browserWindow.onAttach();
				browserWindow.updateSize(screenWidth, screenHeight);
				windowContainer.addWindow(browserWindow, nextIndex);
				notifyWindowListeners();		
				
				if(!activeNow){
					switchWindow(browserWindow.getWindowId());
				}

				browserWindow.loadUrlWithMode(url, dataMode);	
				
				browserWindow.applyAnimated(isAnimated(), false);
				newWindowId = browserWindow.getWindowId();
			} catch (OutOfMemoryError e) {
				AppEngine.getInstance().showToast(R.string.oom_tip_loadfailed);
				newWindowId = 0;
			}
		}
		return newWindowId;
	}

	/**
	 * Appends at the end, since the index is the window count, and always switches to the new
	 * window; unlike the openWindow variants it catches no OutOfMemoryError.
	 */
	public int openUrl(String url, UrlParams params) {
		int windowIndex = getCurrentWindowIndex();
		int newWindowId = -1;
		if (isWindowLimitReached()) {
			ToastHelper.show(R.string.win_num_over, 0);
			return newWindowId;
		} else {
			BrowserWindow browserWindow = new BrowserWindow(activity, url);
			windowContainer.addWindow(browserWindow, windowIndex);
			notifyWindowListeners();
			switchWindow(browserWindow.getWindowId());
			browserWindow.loadUrl(url, params);
			browserWindow.applyAnimated(isAnimated(), false);
			newWindowId = browserWindow.getWindowId();
		}
		return newWindowId;
	}

	public MttWindow switchWindow(int id) {
		return switchWindow(id, null);
	}

	/**
	 * 
	 * @return 切换到的窗口的引用
	 */
	public MttWindow switchWindow(int id, MttWindowEventListener l) {
		return switchWindow(id, l, null);
	}
	
	/**
	 * Switching to the current id only reapplies animation, and nothing is detached or attached.
	 * Otherwise the current window is detached first, then a function window is shown over it or
	 * the target browser window replaces it. Returns the window switched to, the current one for
	 * the same id, or null for a function id that has no window.
	 */
	public MttWindow switchWindow(int id, MttWindowEventListener l, Bundle extras) {
		int curId = windowContainer.getCurrentId();
		MttWindow window = getCurrentWindow();
		MttWindow switchedWindow = window;
				
		if(curId == id)
		{
			window.applyAnimated(isAnimated(), false);
		}
		else
		{		
			if(window != null)
				window.onDetach();
			
			// id小于100的为功能窗口
			if (id < 100) {
				switchedWindow = createFunctionWindow(id);
				if(switchedWindow != null){
					// The function window is shown on top without hiding the current browser
					// window or switching the container, so getCurrentWindow still returns the
					// browser window; it must be an MttFunctionWindow for the casts below.
					switchedWindow.onAttach();
					((MttFunctionWindow)switchedWindow).setEventListener(l);
					((MttFunctionWindow)switchedWindow).setExtras(extras);
					((MttFunctionWindow)switchedWindow).showWindow();
				}
			} else {
				// Browser-to-browser switches hide the old window, move the shared bars, resize
				// the target to the last screen size and attach it, and only then make it current
				// in the container.
				if(window != null)
					window.onHide();
				
				switchedWindow = getOrCreateWindow(id);
				attachBars(switchedWindow);
				if(switchedWindow != null){
					switchedWindow.updateSize(screenWidth, screenHeight);
					switchedWindow.onAttach();
					windowContainer.switchToWindow(id);
				}
			}
		
			// Handler() binds to the calling thread's Looper, so switchWindow must run on a thread
			// that has one, such as the UI thread.
			final MttWindow sw = switchedWindow;
			// Posted so the animation runs after the switch has been laid out; a null switched
			// window is skipped.
			Handler handler = new Handler();
			handler.post(new Runnable() {	
				public void run() {
					// 触发切换到新窗口的效果
					if (sw != null)
						sw.applyAnimated(isAnimated(), false);	
				}
			});
		}
		
		return switchedWindow;
	}

	/**
	 * Assumes the current window is an MttBrowserWindow; an unset container or missing window
	 * leaves the layout untouched.
	 */
	public void refreshCurrentWindow() {
		MttBrowserWindow window = (MttBrowserWindow) getCurrentWindow();
		if (window != null)
			window.initLayout();
	}

	/**
	 * Only ids above 100 are handled, so Home and function windows are ignored; a missing window
	 * is skipped because getOrCreateWindow creates only Home.
	 */
	public void loadUrlInWindow(int windowId, byte dataMode, String url) {
		if (windowId > 100) {
			BrowserWindow window = (BrowserWindow) getOrCreateWindow(windowId);
			if (window != null)
				window.loadUrlWithMode(url, dataMode);
		}
	}

	/**
	 * Work happens only when the size changes. The current browser window, any showing function
	 * windows and the multi-window dialog are resized now, and other browser windows pick up the
	 * stored size when switchWindow attaches them.
	 */
	public void onSizeChanged(int width, int height) {
		if (screenWidth != width || screenHeight != height) {
			MttWindow childWindow = getCurrentWindow();
			if (childWindow != null)
				childWindow.updateSize(width, height);
			
			if(functionWindows.size() > 0)
			{
				for(Iterator it = functionWindows.values().iterator(); it.hasNext();)
				{
					MttWindow tmpWidnwos = (MttWindow) it.next();
					if(((MttFunctionWindow)tmpWidnwos).isShowing())
						((MttFunctionWindow)tmpWidnwos).updateSize(width, height);
				}
			}
			
			MultiWindowManagerDialog.getInstance().onSizeChanged(width, height);
		}
		screenWidth = width;
		screenHeight = height;
	}
	
	public void closeWindow(int windowId){
		closeWindow(windowId, null);
	}

	/**
	 * Ids of 100 and up are removed from the container and destroyed; if the closed window was
	 * current, the bars and size move to whatever the container now reports as current, which must
	 * not be null. Lower ids are dropped from the cache and dismissed, then the current window is
	 * attached again, since switchWindow detached it when the function window opened.
	 */
	public void closeWindow(int windowId, Bundle extras) {

		if (windowId >= 100) {
			int curWindowId = windowContainer.getCurrentId();
			MttBrowserWindow mttWindow = windowContainer.removeWindow(windowId);
			if (mttWindow != null)
				mttWindow.destroy();
			notifyWindowListeners();
			if (windowId == curWindowId) {
				MttBrowserWindow n_mttWindow = (MttBrowserWindow) getCurrentWindow();
				attachBars(n_mttWindow);
				n_mttWindow.updateSize(screenWidth, screenHeight);
				n_mttWindow.onAttach();
			}
		} else {
			MttFunctionWindow functionWindow = (MttFunctionWindow) functionWindows
					.remove(Integer.valueOf(windowId));
			if (functionWindow != null) {
				functionWindow.setExtras2(extras);
				functionWindow.onDetach();
				functionWindow.dismiss();
			}

			MttWindow currentWindow = (MttWindow) getCurrentWindow();
			if (currentWindow != null)
				currentWindow.onAttach();
		}
	}

	/**
	 * Returns the window count, which callers use as an append index: with 3 windows the new one
	 * goes to index 3.
	 */
	public int getCurrentWindowIndex() {
		return windowContainer.getWindowCount();
	}

	/**
	 * Ids above 100 load into that window, negative ids open a new one at the end, and ids from 0
	 * to 100 do nothing.
	 */
	public void loadUrlOrOpen(int windowId, String url, UrlParams params, boolean activeNow) {
		if (windowId > 100) {
			BrowserWindow window = (BrowserWindow) getOrCreateWindow(windowId);
			if (window != null)
				window.loadUrlIfActive(url, params);
		} else if (windowId < 0) {
			// 新开窗口，是否激活
			openUrlWindow(url, params, activeNow);
		} 
	}

	/**
	 * Same id rule as loadUrlInWindow, but loads through loadUrlFull with its flag set to true.
	 */
	public void loadUrlIfOpen(int windowId, byte dataMode, String url) {
		if (windowId > 100) {
			BrowserWindow window = (BrowserWindow) getOrCreateWindow(windowId);
			if (window != null)
				window.loadUrlFull(url, dataMode, true); // 在其他窗口中打开url
		}
	}

	/**
	 * Walks the container's order and keeps only ids above 100, so Home is left out.
	 */
	public List getBrowserWindows() {
		List windows = new ArrayList(windowContainer.getWindowCount());
		List keys = windowContainer.getWindowOrder();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			Integer key = (Integer) iter.next();
			if (key.intValue() > 100)
				windows.add((BrowserWindow) windowContainer.getWindow(key.intValue()));
		}
		return windows;
	}

	/**
	 * Builds one uncaptured snapshot per container window in order, with Home included, unlike
	 * getBrowserWindows.
	 */
	public List getSnapshots(int screenWidth, int screenHeight) {
		List windows = new ArrayList(windowContainer.getWindowCount());
		List keys = windowContainer.getWindowOrder();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			Integer key = (Integer) iter.next();
			MttBrowserWindow window = windowContainer.getWindow(key
					.intValue());
			// snapshot 懒加载
			windows.add(new WindowSnapshot(window));
		}
		return windows;
	}

	/**
	 * Must be called before the methods that use the container; getCurrentWindow returns null
	 * while it is unset, but many other methods dereference it directly.
	 */
	public void setWindowContainer(WindowContainer windowContainer) {
		this.windowContainer = windowContainer;
	}

	/**
	 * 注册窗口事件监听器
	 * 若想在退出时自动注销，可以在onPause()中remove掉该监听器
	 */
	public void addWindowEventListener(WindowManager$WindowEventListener l) {
		// The list is created lazily; adding the same listener twice means it is notified twice.
		if (windowListeners == null)
			windowListeners = new ArrayList();
		windowListeners.add(l);
	}

	/**
	 * Removes one occurrence, and does nothing if no listener was ever added.
	 */
	public void removeWindowEventListener(WindowManager$WindowEventListener l) {
		if (windowListeners != null)
			windowListeners.remove(l);
	}

	/**
	 * The current window receives true as the second argument and every other browser window
	 * false; cached function windows also get false.
	 */
	public void setAnimated(boolean animated) {
		MttWindow window = getCurrentWindow();
		this.animated = animated;
		if (windowContainer.getWindowCount() > 0) {
			Collection allWindows = windowContainer.getAllWindows();

			for (Iterator iter = allWindows.iterator(); iter.hasNext();) {
				MttBrowserWindow tmpWindow = (MttBrowserWindow) iter.next();

				if (tmpWindow == window) {
					tmpWindow.applyAnimated(animated, true);
				} else {
					tmpWindow.applyAnimated(animated, false);
				}

			}
		}

		if (functionWindows.size() > 0) {
			for (Iterator it = functionWindows.values().iterator(); it.hasNext();) {
				MttWindow tmpWindow = (MttWindow) it.next();
				tmpWindow.applyAnimated(animated, false);

			}
		}
	}

	/**
	 * Returns true only when the dialog was added; null and dialogs already present (by equals)
	 * return false.
	 */
	public boolean addDialog(Dialog a_Dialog) {
		if (a_Dialog == null)
			return false;
		if (-1 == dialogs.indexOf(a_Dialog)) {
			dialogs.add(a_Dialog);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the container's current index rather than its window count.
	 */
	public int getWindowCount() {
		return windowContainer.getCurrentIndex();
	}

	/**
	 * Builds an empty browser window at index with the bars attached, without switching to it or
	 * loading anything; returns null at the 12-window limit.
	 */
	public BrowserWindow createBrowserWindow(int index) {
		if (isWindowLimitReached()) {
			ToastHelper.show(R.string.win_num_over, 0);
			return null;
		} else {
			BrowserWindow browserWindow = new BrowserWindow(activity, null);
			attachBars(browserWindow);
			windowContainer.addWindow(browserWindow, index);
			notifyWindowListeners();
			browserWindow.applyAnimated(isAnimated(), false);
			return browserWindow;
		}
	}

	/**
	 * 在新窗口中打开url
	 */
	public int openWindowInBackground(String url, byte dataMode, boolean activeNow) {
		int nextIndex = windowContainer.getCurrentIndex() + 1;
		return openWindowInBackgroundAt(url,dataMode,activeNow, nextIndex);
	}
	
	/**
	 * Works like openUrlWindowAt, but loads through loadUrlFull, closes every cached function
	 * window afterwards, and returns 0 on OutOfMemoryError.
	 */
	public int openWindowInBackgroundAt(String url, byte dataMode, boolean activeNow, int nextIndex) {
		int newWindowId = -1;
		if (isWindowLimitReached()) {
			ToastHelper.show(R.string.win_num_over, 0);
			return newWindowId;
		} else {
			try {
				BrowserWindow browserWindow = new BrowserWindow(activity, url);
				windowContainer.addWindow(browserWindow, nextIndex);
				notifyWindowListeners();
				if(!activeNow){
					switchWindow(browserWindow.getWindowId());
				}else{
					// activeNow true keeps the current window, re-switching to its own id only to
					// reapply its animation.
					switchWindow(getCurrentWindow().getWindowId());
				}
				browserWindow.loadUrlFull(url, dataMode, true);	
				
				browserWindow.applyAnimated(isAnimated(), false);
				
				closeAllFunctionWindows();
				
				newWindowId = browserWindow.getWindowId();	
			} catch (OutOfMemoryError e) {
				AppEngine.getInstance().showToast(R.string.oom_tip_loadfailed);
				newWindowId = 0;
			}			
		}
		
		return newWindowId;
	}

	
	/**
	 * Returns null until setWindowContainer has been called.
	 */
	public MttWindow getCurrentWindow() {
		return windowContainer != null ? windowContainer.getCurrentWindow() : null;
	}

	/**
	 * Ids below 100 come from the function cache without creating anything, so a window not yet
	 * opened returns null; other ids come from the container.
	 */
	public MttWindow getWindow2(int windowId) {
		return windowId < 100 ? (MttWindow) functionWindows
				.get(Integer.valueOf(windowId)) : windowContainer
				.getWindow(windowId);
	}

	/**
	 * Removes and destroys every window with an id above 100 and keeps Home, walking backwards so
	 * earlier positions stay valid if removal shrinks the same list. If the current window was not
	 * Home, the bars and size go to the window the container reports as current afterwards.
	 */
	public void reloadWindows() {
		List keys = windowContainer.getWindowOrder();

		int curId = windowContainer.getCurrentId();
		// 关闭掉所有的网页窗口
		for (int i = keys.size() - 1; i >= 0; i--)
			if (((Integer) keys.get(i)).intValue() > 100) {
				MttBrowserWindow mttWindow = windowContainer
						.removeWindow(((Integer) keys.get(i)).intValue()); // 逐一删除窗口
				if (mttWindow != null)
					mttWindow.destroy();
			}
		notifyWindowListeners();
		if (curId != 100) {
			MttBrowserWindow n_mttWindow = (MttBrowserWindow) getCurrentWindow();
			attachBars(n_mttWindow);
			n_mttWindow.updateSize(screenWidth, screenHeight);
			n_mttWindow.onAttach();
		}
	}

	public void setRequestedOrientation(int requestedOrientation) {
		activity.setRequestedOrientation(requestedOrientation);
	}

	public int getRequestedOrientation() {
		return activity.getRequestedOrientation();
	}
	
	public int getScreenWidth() {
		return screenWidth;
	}
	
	public int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * 夜间模式
	 */
	@SuppressWarnings("deprecation")
	public void setNightMode(boolean enabled) {
		
		int currentLum = Settings.System.getInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 0);
		Window window = ((Activity)AppEngine.getInstance().getContext()).getWindow();	
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		if(enabled) {
			lp.screenBrightness = -1.0f;	
		} else if(currentLum > 26) {
			lp.screenBrightness = 0.01f;
		}
		ScreenSettings.setDimmed(!enabled);

		// Requires a current window; rendering is paused only when it is a browser window other
		// than Home.
		if(getCurrentWindow().getWindowId() > 100)
			((BrowserWindow)getCurrentWindow()).pauseRendering();
		setBrowserWindowsDimmed(!enabled);

		window.setAttributes(lp);

		// The night mask is looked up in the container's parent, so the container must already be
		// in the view tree.
		ViewGroup decorView = (ViewGroup) windowContainer.getParent();
		decorView.findViewById(R.id.night_mask).setVisibility(enabled ? View.GONE : View.VISIBLE);

	}
	
	/**
	 * The current window is updated first, then each other browser window once.
	 */
	public void setBrowserWindowsDimmed(boolean gonetobright){
		if (windowContainer.getWindowCount() > 0) {
			MttWindow currentWnd = getCurrentWindow();
			if(currentWnd != null)
				currentWnd.applyNightMode(gonetobright);
			
			Collection allWindows = windowContainer.getAllWindows();

			for (Iterator iter = allWindows.iterator(); iter.hasNext();) {
				MttBrowserWindow tmpWindow = (MttBrowserWindow) iter.next();

				if (tmpWindow != currentWnd) {
					tmpWindow.applyNightMode(gonetobright);
				}

			}
		}
	}
	/**
	 * 外部入口调入夜间模式状态
	 */
	public int getNightMaskVisibility(int windowId){
		// Returns GONE in day mode and VISIBLE otherwise, read from the global setting.
		return AppEngine.getInstance().getSettings().isDayMode() ? View.GONE : View.VISIBLE;
	}
	/**
	 * 刷新界面
	 */
	public void applyTheme(int theme){    	
		// Applies theme to the context and settings, rebuilds the function windows, themes every
		// browser window starting with the current one, then publishes the theme style and a
		// ThemeChangeEvent.
		AppEngine.getInstance().getContext().setTheme(theme);
		AppEngine.getInstance().getSettings().setTheme(theme);

		 if(functionWindows.size() > 0)
		{
			List tmpArray = new ArrayList();
			// Ids are collected first because windows are removed from functionWindows below,
			// which cannot be done while iterating its values.
			for(Iterator it = functionWindows.values().iterator(); it.hasNext();)
			{
				MttWindow tmpWidnwos = (MttWindow) it.next();
				int windowId = ((MttWindow)tmpWidnwos).getWindowId();
				// multi-window manager dialog.
				if(windowId == 12){
					tmpWidnwos.applyTheme(theme);
				}
				else
					tmpArray.add(windowId);	
			}
			 
			if(tmpArray.size() > 0) {
				// 需要给集合正序排列
				Collections.sort(tmpArray);
				final Handler h = new Handler();
				
				for(int i = 0; i < tmpArray.size(); i++){    	
					// Each window leaves the cache before switchWindow, so createFunctionWindow
					// builds a new instance after the theme change, keeping the old listener and
					// extras; its onAttach is posted to run after the switch.
					final MttFunctionWindow tmpFunctouionWindow =  ((MttFunctionWindow) functionWindows.get(tmpArray.get(i))) ;
					functionWindows.remove(tmpArray.get(i));
					tmpFunctouionWindow.onDetach();
					tmpFunctouionWindow.dismiss();
					final MttWindow newFunctionWindow = switchWindow(((Integer)tmpArray.get(i)).intValue(), tmpFunctouionWindow.getEventListener(), tmpFunctouionWindow.getExtras());
					h.post(new Runnable() {	
						public void run() {    	
							if (newFunctionWindow != null)
								newFunctionWindow.onAttach();
						}
					});
				}
			}
		}
		MttWindow window = getCurrentWindow();
		
		if (windowContainer.getWindowCount() > 0) {
			if(window != null)
				window.applyTheme(theme);

			Collection allWindows = windowContainer.getAllWindows();

			for (Iterator iter = allWindows.iterator(); iter.hasNext();) {
				MttBrowserWindow tmpWindow = (MttBrowserWindow) iter.next();
				if(tmpWindow != window)		
					tmpWindow.applyTheme(theme);
			}
		}

		// Must follow the settings update above, since getThemeStyle reads the theme just stored.
		AppEngine.getInstance().getUiConfig().setThemeStyle(this.getThemeStyle());
		
        ThemeChangeEvent e = new ThemeChangeEvent();
        e.setTheme(theme);
        AppEngine.getEventEngine().getEventDispatcher().dispatch(e);
        
	}

	public boolean isAnimated() {
		return animated;
	}

	public List getAllWindows() {
		List windows = new ArrayList(windowContainer.getWindowCount());
		List keys = windowContainer.getWindowOrder();
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			Integer key = (Integer) iter.next();
			windows.add(windowContainer.getWindow(key.intValue()));
		}
		return windows;
	}

	public void onDisplayModeChanged(int mode) {
	}

	// 如果当前的窗口数量已经12个，则不允许新窗口再打开。
	public boolean isWindowLimitReached(){
		return 12 <= windowContainer
				.getWindowCount();
	}

	public void applyDisplayMode(int mode) {
		onDisplayModeChanged(mode);
	}

	/**
	 * Returns MainActivity's screen orientation, or -1 for any other activity.
	 */
	public int getMainActivityWindowId() {
		if (activity instanceof MainActivity)
			return ((MainActivity) activity).getScreenOrientation();
		return -1;
	}

	/**
	 * Copies the values to an array first because closeWindow removes each entry from the map;
	 * each close also reattaches the current window.
	 */
	public void closeAllFunctionWindows() {
		if (functionWindows.size() > 0) {
			Object[] windows = functionWindows.values().toArray();
			for (int index = windows.length - 1; index >= 0; index--) {
				closeWindow(((MttFunctionWindow) windows[index])
						.getWindowId());
			}
		}
	}

	public boolean hasShowingFunctionWindow() {
		if (functionWindows.size() > 0) {
			for (Iterator it = functionWindows.values().iterator(); it
					.hasNext();) {
				MttWindow tmpWindow = (MttWindow) it.next();
				if (((MttFunctionWindow) tmpWindow).isShowing())
					return true;
			}
		}
		return false;
	}
	
	/**
	 * Uses the night style only when the stored theme is BrowserThemeNight, and the day style
	 * otherwise.
	 */
	public int getThemeStyle(){
		ThemeSettings setting = AppEngine.getInstance().getSettings();
		int theme = setting.getDayThemeStyle(); 
		if(setting.getTheme() == R.style.BrowserThemeNight){
			theme = setting.getNightThemeStyle();
		}
		return theme;
	}
	
	/**
	 * Dismisses dialogs, then destroys each browser window and Home; the windows are not removed
	 * from the container.
	 */
	public void closeAllWindows(){
		dismissDialogs();
		List browserWindows = getBrowserWindows();
		for (int i = 0; i < browserWindows.size(); i++) {
			BrowserWindow window = (BrowserWindow) browserWindows.get(i);
			window.destroy();
		}

		MttWindow home = getWindow2(100);
		if (home != null) {
			home.destroy();
		}

	}
	
	/**
	 * Pauses Home, every browser window and the menu, each only if present.
	 */
	public void pauseAllWindows(){
		MttWindow home = getWindow2(100);
		if(home != null)
			home.onPause();
		
		List browserWindows = getBrowserWindows();
		if (browserWindows != null) {
			for (Iterator iter = browserWindows.iterator(); iter.hasNext();) {
				BrowserWindow window = (BrowserWindow) iter.next();
				window.onPause();
			}
		}
		BrowserMenu menu = BrowserMenu.getInstance();
		if(menu != null)
			menu.onPause();
	}
	
	/**
	 * Only showing dialogs are dismissed; all of them stay in the shared list.
	 */
	public void dismissDialogs(){
		for (Iterator iter = dialogs.iterator(); iter.hasNext();) {
			Dialog dialog = (Dialog)iter.next();
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();
		}
	}

	/**
	 * Only the current window receives onStart and onStop.
	 */
	public void onStart() {
		MttWindow window = getCurrentWindow();
		if(window != null){
			window.onStart();
		}
	}
	
	public void onStop() {
		MttWindow window = getCurrentWindow();
		if(window != null){
			window.onStop();
		}		
	}
}
