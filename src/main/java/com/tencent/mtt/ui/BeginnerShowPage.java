/*
 * A RelativeLayout page that fills itself from the beginner_show_page layout. Every constructor
 * ends in initView, so the page is the same whether it is built in code or from XML.
 */
package com.tencent.mtt.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.tencent.ibibo.mtt.R;

/**
 * 新手指导页
 */
public class BeginnerShowPage extends RelativeLayout {

    /**
     * 构造方法
     * @param context
     */
    public BeginnerShowPage(Context context) 
    {
        super(context);
        initView(context);
    }
    
    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public BeginnerShowPage(Context context, AttributeSet attrs) 
    {
    	super(context, attrs);
        initView(context);
    }
    
    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyle
     */
    public BeginnerShowPage(Context context, AttributeSet attrs, int defStyle) 
    {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * 初始化视图
     * @param context
     */
    private void initView(Context context) 
    {
        // Passing this with attachToRoot set to true puts the layout's views directly under this
        // page, with no extra wrapper.
        LayoutInflater.from(context).inflate(R.layout.beginner_show_page, this, true);
        // A clickable view consumes the touches it receives, so taps on the page do not fall
        // through to views behind it.
        setClickable(true);
    }

}
