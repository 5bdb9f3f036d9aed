/*
 * A button that opens its stored URL through the engine when tapped. All constructors register the
 * button as its own click listener.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;

public class LinkButton extends Button implements View.OnClickListener {
    /**
     * 代码实例化
     * @param context
     */
	public LinkButton(Context context) {
		super(context);
		init();
	}

	/**
	 * 布局文件初始化
	 * @param context
	 * @param attrs
	 */
	public LinkButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * 布局文件初始化并考虑主题应用
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public LinkButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	private void init(){
		setOnClickListener(this);
	}
	
	private String url;
	@Override
	public void onClick(View v) {
	    
	    // A null or empty URL makes the tap do nothing.
	    if (!TextUtils.isEmpty(url)) {
	        AppEngine.getInstance().openUrl(url, (byte) 5, 33);
	                
	        // The behaviour count runs only for a view whose ID is 100, and only after a URL has
	        // opened.
	        if (v.getId() == 100) {
	            EngineManager.getInstance().getStatCollector().countBehavior(20);
	        }
	    }
    }	
}
