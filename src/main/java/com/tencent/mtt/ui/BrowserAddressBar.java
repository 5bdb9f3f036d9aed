/*
 * The address bar for a browser window: a tappable URL text view and a search button. Tapping the
 * URL opens window 6 with the current URL and an action code. Tapping search opens window 5. A
 * Bundle whose action is 103 arrives through onEvent and its URL is loaded. setVisibility keeps
 * the bar shown while the owning window is a blank page.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.base.util.UrlResources;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.home.Home;
import com.tencent.mtt.ui.window.BrowserWindow;
import com.tencent.mtt.ui.window.BrowserWindow$IFullScreenListener;
import com.tencent.mtt.ui.window.MttWindowEventListener;

/**
 * 地址栏
 */
public class BrowserAddressBar extends CustomAnimationLinearLayout
        implements View.OnClickListener, BrowserWindow$IFullScreenListener, MttWindowEventListener {

    /** 用于显示输入的地址的文本框 */
    TextView urlInput;
    /** 搜索按钮 */
    private Button searchInput;
    /** 地址栏当前显示模式 */
    private int mode = -1;
    /** 当前地址栏的url */
    private String url = "";
    /** 所属窗口 */
    private BrowserWindow window;
    /** 点击显示地址的回调 */
    private BrowserAddressBar$OnClickAddressBarListener addressBarListener;

    /**
     * 构造方法
     * @param context 上下文环境
     */
    public BrowserAddressBar(Context context) {
        // Every construction path goes through the two-argument constructor.
        this(context, null);
    }

    /**
     * 构造方法
     * @param context 上下文环境
     * @param attrs 视图属性集合
     */
    public BrowserAddressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.browser_addressbar, this);
        setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
        								 LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);

        urlInput = (TextView) findViewById(R.id.urlinput);
        urlInput.setOnClickListener(this);
        urlInput.setClickable(true);
        urlInput.setLongClickable(true);
        // The long-press handler is given this bar so it can act on it.
        urlInput.setOnLongClickListener(new AddressLongClickListener(this));

        searchInput = (Button) findViewById(R.id.searchinput);
        searchInput.setOnClickListener(this);
        // The search button cannot take focus, so focus stays with the URL view.
        searchInput.setFocusable(false);

        init();
    }

    /**
     * 初始化地址栏
     */
    private void init() 
    {
    
	}
    
    /**
     * 发送url事件
     * @param forEdit 是否用于编辑
     */
    private void sendUrlEvent(boolean forEdit) {
        Bundle bd = new Bundle();
        bd.putString("url", url);
        // Action 101 is chosen when the owning window's id is 100 or the click listener is a Home;
        // every other case sends 102.
        if ((window != null && window.getWindowId() == 100) ||
        		(addressBarListener != null && addressBarListener instanceof Home)) {
            bd.putInt("action", 101);
        } else {
            bd.putInt("action", 102);
        }

        // This bar is passed to openWindow along with the bundle.
        AppEngine.getInstance().getWindowManager().openWindow(
        		6, this, bd);
    }

    @Override
    public void onWindowEvent(int actionId) 
    {

	}

    @Override
	public void onEvent(int acitonId, Bundle bd) 
    {
    	// A null bundle is ignored; otherwise only action 103 with a non-null URL has any effect.
    	if (bd == null) {
    		return;
    	}

    	String data = bd.getString("url");
    	int action = bd.getInt("action");

    	if (action == 103) {
    		if (data == null) {
    			return;
    		}

    		// Internal URLs go to the engine even when no window is set; other URLs need a window
    		// and load with mode 4.
    		if (UrlResources.isInternalUrl(data)) {
    			AppEngine.getInstance().openInternalUrl(data);
    		} else {
    			if (window != null) {
    				window.loadUrlWithMode(data, (byte) 4);
    			}
    		}
    	}
	}
    
    /**
     * 设置所属窗口
     * @param window 窗口
     */
    public void setWindow(BrowserWindow window) {
        this.window = window;
    }

    /**
     * 设置当前url，如果u为空或是与地址栏url一致，则不做处理
     * @param u 要设置的url
     */
    public void setUrl(String u) {       
        // Skips a null URL or one equal to the stored URL. The stored value is the formatted form,
        // so the comparison is against formatUrl's output, not the raw input.
        if((u != null) && (!url.equals(u))) {
            url = UrlResources.formatUrl(u);
            urlInput.setText(url);
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) 
    {
        // Returns true without calling super, so key events are not dispatched to this bar's
        // children.
        return true;
    }

    public void onClick(View v) 
    {
        // The external listener runs first, then the window refreshes, and only then is the click
        // routed by view id.
        if (addressBarListener != null)  {
        	addressBarListener.onClickAddressBar(v);
        }

        int id = v.getId();
        if (window != null)  {
        	window.refreshUi();
        }

        switch (id) {
	        case R.id.urlinput: {
	        	sendUrlEvent(false);
	        	break;
	        }
	        
			case R.id.searchinput: {
				 AppEngine.getInstance().getWindowManager().openWindow(
					5, this);

				break;
			}

			default: {
				break;
			}
        }
    }
    
    @Override
    public void setVisibility(int visibility) {
    	// While the owning window shows a blank page, any requested visibility is turned into
    	// VISIBLE.
    	if (window != null && window.isBlankPage())  {
    		visibility = View.VISIBLE;
    	}
    	
    	super.setVisibility(visibility);
    }
}
