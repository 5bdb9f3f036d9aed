/*
 * Hands a page's HTML5 video to the program the way an engine would. A focused VideoView is
 * wrapped in a FrameLayout and passed to the tab chrome client's onShowCustomView. The test then
 * looks through the activities the application started until it finds the Html5VideoActivity
 * intent and builds that activity with Robolectric. It checks that the activity now holds the
 * video, that Back finishes it, and that tearing it down calls the page's onCustomViewHidden
 * exactly once.
 */
package com.tencent.qube.browser.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.ui.Html5VideoActivity;
import com.tencent.qbx.LaunchSupport;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A page's HTML5 video goes full screen: the web view hands its custom view to the tab's chrome
 * client, the program plays the video in its own activity, and leaving that activity tells the
 * page the custom view is hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoFullScreenTest {

	/**
	 * Each onCustomViewHidden call adds one entry, so "[hidden]" means exactly one call.
	 */
	private final List<String> hidden = new ArrayList<String>();

	@Test
	public void videoPlaysInItsOwnActivityUntilBack() {
		LaunchSupport.deliverUrl(LaunchSupport.startToMain(), "http://127.0.0.1/video.html");
		TabPageView page = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		WebView platform = (WebView) page.getWebView().getWebViewInstance();
		// The holder and video are built on the WebView's context, the same context a real custom
		// view would have.
		FrameLayout holder = new FrameLayout(platform.getContext());
		VideoView video = new VideoView(platform.getContext());
		video.setFocusable(true);
		holder.addView(video);
		video.requestFocus();

		shadowOf(platform).getWebChromeClient().onShowCustomView(holder, new WebChromeClient.CustomViewCallback() {
			public void onCustomViewHidden() {
				hidden.add("hidden");
			}
		});

		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Launching the program may have queued other started activities first; this skips them
		// until it reaches the video activity's intent.
		while (!Html5VideoActivity.class.getName().equals(started.getComponent().getClassName())) {
			started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		// setup() runs the activity through create, start and resume with the intent the program
		// built.
		ActivityController<Html5VideoActivity> player = Robolectric.buildActivity(Html5VideoActivity.class, started).setup();
		// The view with this resource id in the player must now be the video's parent.
		assertSame(player.get().findViewById(2131558465), video.getParent());

		// Back is sent as a key-up, and the activity must start finishing on it.
		player.get().onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(player.get().isFinishing());
		// The remaining lifecycle steps run before the check, because onCustomViewHidden is
		// expected during teardown.
		player.pause().stop().destroy();
		assertEquals("[hidden]", hidden.toString());
	}
}
