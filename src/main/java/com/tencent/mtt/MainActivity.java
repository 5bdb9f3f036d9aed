/*
 * Hosts the browser's main screen. onCreate records the screen size, then either calls initialize
 * at once when the engine is already initialized or overlays a SplashView whose onSplashFinished
 * callback calls initialize later. initialize inflates the layout, hands its WindowContainer to
 * the engine's WindowManager, applies the saved settings and routes the launch intent through
 * handleIntent and AppEngine.processIntent; the ready flag it sets at the end gates the back key.
 * Web context menus are built in onCreateContextMenu, and link actions ask the WebView for the
 * focused href, which arrives as a message on messageHandler. Lifecycle callbacks forward stop and
 * start to the WindowManager and save the pending photo name so a camera result can be resolved
 * after the activity is recreated.
 */
package com.tencent.mtt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ContextMenu;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.common.util.PendingWindowData;
import com.tencent.mtt.common.util.IconCache;
import com.tencent.mtt.common.util.StringUtils;
import com.tencent.mtt.common.util.BitmapHelper;
import com.tencent.mtt.common.ui.ToastHelper;
import com.tencent.mtt.engine.display.DisplayHelper;
import com.tencent.mtt.engine.theme.ThemeSettings;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.AppContext;
import com.tencent.mtt.providers.downloads.DownloadService;
import com.tencent.mtt.ui.FilePicker;
import com.tencent.mtt.ui.MultiWindowManagerDialog;
import com.tencent.mtt.ui.ShortcutInstaller;
import com.tencent.mtt.ui.SplashView;
import com.tencent.mtt.ui.dialog.ExitConfirmDialog;
import com.tencent.mtt.ui.dialog.MttAlertDialog;
import com.tencent.mtt.ui.dialog.MttAlertDialog.MttAlertDlgBuilder;
import com.tencent.mtt.ui.dialog.MttCenterPopMenu;
import com.tencent.mtt.ui.home.Home;
import com.tencent.mtt.ui.window.MttWindow;
import com.tencent.mtt.ui.window.WindowContainer;
import com.tencent.mtt.ui.window.WindowManager;

import dalvik.system.VMRuntime;

import java.io.File;
import java.util.HashMap;

