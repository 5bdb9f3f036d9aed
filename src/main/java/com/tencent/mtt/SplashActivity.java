/*
 * Shows a full-screen SplashView at launch and, once it reports that it has finished, starts
 * MainActivity, finishes itself and applies a slide transition where the SDK allows it. When the
 * engine is already running at creation, the hand-off starts at once. Back kills the process.
 */
package com.tencent.mtt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.engine.display.DisplayHelper;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.SplashView;

import java.lang.reflect.Method;

public class SplashActivity extends Activity implements SplashView.SplashObserver
{	
	private SplashView splashView;	
	
	/**
	 * Looks up overridePendingTransition by reflection; any failure is ignored, which leaves the
	 * default transition.
	 */
	private void overridePendingTransitionCompat(int enterAnim, int exitAnim)
	{
		try{
			Method method = getClass().getMethod("overridePendingTransition", new Class[]{int.class, int.class});
			method.setAccessible(true);
			method.invoke(this, new Integer[]{new Integer(enterAnim), new Integer(exitAnim)});
		}catch(Exception ee)
		{
		}
	}
	
	@Override
	public void onSplashFinished()
	{
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
		// The slide transition is applied only on SDK 5 and above.
		if (AppEngine.getSdkVersion() >= 5) {
            overridePendingTransitionCompat(R.anim.slide_in_right, R.anim.slide_out_left);
        }			
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A running engine means MainActivity can start straight away.
		if(AppEngine.getInstance().isRunning())
    	{
    		onSplashFinished();
    	}
		
		/*检查屏幕分辨率*/
        WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final int screenWidth = display.getWidth();
        final int screenHeight = display.getHeight();
        DisplayHelper.setScreenSize(screenWidth, screenHeight);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		splashView = new SplashView(this);
		splashView.setObserver(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
    	
    	addContentView(splashView, lp);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back kills the whole process instead of finishing the activity.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			android.os.Process.killProcess(android.os.Process.myPid());
			return true;
		}
		return super.onKeyDown(keyCode,event);
	}
}
