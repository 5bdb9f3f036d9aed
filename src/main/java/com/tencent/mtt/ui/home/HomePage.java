package com.tencent.mtt.ui.home;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Base for pages shown in the home workspace; subclasses get show, hide and switch-away hooks that
 * do nothing by default.
 */
public abstract class HomePage extends RelativeLayout
{

	public HomePage(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public HomePage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HomePage(Context context)
	{
		super(context);
	}
	
	/**
	 * subclasses can override this method; the default allows switching away
	 */
	public boolean canSwitchAway()
	{
		return true;
	}

	/**
	 * called when this view has just been shown to the user
	 */
	public void onPageShow()
	{
	};
	

	/**
	 * called when this view has just been hidden away
	 */
	public void onPageHide()
	{
	};

}