public class MainActivity extends Activity
        implements SplashView.SplashObserver {
	
	/**
	 * Non-null only while the splash overlay is showing; onSplashFinished clears it before
	 * initialize runs.
	 */
	private SplashView splashView;
	
	/**
	 * Target of the messages built in requestFocusedHref and handleWebLinkAction, which the
	 * WebView fills with the focused link's data before sending.
	 */
	private Handler messageHandler = new MessageHandler(this);
	
	/**
	 * Starts 3000 ms in the past, so the first back press always falls outside the double-press
	 * window and shows the exit hint instead of exiting.
	 */
	private long lastBackPressTime = System.currentTimeMillis() - 3000L;
	
	/**
	 * -1 matches neither 0 nor 1, so the first updateOrientation call always runs; initialize
	 * later overwrites it with the Configuration orientation value.
	 */
	private int screenOrientation = -1;
    
    /**
     * Set only at the end of initialize and cleared in onDestroy; while false, back presses are
     * consumed with no effect.
     */
    private boolean ready = false;

    /**
     * Starts at 0, so the first configuration change that reports any orientation runs
     * updateOrientation.
     */
    private int lastOrientation;
	
	/**
	 * Takes the top of the visible display frame as the status bar height and stores it in
	 * WindowManager.sWindowCount; when the frame is not laid out yet (top of 0 or less), it falls
	 * back to the statebar_height dimension rounded to whole pixels.
	 */
	private void updateStatusBarHeight() {
		//检测状态栏高度
    	Rect stateRect = new Rect();
    	getWindow().getDecorView().getWindowVisibleDisplayFrame(stateRect);
    	
    	int  stateBar = stateRect.top;
    	if(stateBar <= 0)
    	{
    		stateBar = Math.round(this.getResources().getDimension(R.dimen.statebar_height));
    	}
    	
    	WindowManager.sWindowCount = stateBar;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Measures only while the stored value is still 0, so later focus changes keep the first
		// result.
		if(WindowManager.sWindowCount == 0)
		{
			updateStatusBarHeight();
		}		
	}
	
	@Override
	public void onSplashFinished() {
		splashView = null;
		initialize();
	}

	/**
	 * Runs one page-menu item; pages with no URL yet are ignored. Index 0 sends a shift-key press
	 * into the WebView, 1 shares the URL with its title, 2 runs engine action 7, and 3 shows a
	 * dialog with the title and URL whose OK button copies the link.
	 */
	public void onWebMenuAction(int index, WebView webView) {
  		String title = webView.getTitle();
  		String url   = webView.getUrl();
  		if(url == null)
  			return;
  		
  		switch (index) {
  			case 0:
  				dispatchShiftKey(webView);
  				break;
  			case 1:
                AppEngine.getInstance().shareUrl(url, title);
  				break;
  			case 2:
  				AppEngine.getInstance().executeAction(7);
  				break;
  			case 3:  				
  	          	LayoutInflater inflater = LayoutInflater.from(this);
	          	View bodyView = inflater.inflate(R.layout.page_property_body, null);
	          	MttAlertDlgBuilder builder = new MttAlertDlgBuilder(this);
	          	builder.setTitleAndIcon(R.string.page_property, R.drawable.dialog_select_icon);
	          	builder.setCancelButton(R.string.cancel, null);	          	
	          	builder.setOkButton(R.string.link_copy, new LinkCopyListener(this, url));
	          	TextView titleView =(TextView) bodyView.findViewById(R.id.title);
	          	TextView addView   = (TextView)  bodyView.findViewById(R.id.add);
	          	titleView.setText(title);
	          	addView.setText(url);
	          	builder.setBodyView(bodyView);
	          	MttAlertDialog dlg = builder.create();
	          	dlg.show();
  				break;
  		}
    }
	
	/**
	 * Indexes 0 to 2 need the link under focus: the index rides in arg1 of message 104 with the
	 * WebView in the map, and the WebView sends the message once it has filled in the href. Index
	 * 3 downloads the url directly, but only when the SD card is available.
	 */
	public void handleWebLinkAction(int index, final String url, WebView webView) {
  		
  		switch (index) {
  		case 0:
  		case 1:
  		case 2:
  			HashMap<String, Object> map = new HashMap<String, Object>();
  			map.put("webview", webView);
  			Message msg = messageHandler.obtainMessage(104, index, 0, map);
  			
  			webView.requestFocusNodeHref(msg);
  			break;
  		case 3:
  		{
  			if(!IconCache.isSdCardAvailable())
  			{
  				ToastHelper.showToast(R.string.sd_not_available, Toast.LENGTH_SHORT);
  				return ;
  			}
  			// The name is the text after the last '/', for example ".../img/a.png" gives "a.png";
  			// a url with no '/' gives -1 + 1 = 0, so the whole url is used.
  			String filename = url.substring(url.lastIndexOf('/')+1);
  			AppEngine.getInstance().getDownloadManager().startDownload(url, filename, 111000L, null, false);
  			break;
  		}
  		default:
  			break;
  		}
    }
	
	/**
	 * Dispatches a single shift-key down event to the WebView; any failure is rethrown as an
	 * AssertionError rather than ignored.
	 */
	public void dispatchShiftKey(WebView webView)
	{
		try
		{
			final KeyEvent shiftDown = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, 0, 0);
	        shiftDown.dispatch(webView);	        
		}catch(Exception ee)
		{
			throw new AssertionError(ee);
		}
	}
	
	public int getScreenOrientation()
	{
		return screenOrientation;
	}
	
	/**
	 * Same hand-off as handleWebLinkAction but with message 102; the action goes in arg1 and the
	 * WebView is stored under "webview".
	 */
	public void requestFocusedHref(int action, WebView webView)
	{
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("webview", webView);
		Message msg = messageHandler.obtainMessage(102, (int)action, 0, map);
		webView.requestFocusNodeHref(msg);		
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent)
    {
    	return super.dispatchKeyEvent(keyEvent);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Requests 101 and 102 are file-chooser results; the selected data string goes to the
		// engine's FilePicker when one is set.
		if (resultCode == RESULT_OK && (requestCode == 101 || requestCode == 102)) 
		{
			//处理文件选择窗
			String RET_FILE_PATH = data.getDataString();
			if (RET_FILE_PATH != null) 
			{
				FilePicker filePicker = AppEngine.getInstance().getFilePicker();
				if(filePicker != null)
				{
					filePicker.onFileSelected(RET_FILE_PATH);
				}
			}
			
		}else if(resultCode == RESULT_OK && requestCode == 103)
		{
			// After recreation the static name can be null, so it is reloaded from the
			// "SNAPED_URI" preferences written in onPause and the URI is rebuilt under photoDir.
			if(PendingWindowData.savedUriString == null)
			{
				SharedPreferences settings = getSharedPreferences("SNAPED_URI", MODE_PRIVATE) ;
				PendingWindowData.savedUriString = settings.getString("URI", null) ;
				PendingWindowData.savedUri = Uri.fromFile(new File(PendingWindowData.photoDir+"/"+PendingWindowData.savedUriString));
			}
			// The photo can come either as a file at the saved URI or as data returned in the
			// intent.
			boolean hasUri     = (PendingWindowData.savedUri != null && PendingWindowData.savedUri.getPath() != null && new File(PendingWindowData.savedUri.getPath()).exists());
			boolean hasExtra   = (data != null && data.getData() != null);
			
			// With neither source present, a no-photo dialog is shown and nothing opens.
			if(!hasUri && !hasExtra)
			{		
				String noPhotoTitle = StringUtils.getString(R.string.no_photo_title);
				String noPhotoMessage = StringUtils.getString(R.string.no_photo_message);
				MttAlertDlgBuilder builder = new MttAlertDlgBuilder(this);
				MttAlertDialog dlg = builder.setMessage(noPhotoTitle).setTitleWithIcon(noPhotoMessage, R.drawable.dialog_select_icon).setOkButton(R.string.ok, null).create();
				dlg.show();
				return;
			}
			
			// A file at the saved URI wins over the URI returned in the intent.
			Uri uri    = new File(PendingWindowData.savedUri.getPath()).exists() ? PendingWindowData.savedUri : data.getData();
			
			// The decoded bitmap and its thumbnail are left in PendingWindowData for window type 9
			// to pick up when it opens.
			Bitmap bitmap = BitmapHelper.loadBitmap(this, uri);
			PendingWindowData.thumbnail = BitmapHelper.createThumbnail(bitmap);
			PendingWindowData.bitmap = bitmap;
	        AppEngine.getInstance().getWindowManager().openWindow(9);
		}

	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// The theme is reapplied on every configuration change; orientation work runs only when
		// the orientation differs from the last one seen.
		ThemeSettings.apply(this, true);
		if (newConfig.orientation != lastOrientation) {
            lastOrientation = newConfig.orientation;
            updateOrientation();
        }
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		/*检查屏幕分辨率*/
        android.view.WindowManager wm = (android.view.WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final int screenWidth = display.getWidth();
        final int screenHeight = display.getHeight();
        DisplayHelper.setScreenSize(screenWidth, screenHeight);
        AppEngine.getInstance().setRunning(true);

        // A window feature has to be requested before content is added, so this precedes both
        // addContentView and setContentView in initialize.
        requestWindowFeature(Window.FEATURE_NO_TITLE);  
        
        // Asks the VM for a 6 MB (6 * 1024 * 1024 bytes) minimum heap.
        VMRuntime.getRuntime().setMinimumHeapSize(6*1024*1024);
    	
        AppEngine.getInstance().setActivity(this);     
        // An initialized engine skips the splash; otherwise the SplashView fills the screen and
        // its finish callback runs initialize.
        if(AppEngine.getInstance().isInitialized())
    	{
    		initialize();
    	}
        else
        {
        	splashView = new SplashView(this);
        	splashView.setObserver(this);
        	FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        	
        	addContentView(splashView, lp);
        }
	}
	
	/**
	 * Turns the intent action into an engine launch type. The download action gives 0 when flag
	 * 0x00100000 is set, otherwise 1 on first create and 2 later; the update action gives 5. Other
	 * intents with data: VIEW or shortcut gives 4, clears dialogs and menus and opens the intent;
	 * the app's own VIEW action gives 3, loads the URL and applies extras. With no data the type
	 * is 0.
	 */
	private void handleIntent(Intent intent, boolean firstCreate)
    {
    	final String strData = intent.getDataString();
	 	final String action = intent.getAction();
    	
	 	if("com.tencent.action.ibibo.SHOW_DOWNLOAD".equals(action))
        {
	 		if((intent.getFlags() & 0x00100000) == 0x00100000)
	 		{
	 			AppEngine.getInstance().setLaunchType(0);
	 		}else
	 		{
	 			if(firstCreate)
	 				AppEngine.getInstance().setLaunchType(1);
	 			else
	 				AppEngine.getInstance().setLaunchType(2);
	 		}
        } else if ("com.tencent.ibibo.action.UPDATE".equals(action)) {
        	AppEngine.getInstance().setLaunchType(5);
		} else {
			if (strData != null) {
				if (Intent.ACTION_VIEW.equals(action) || "com.tencent.action.ibibo.SHORTCUT".equals(action)) {
					AppEngine.getInstance().setLaunchType(4);
				    //当用来自于其他应用的Intent访问时，就先把各种Dialog和Menu去掉
					AppEngine.getInstance().getWindowManager().dismissDialogs();
					MttWindow mw = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
					// A current tab of window type 100 is cast to Home so that its menus are
					// closed as well.
					if( mw != null && mw.getWindowType() == 100 )
					{
						Home hw = (Home) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
						if( hw != null )
						{
							hw.dismissMenus();
						}
					}
					
					MttAlertDialog.dismissAll();
					AppEngine.getInstance().getWindowManager().refreshCurrentWindow();
					AppEngine.getInstance().openIntent(intent);
				}else if( "com.tencent.ibibo.action.VIEW".equals(action) )
				{
					AppEngine.getInstance().setLaunchType(3);
					AppEngine.getInstance().getWindowManager().dismissDialogs();
					MttAlertDialog.dismissAll();
					MttWindow mw = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
					if( mw != null && mw.getWindowType() == 100 )
					{
						Home hw = (Home) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
						if( hw != null )
						{
							hw.dismissMenus();
						}
					}					
					AppEngine.getInstance().loadIntentUrl(intent);
					AppEngine.getInstance().applyIntentExtras(intent);
				}
				// Runs for every intent with data, including actions that matched neither branch.
				AppEngine.getInstance().getWindowManager().refreshCurrentWindow();
			}else
			{
				if(firstCreate)
				{
					AppEngine.getInstance().setLaunchType(0);
				}else
				{
					AppEngine.getInstance().setLaunchType(0);
				}
				
			}
		}
    }
	
	/**
	 * Builds the main UI after the splash or straight from onCreate. The container is attached to
	 * the WindowManager before updateOrientation and intent handling, which both work through that
	 * WindowManager; ready is set only after the downloads start and the cookies are cleaned.
	 */
	private void initialize()
	{
		AppEngine.getInstance().setHandler((Handler) null);
		setTheme(AppEngine.getInstance().getSettings().getThemeId());
		
        setContentView(R.layout.main);
        setPersistent(true);
	 	        
        WindowManager wm = AppEngine.getInstance().getWindowManager();
        wm.setWindowContainer((WindowContainer)findViewById(R.id.windowcontainer));
    
        updateOrientation();
        
        // These two exact flag values count as a plain launch with type 0 and skip handleIntent;
        // onNewIntent ignores the same two values.
        if(getIntent().getFlags() == 273678336 
    			|| getIntent().getFlags() == 269484032)
    	{
        	AppEngine.getInstance().setLaunchType(0);
    	}else
    	{
    		handleIntent(getIntent(), true);
    	}
        AppEngine.getInstance().processIntent(null, true);

        //设置字体大小
        AppEngine.getInstance().getWindowManager().setFontSize(AppEngine.getInstance().getSettings().getFontSize());  
        int orientation = AppEngine.getInstance().getSettings().getOrientationMode();

		// Mode 1 leaves the orientation unspecified, 2 locks portrait and 3 locks landscape; any
		// other value leaves the WindowManager as it is.
		if(orientation == 1)
			wm.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		else if(orientation == 2)
			wm.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else if(orientation == 3)
        	wm.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        boolean jsallowed = AppEngine.getInstance().getSettings().isJavaScriptEnabled();
        AppEngine.getInstance().setJavaScriptEnabled(jsallowed);
        ShortcutInstaller.installIfNeeded(AppEngine.getInstance().getContext());
       
        // This stores the Configuration orientation constant, not the 1/0 value that
        // updateOrientation computes.
        screenOrientation = this.getResources().getConfiguration().orientation;

        AppEngine.getInstance().getDownloadManager().start();
        
        // The CookieSyncManager is created before CookieManager is used; expired and session
        // cookies are removed on every initialize.
        CookieSyncManager.createInstance(getApplicationContext()); //Configuring the CookieSyncManager
        CookieManager.getInstance().removeExpiredCookie();
        CookieManager.getInstance().removeSessionCookie();
        
    	ready = true;
	}
	
	/**
	 * Derives orientation from the display size: 1 when width < height, otherwise 0, so a square
	 * display counts as landscape (480x800 gives 1, 800x480 gives 0). An unchanged value returns
	 * early. Landscape always enables animation, while portrait follows the portrait animation
	 * setting. The WindowManager gets the new size, and focus mode and animation are reapplied
	 * only when a window is open.
	 */
	private void updateOrientation() {
        android.view.WindowManager windowManager = (android.view.WindowManager) getSystemService(WINDOW_SERVICE);
        final int width = windowManager.getDefaultDisplay().getWidth();
        final int height = windowManager.getDefaultDisplay().getHeight();
        // 1: portrait, 0: landscape
        final int orientation = width < height ? 1 : 0;

        if (orientation == screenOrientation) {
            return;
        }

        final boolean animated;
        if (orientation == 0) {
            animated = true;
        } else {
            animated = AppEngine.getInstance().getSettings().isPortraitAnimationEnabled();
        }
        AppEngine.getInstance().getSettings().setAnimationEnabled(animated);

        WindowManager manager = AppEngine.getInstance().getWindowManager();
        manager.onSizeChanged(width, height);

        if (manager.getCurrentWindow() != null) {
            boolean focus = AppEngine.getInstance().getSettings().isFocusMode();
            AppEngine.getInstance().setFocusMode(focus);
            manager.setAnimated(animated);
        }

        screenOrientation = orientation;
    }

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Search starts the engine's search; the menu key acts only on its first, non-repeated
		// down event.
		if( keyCode == KeyEvent.KEYCODE_SEARCH )
		{
            AppEngine.getInstance().startSearch();
			return true;
		}
		else if(keyCode == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0)
		{					
			// Any failure while showing the current tab's menu is printed, and the key is still
			// consumed and counted as stat 44.
			try
			{
				AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().showMenu();
			}catch(Exception ee)
			{
				ee.printStackTrace();				
			}
			AppContext.getInstance().getStatManager().count(44);
			return true;
		}else if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			if(!ready)
			{
				return true;
			}
			long curTime = System.currentTimeMillis();
			
			// Without the confirm dialog, exit takes two presses within 3000 ms: presses at t=0
			// and t=2500 exit, while presses at t=0 and t=3500 show the hint twice, because each
			// slow press restarts the window.
			if(!AppEngine.getInstance().getSettings().isExitConfirmEnabled())
			{
				if((curTime - lastBackPressTime) > 3000)
				{
					lastBackPressTime = curTime;
					ExitConfirmDialog.showExitHint();
				}
				else
				{
					ExitConfirmDialog.exitNow(this);
				}
			}
			else
			{
				ExitConfirmDialog.showConfirm(this);
			}
			// Every back press after ready is counted as stat 12, whichever path it took.
			AppContext.getInstance().getStatManager().count(12);
			return true;
		}
		return super.onKeyDown(keyCode,event);
    }
	
	
	@Override 
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) 
	{		 
		// The cast assumes the context menu was registered on a WebView.
		WebView view = (WebView)v;
    	WebView.HitTestResult result = view.getHitTestResult();
    	final String url;
    	if (result != null) {
    	    int type = result.getType();
    	    url = result.getExtra();
    	    // Only image-anchor, image, anchor and type-0 hits get a menu; any other hit shows
    	    // nothing.
    	    if(type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE || type == WebView.HitTestResult.IMAGE_TYPE 
    	    		|| type == WebView.HitTestResult.SRC_ANCHOR_TYPE || type == 0)
    	    {
    	    	MttCenterPopMenu subMenu = MttCenterPopMenu.show(AppContext.getInstance().getContext(), MttCenterPopMenu.STYLE_NONE);
	    	    CenterPopMenuItemListener itemListener = new CenterPopMenuItemListener(this,type, view, url);
    	    	switch(type)
    	    	{
    	    	case 8:
    	    	case 5:
    	    	{    	    		
    	    		// The night theme uses the "_selected" drawables; the ids 0 to 3 go back
    	    		// through CenterPopMenuItemListener together with the hit type and url.
    	    		if(AppEngine.getInstance().getSettings().getThemeId() == R.style.BrowserThemeNight)
    	    		{
    	    			subMenu.addItem(R.drawable.center_pop_menu_open_new_selected, R.string.center_pop_menu_open_new, itemListener, 0);
	    	    		subMenu.addItem(R.drawable.center_pop_menu_open_back_selected, R.string.center_pop_menu_open_back, itemListener, 1);
	    	    		subMenu.addItem(R.drawable.center_pop_menu_copy_link_selected, R.string.center_pop_menu_copy_link, itemListener, 2);
	    	    		subMenu.addItem(R.drawable.center_pop_menu_image_save_selected, R.string.center_pop_menu_image_save, itemListener, 3);
	    	    	}else {
	    	    		subMenu.addItem(R.drawable.center_pop_menu_open_new, R.string.center_pop_menu_open_new, itemListener, 0);
	    	    		subMenu.addItem(R.drawable.center_pop_menu_open_back, R.string.center_pop_menu_open_back, itemListener, 1);
	    	    		subMenu.addItem(R.drawable.center_pop_menu_copy_link, R.string.center_pop_menu_copy_link, itemListener, 2);
	    	    		subMenu.addItem(R.drawable.center_pop_menu_image_save, R.string.center_pop_menu_image_save, itemListener, 3);    	    			
    	    		}
    	    	}break;
    	    	case 7:
    	    	{	    	    		
    	    		if(AppEngine.getInstance().getSettings().getThemeId() == R.style.BrowserThemeNight)
    	    		{
    	    			subMenu.addItem(R.drawable.center_pop_menu_open_new_selected, R.string.center_pop_menu_open_new, itemListener, 0);
    	    			subMenu.addItem(R.drawable.center_pop_menu_open_back_selected, R.string.center_pop_menu_open_back, itemListener, 1);
    	    			subMenu.addItem(R.drawable.center_pop_menu_copy_link_selected, R.string.center_pop_menu_copy_link, itemListener, 2);
    	    			subMenu.addItem(R.drawable.center_pop_menu_copy_word_selected, R.string.center_pop_menu_copy_word, itemListener, 3);
    	    		}else {
    	    			subMenu.addItem(R.drawable.center_pop_menu_open_new, R.string.center_pop_menu_open_new, itemListener, 0);
    	    			subMenu.addItem(R.drawable.center_pop_menu_open_back, R.string.center_pop_menu_open_back, itemListener, 1);
    	    			subMenu.addItem(R.drawable.center_pop_menu_copy_link, R.string.center_pop_menu_copy_link, itemListener, 2);
    	    			subMenu.addItem(R.drawable.center_pop_menu_copy_word, R.string.center_pop_menu_copy_word, itemListener, 3);    	    			
    	    		}
    	    	}break;
    	    	case 0:
    	    	{    	    		
    	    		if(AppEngine.getInstance().getSettings().getThemeId() == R.style.BrowserThemeNight)
    	    		{
    	    			subMenu.addItem(R.drawable.center_pop_menu_select_copy_selected, R.string.center_pop_menu_select_copy, itemListener, 0);        		
        	    		subMenu.addItem(R.drawable.center_pop_menu_share_selected, R.string.center_pop_menu_share, itemListener, 1);
        	    		subMenu.addItem(R.drawable.center_pop_menu_bookmark_selected, R.string.center_pop_menu_add_bookmark, itemListener, 2);
        	    		subMenu.addItem(R.drawable.center_pop_menu_pageinfo_selected, R.string.center_pop_menu_page_info, itemListener, 3);
    	    		}else
    	    		{
    	    			subMenu.addItem(R.drawable.center_pop_menu_select_copy, R.string.center_pop_menu_select_copy, itemListener, 0);        		
        	    		subMenu.addItem(R.drawable.center_pop_menu_share_normal, R.string.center_pop_menu_share, itemListener, 1);
        	    		subMenu.addItem(R.drawable.center_pop_menu_bookmark, R.string.center_pop_menu_add_bookmark, itemListener, 2);
        	    		subMenu.addItem(R.drawable.center_pop_menu_pageinfo, R.string.center_pop_menu_page_info, itemListener, 3);
    	    		}    	    		
        	    	// The SDK string is parsed; below 8, the select-copy item (id 0) is disabled.
        	    	if (Integer.valueOf(Build.VERSION.SDK) < 8) {
        	    		subMenu.setItemEnabled(0,false);
        	    	}
    	    	}break;
    	    	}
    	    	// A plain image carries no link, so the link items 0 to 2 are disabled and only
    	    	// image save is left.
    	    	if(type == WebView.HitTestResult.IMAGE_TYPE) {
	    			subMenu.setItemEnabled(0,false);
	    			subMenu.setItemEnabled(1,false);
	    			subMenu.setItemEnabled(2,false);
	    		}
    	    	subMenu.show();
    	    }
    	}
    }
	
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        // The same two flag values that initialize treats as a plain launch are ignored here.
        if(intent.getFlags() != 273678336 
			&& intent.getFlags() != 269484032)
    	{
    		handleIntent(intent, false);
			AppEngine.getInstance().processIntent(intent, false);
    	}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with wm.onStart in onResume.
		AppEngine.getInstance().getWindowManager().onStop();
		// Saves the pending photo name so that onActivityResult can rebuild the URI if the
		// activity is recreated while the camera is open.
		if(PendingWindowData.savedUriString != null)
		{
			SharedPreferences settings = getSharedPreferences("SNAPED_URI", MODE_PRIVATE) ;
			SharedPreferences.Editor editor = settings.edit() ;
			editor.putString("URI", PendingWindowData.savedUriString);
			editor.commit() ;
		}
	}

	@Override
	protected void onDestroy() {
		try
		{
			stopService(new Intent(this, DownloadService.class));
			// If the engine still reports running after shutdown, the method returns before
			// closing windows, but the finally block still runs.
			AppEngine.getInstance().shutdown();
			
			if( AppEngine.getInstance().isRunning() )
			{
				return;
			}
			WindowManager wm = AppEngine.getInstance().getWindowManager();
			if( wm != null )
			{
				wm.closeAllWindows();
			}
			MultiWindowManagerDialog.getInstance().dismissWindow();
		}
		catch(Exception ee)	
		{
			ee.printStackTrace();
		}
		finally
		{
			// The finally block runs on every path: ready is cleared, then the main controller is
			// told or the process is killed, both before super.onDestroy.
			ready = false;
			if(AppEngine.getInstance().shouldKeepProcess())
			{
				AppContext.getInstance().getMainController().onActivityDestroyed();
			}else
			{
				android.os.Process.killProcess(android.os.Process.myPid());
	        }
			super.onDestroy();
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The engine resumes first, then the WindowManager is started when one exists.
		AppEngine.getInstance().handleResume();
		WindowManager wm = AppEngine.getInstance().getWindowManager();
		if (wm != null) {
			wm.onStart();
		}
	}

	
}
