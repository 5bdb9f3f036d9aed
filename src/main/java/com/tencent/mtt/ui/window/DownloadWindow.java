/*
 * Hosts two pages in a ViewFlipper, download management at index 0 and a file browser at index 1,
 * switched by two tabs. selectTab marks the chosen tab as selected and unclickable and flips to
 * its page, refreshing the file list when the file page is chosen. Attach and detach forward
 * resume and pause to both pages, and onStop closes any dialog or popup menu they opened. While
 * the icon cache is not ready, onStart hands off to a posted ShowContentRunnable.
 */
package com.tencent.mtt.ui.window;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.BrowserTitleBar;
import com.tencent.mtt.ui.DownloadManagementView;
import com.tencent.mtt.ui.FileSystemView;
import com.tencent.mtt.ui.IconTextView;
import com.tencent.mtt.ui.ToolBar;
import com.tencent.mtt.util.base.IconCache;

public class DownloadWindow extends MttFunctionWindow implements MttWindowEventListener
{
	IconTextView downloadTab, fileTab;
    private TabClickListener tabClickListener;

    
	private DownloadManagementView downloadView;
	private FileSystemView fileSystemView;
	private ViewFlipper contentFlipper;
    private Animation.AnimationListener animationListener = new FlipAnimationListener(this);

	public DownloadWindow(Context context)
	{
		super(context);
		
		enableAnimations();
		
		windowId = 15;
		
        tabClickListener = new TabClickListener(this);
        
        setContentView(R.layout.download_new);
        View layoutView = findViewById(R.id.downloadparent);
        // Stretches the root layout to fill the window in both directions.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) layoutView.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.FILL_PARENT;
        lp.height = RelativeLayout.LayoutParams.FILL_PARENT;
        layoutView.setLayoutParams(lp);
        
		contentFlipper = (ViewFlipper)findViewById(R.id.contentFlipper);
		
		downloadTab = (IconTextView)findViewById(R.id.downloadTab);
		downloadTab.setOnClickListener(tabClickListener);
		fileTab = (IconTextView)findViewById(R.id.fileTab);
		fileTab.setOnClickListener(tabClickListener);

		TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.dialog_bg,
                value, true);
		
		downloadView = new DownloadManagementView(context);
		// Child indices 0 and 1 must match the indices used by selectTab.
		contentFlipper.addView(downloadView, 0);
		
		fileSystemView = new FileSystemView(context, 0);
		contentFlipper.addView(fileSystemView, 1);
		
		// The icon alpha comes from the theme's night_alpha float scaled to 0..255; for example,
		// 0.5 gives Math.round(127.5) = 128.
		getContext().getTheme().resolveAttribute(R.attr.night_alpha,
                value, true);
        float alpha = value.getFloat();
        downloadTab.setIconAlpha(Math.round(alpha * 255));
        fileTab.setIconAlpha(Math.round(alpha * 255));
		
		selectTab(0);
	}

    final void onCancel()
    {
    	super.dismiss();
    }

    private void loadContent()
    {
    	
    }
    

    
    /**
     * Making the current tab unclickable keeps it from being selected again. Any value other than
     * 0 or 1 changes no tab and only reapplies the icon alpha.
     */
    private void selectTab(int tab)
    {
    	switch(tab)
    	{
    	case 0:
    		downloadTab.setSelected(true);
    		downloadTab.setClickable(false);
    		fileTab.setSelected(false);
    		fileTab.setClickable(true);
    		contentFlipper.setDisplayedChild(0);
    		break;
    	case 1:
    		downloadTab.setSelected(false);
    		downloadTab.setClickable(true);
    		fileTab.setSelected(true);
    		fileTab.setClickable(false);
    		// Reloads the file list each time the file tab is opened, so it reflects changes made
    		// since the last visit.
    		fileSystemView.refreshList();
    		contentFlipper.setDisplayedChild(1);
    		break;
    	}
    	
        // The alpha is read from the theme again on every switch.
        TypedValue value = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.night_alpha,
                value, true);
        float alpha = value.getFloat();
        downloadTab.setIconAlpha(Math.round(alpha * 255));
        fileTab.setIconAlpha(Math.round(alpha * 255));
    }
    
    @Override
    public void onAttach()
    {
    	// Both pages resume together, in step with onDetach pausing them.
    	downloadView.onResume();
    	fileSystemView.resume();
    }
    
    @Override
    public void onDetach()
    {
    	downloadView.onPause();
    	fileSystemView.pause();
	}

    @Override
	public void onEvent(int eventId)
	{

	}

	@Override
	public void updateSize(int width, int height)
	{
		super.updateSize(width, height);
		getWindow().getDecorView().invalidate();
	}
	
	@Override
	public void onEventData(int eventId, Bundle extra)
	{
		
	}
	
    @Override
	public void onTitleBarChanged(BrowserTitleBar titleBar)
	{
    }

    @Override
	public void onToolBarChanged(ToolBar toolBar)
	{
    }


	@Override
	public void onActive()
	{
		
	}

	@Override
	public void onInactive()
	{
		
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
	}
    
	@Override
	public void onSkinChanged()
	{
	}

	@Override
	public void onNightModeChanged()
	{
		
	}

	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		// When the icon cache is not ready, loading is handed to a runnable posted on this
		// thread's looper and onStart returns early.
		if(IconCache.isReady() == false)
		{
			Handler handler = new Handler();
			handler.post(new ShowContentRunnable(this));
	        return;
		}

        // Running out of memory while loading is caught and answered by asking AppEngine to
        // release memory instead of letting the error propagate.
        try
        {
    		loadContent();        	
        }
        catch(OutOfMemoryError e)
        {
        	AppEngine.getInstance().releaseMemory(0);
        }
	}

    @Override
	protected void onStop()
    {
    	// Closes any dialog or popup menu owned by the pages before the window stops.
    	downloadView.dismissDialog();
    	fileSystemView.dismissPopupMenu();
    	super.onStop();
    }	
}
