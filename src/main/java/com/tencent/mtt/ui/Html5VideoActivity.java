/*
 * Plays an HTML5 video full screen, either reusing a VideoView the engine already holds or
 * building one from the VIDEO_URL extra, and overlays a loading spinner and label until the player
 * reports it is prepared. VideoAnimationRunnable starts the spinner shortly after creation, and
 * VideoMediaController supplies the playback controls. Completion, the back key and destruction
 * all lead through releaseVideo, which stops the engine's VideoView and tells the engine's
 * custom-view callback once that the view is hidden. onDestroy then detaches the view and clears
 * both references from the engine.
 */
package com.tencent.mtt.ui;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.fullscreen.FullScreenController;
import com.tencent.smtt.export.interfaces.IX5WebChromeClient;

public class Html5VideoActivity extends Activity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener
{
	private VideoView videoView;
	/**
	 * Keeps onCustomViewHidden to one call per activity, since both onCompletion and onDestroy run
	 * releaseVideo.
	 */
	private boolean customViewHidden = false;

	/**
	 * Package-visible so VideoAnimationRunnable can start its rotation on it.
	 */
	ImageView loadingIcon;

	private LinearLayout loadingContainer;
	private MediaController mediaController;

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
		if (mp != null) {
			mp.stop();
		}
		// Releasing before finish notifies the callback right away; the later release in onDestroy
		// skips the callback because customViewHidden is then set.
		releaseVideo();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		FullScreenController.addFullScreenFlag(getWindow());

		// A view handed over by the engine is reused as is; only when there is none is a view
		// built from the intent extras.
		videoView = AppEngine.getInstance().getVideoView();
		if (videoView == null) {
			Intent intent = getIntent();
			// This path needs the launching intent to carry extras, with VIDEO_URL naming what to
			// play.
			String strUrl = intent.getExtras().getString("VIDEO_URL");
			intent.getExtras().getString("PAGE_TITLE");
			intent.getExtras().getString("VIDEO_UA");
			intent.getExtras().getInt("LASTPLAY_TIME");
			intent.getExtras().getInt("PLAY_TYPE");

			videoView = new VideoView(this);
			FrameLayout.LayoutParams lpParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			addContentView(videoView, lpParams);

			videoView.setVideoPath(strUrl);
		}
		if (null != videoView) {

			videoView.setOnCompletionListener(this);
			videoView.setOnErrorListener(this);
			videoView.setOnPreparedListener(this);

			mediaController = new VideoMediaController(this,this);

			videoView.setMediaController(mediaController);

			// setContentView replaces the window content, and video_window then takes the video
			// view first, so the loading container added after it draws on top in the FrameLayout.
			setContentView(R.layout.html5_video);
			FrameLayout videoWindow = (FrameLayout) findViewById(R.id.video_window);
			videoWindow.addView(videoView);

			// 视频播放的loading动画效果
			loadingContainer = new LinearLayout(AppEngine.getInstance()
					.getContext());
			FrameLayout.LayoutParams lpLoading = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lpLoading.gravity = Gravity.CENTER;
			loadingContainer.setOrientation(LinearLayout.VERTICAL);
			videoWindow.addView(loadingContainer, lpLoading);

			if (loadingIcon == null)
				loadingIcon = new ImageView(this);
			loadingIcon.setImageResource(R.drawable.theme_progress_circle_fg_normal);

			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			layout.gravity = Gravity.CENTER_HORIZONTAL;
			loadingIcon.setVisibility(View.VISIBLE);
			loadingContainer.addView(loadingIcon, layout);

			TextView txtLoading = new TextView(AppEngine.getInstance()
					.getContext());
			txtLoading
					.setText(R.string.video_loading);
			txtLoading.setTextSize(ResourceUtils
					.getDimen(R.dimen.theme_color_helper_dimen_id01));
			LinearLayout.LayoutParams txtPar = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			txtPar.topMargin = ResourceUtils
					.getDimen(R.dimen.html5_video_activity_top_margin);
			txtLoading.setVisibility(View.VISIBLE);
			txtLoading.setGravity(Gravity.CENTER);
			loadingContainer.addView(txtLoading, txtPar);

			// The rotation starts from a runnable posted about 10 ms later rather than directly
			// here.
			new Handler().postDelayed(new VideoAnimationRunnable(this), 10);

			// Playback starts at once; onPrepared hides the loading overlay when the player is
			// ready.
			videoView.start();
		}

		customViewHidden = false;
	}

	@Override
	protected void onDestroy() {
		// Controls are hidden before the video is released and the activity torn down.
		if (mediaController != null) {
			mediaController.hide();
		}

		releaseVideo();
		super.onDestroy();

		// Detaching the view and clearing the engine's references means the engine no longer hands
		// this view or callback to a later launch.
		FrameLayout videoWindow = (FrameLayout) findViewById(R.id.video_window);
		if (videoWindow != null) {
			videoWindow.removeView(videoView);
		}
		AppEngine.getInstance().setVideoView((VideoView) null);
		AppEngine.getInstance().setCustomViewCallback(
				(IX5WebChromeClient.CustomViewCallback) null);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled here, so the VideoView's own default error
		// handling applies.
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bResult = true;

		// release video playback resources, and exit the video activity
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		} else {
			bResult = super.onKeyUp(keyCode, event);
		}

		return bResult;
	}

	@Override
	public void onPrepared(MediaPlayer mp) 
	{
		// Once prepared, the spinner animation is stopped and both the icon and its container are
		// removed from view.
		if(loadingIcon!=null)
		{
			loadingIcon.clearAnimation();
			loadingIcon.setVisibility(View.GONE);
		}
		
		if (loadingContainer != null)
			loadingContainer.setVisibility(View.GONE);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Stops whatever VideoView the engine currently holds and, at most once, tells the engine's
	 * custom-view callback that the view is hidden.
	 */
	private void releaseVideo() {
		VideoView view = AppEngine.getInstance().getVideoView();
		IX5WebChromeClient.CustomViewCallback callback = AppEngine.getInstance()
				.getCustomViewCallback();
		// clear the video resource
		if (view != null) {
			view.stopPlayback();
		}

		if ((customViewHidden == false) && (callback != null)) {
			callback.onCustomViewHidden();
			customViewHidden = true;
		}
	}

}
