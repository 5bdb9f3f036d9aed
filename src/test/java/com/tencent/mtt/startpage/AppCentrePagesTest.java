/*
 * Drives the app centre pages through the running program against a local WupServer. Pages are
 * opened by VIEW intents or by addresses typed into the address bar, and the tests check which
 * page is shown, which requests reach the server and which apps the page lists. openAddress closes
 * any open start dialog and submits an address. tap sends a touch down and up at a control's
 * centre. withAction, withText and withTitle search the control tree depth-first. waitForApp runs
 * the main looper one task at a time until a given title appears. Several tests call page methods
 * directly to set up a late reply, a reply on another thread, or a completion after the page is
 * left.
 */
package com.tencent.mtt.startpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import MTT.AdvBlock;
import MTT.AdvStats;
import MTT.AdvStatsRsp;

import com.tencent.mtt.appcenter.view.AppItemView;
import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.server.WupServer;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app centre in a tab, opened by its address from another app (VIEW intent) or typed into the
 * address bar: the start page, the search page and the app detail ask the stand-in WUP server on
 * 127.0.0.1 and show or open what its data file holds.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppCentrePagesTest {
	/**
	 * Replaced in each setUp. Its requests list holds the method names the server received, and
	 * the tests search or count it.
	 */
	private WupServer server;

	@Before
	public void setUp() throws Exception {
		this.server = new WupServer(0, new File("stubs/com/tencent/mtt/server/data"));
		this.server.start();
		// The server's URL must be in the settings before startToMain, so the WUP client sends the
		// app centre's requests to it.
		Context context = RuntimeEnvironment.getApplication();
		context.getSharedPreferences(WupManager.SETTINGS_FILE, 0).edit()
				.putString(WupManager.SETTING_SERVER, "http://127.0.0.1:" + this.server.getPort()).commit();
	}

	@After
	public void tearDown() {
		// Closes the address input first in case a test left it open, then stops the server.
		AddressInput.closeIfOpen();
		this.server.stop();
	}

	@Test
	public void startPageAddressShowsTheServersApps() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		// deliverUrl hands the address to the running activity from outside, as another app would.
		LaunchSupport.deliverUrl(main, "qb://deepread/startpage");
		List<String> apps = waitForApp("Quick Notes");

		assertTrue(currentPage() instanceof StartPageController);
		// the data file's columns are the page's tabs; the first one lists its apps
		List<String> texts = LaunchSupport.textsOnScreen(main.get().getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("Tools") && texts.contains("Games") && texts.contains("News"));
		// Block Tower must be absent, which shows that only the first tab's apps are listed.
		assertTrue(apps.toString(), apps.contains("Pocket Torch") && !apps.contains("Block Tower"));
		// a finger on an app's Download button, which lies inside its row, opens that app's address
		AppItemView torch = (AppItemView) withTitle(currentPage(), "Pocket Torch");
		// the row draws its name, then its stars, then its description below one another inside it
		final List<RectF> drawn = new ArrayList<RectF>();
		// This canvas draws nothing. It records the bounds of each text and rectangle in draw
		// order, and a 1x1 bitmap is enough because no pixels are checked.
		torch.drawRecursive(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				Rect bounds = new Rect();
				paint.getTextBounds(text, 0, text.length(), bounds);
				// getTextBounds measures from the baseline origin, so offsetting by the draw
				// position x and y (both cut to int) places the box within the row.
				bounds.offset((int) x, (int) y);
				drawn.add(new RectF(bounds));
			}

			@Override
			public void drawRect(RectF rect, Paint paint) {
				drawn.add(new RectF(rect));
			}
		}, null, false);
		// Index 0 is the name, 1 to 5 are the star rectangles and 6 is the description; drawing a
		// different number of stars would shift these indices.
		RectF name = drawn.get(0), lastStar = drawn.get(5), description = drawn.get(6);
		// Each box must lie below the one before it, and all must stay inside the row's height;
		// the last star must also fit inside its width.
		assertTrue(drawn.toString(), name.bottom <= lastStar.top && lastStar.bottom <= description.top
				&& description.bottom <= torch.getHeight() && lastStar.right <= torch.getWidth());
		// The row's child at index 2 is taken as its Download button.
		tap((UiComponent) torch.getChildren().get(2));
		assertEquals(torch.getUrl(), AddressInput.currentUrl());
	}

	@Test
	public void searchAddressShowsTheMatchingApps() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		// newIntent delivers the VIEW address to the already running activity, with the keyword
		// note and page 1.
		main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://deepread/search?keyword=note&pageNum=1")));
		List<String> apps = waitForApp("Quick Notes");

		assertTrue(currentPage() instanceof AppSearchPage);
		assertTrue(server.requests.toString(), server.requests.contains("appcenter.searchApp"));
		// Only Quick Notes matches the keyword, so the list must hold it alone.
		assertEquals(Arrays.asList("Quick Notes"), apps);
	}

	@Test
	public void appListThatComesAfterTheSearchResultsLeavesThemShown() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://deepread/search?keyword=note&pageNum=1")));
		waitForApp("Quick Notes");
		// the page asks for its app list beside the search, as it opens; here that reply comes last
		AppTaskPage page = currentPage();
		// A second search request is sent by hand and its BaseTask is kept, so the test can make
		// its reply arrive after the results are already shown.
		com.tencent.mtt.engine.task.BaseTask list = AppEngine.getInstance().getAppRequestManager()
				.requestSearchApp(page.getType(), (AppSearchPage) page);
		// Runs frames until the task's status reaches 3 or 30 seconds pass; the assertion below
		// then requires 3.
		for (long end = System.currentTimeMillis() + 30000; list.status < 3 && System.currentTimeMillis() < end;) {
			AddressInput.frames(100);
		}
		// The extra frames let any UI work posted by that reply run before the list is read.
		AddressInput.frames(500);

		assertEquals(3, list.status);
		assertEquals(Arrays.asList("Quick Notes"), appsShown());
	}

	@Test
	public void searchAddressWithAnEmptyWordOpensTheSearchPage() {
		ActivityController<MainActivity> main = LaunchSupport.startToMain();
		main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("qb://deepread/search?keyword=&pageNum=1")));
		// A fixed 2 seconds of frames, because with an empty keyword there is no app title to wait
		// for.
		AddressInput.frames(2000);

		assertTrue(String.valueOf(currentPage()), currentPage() instanceof AppSearchPage);
	}

	@Test
	public void startPageOpenedOnceIsDrawnOnceAndAskedOnce() {
		LaunchSupport.startToMain();
		openAddress("qb://appcenter/startpage");
		// Unit Converter is the last of the three apps, so waiting for it means the whole list is
		// in. The extra frames leave time for a second draw or a second request to appear.
		waitForApp("Unit Converter");
		AddressInput.frames(2000);

		assertTrue(currentPage() instanceof StartPageController);
		assertEquals(Arrays.asList("Quick Notes", "Pocket Torch", "Unit Converter"), appsShown());
		// More than one getStartPage in the request list would mean the page asked twice.
		assertEquals(server.requests.toString(), 1, Collections.frequency(server.requests, "appcenter.getStartPage"));
	}

	@Test
	public void startPageThatArrivesAsksForItsAds() {
		LaunchSupport.startToMain();
		openAddress("qb://appcenter/startpage");
		waitForApp("Quick Notes");
		AddressInput.frames(2000);

		assertTrue(server.requests.toString(), server.requests.contains("advlogic.getAdvStats"));
	}

	@Test
	public void adsThatComeWhileAnotherTabIsShownGoToTheFirstTabsList() {
		LaunchSupport.startToMain();
		openAddress("qb://appcenter/startpage");
		waitForApp("Quick Notes");
		StartPageController page = (StartPageController) currentPage();
		tap(withText(page.tabBar, "Games"));
		AdvStats stats = new AdvStats();
		stats.setBlocks(new ArrayList(Arrays.asList(new AdvBlock())));
		AdvStatsRsp ads = new AdvStatsRsp();
		ads.setStats(new ArrayList(Arrays.asList(stats)));

		// The reply is handed in directly, under the key the page builds for its ad request, while
		// Games is the current tab.
		page.onResponse(AppDataManager.getAdvKey(AppDataManager.getReportPath(page.getType())), ads);
		AddressInput.frames(1000);

		// The single ad block must land in the first tab's list, and the current Games tab's list
		// must stay empty.
		assertEquals(1, page.findItemById(page.firstItemId).getAdList().getItemCount());
		assertEquals(0, page.findItemById(page.currentIndex).getAdList().getItemCount());
	}

	@Test
	public void completionThatRunsAfterThePageIsLeftChangesNothing() {
		LaunchSupport.startToMain();
		openAddress("qb://appcenter/startpage");
		waitForApp("Quick Notes");
		AppTaskPage page = currentPage();
		// The page mode is read before the completion so it can be compared afterwards.
		int mode = page.owner.getPageParams().getPageMode();

		// postCompletion only queues the completion, and deactivate runs before the frames let it
		// run, so it fires after the page has been left.
		page.postCompletion();
		page.deactivate();
		AddressInput.frames(500);

		assertEquals(mode, page.owner.getPageParams().getPageMode());
	}

	@Test
	public void replyOnTheNetworkThreadChangesTheAddressBarOnlyOnTheUiThread() throws Exception {
		LaunchSupport.startToMain();
		openAddress("qb://appcenter/startpage");
		waitForApp("Quick Notes");
		final StartPageController page = (StartPageController) currentPage();
		String title = page.owner.getPageListener().getCurrentUrl();
		page.owner.getPageListener().onTitleChanged("http://example.org/");
		// Marks the page as waiting, so the reply below is taken as the one it asked for.
		page.expectingResponse = true;

		// a page list reply, handed over on a task's own thread as the network does
		Thread reply = new Thread(() -> page.onResponse("list", new MTT.AppPageListRsp()));
		reply.start();
		// After join, onResponse has returned on the other thread but nothing it posted to the
		// main looper has run yet.
		reply.join();
		// Right after the reply, the bar still shows the address set above. The change may only
		// happen once the main looper runs.
		assertEquals("http://example.org/", page.owner.getPageListener().getCurrentUrl());
		AddressInput.frames(500);
		// After the frames run, the address bar is back to what it showed before the test changed
		// it.
		assertEquals(title, page.owner.getPageListener().getCurrentUrl());
	}

	@Test
	public void searchTypedIntoTheSearchPageIsSentByItsButton() {
		LaunchSupport.startToMain();
		openAddress("qb://appcenter/startpage");
		waitForApp("Quick Notes");

		// the start page's search entry opens the search page
		tap(withAction(currentPage(), 1001));
		assertTrue(String.valueOf(currentPage()), currentPage() instanceof AppSearchPage);
		AppSearchPage page = (AppSearchPage) currentPage();
		tap(page.searchBar);
		// The text is committed through an input connection, as a keyboard would, rather than set
		// on the view directly.
		page.searchBar.getEditorView().onCreateInputConnection(new EditorInfo()).commitText("torch", 1);
		AddressInput.frames(1000);
		// The search page's loadMoreButton is the button that sends the typed search.
		tap(page.loadMoreButton);
		List<String> apps = waitForApp("Pocket Torch");

		assertTrue(server.requests.toString(), server.requests.contains("appcenter.searchApp"));
		assertEquals(Arrays.asList("Pocket Torch"), apps);
	}

	@Test
	public void appIdAddressOpensTheDetailAddressOfItsType() throws Exception {
		LaunchSupport.startToMain();
		openAddress("qb://app/id/102");
		// The address bar treats the detail address as search words, so its encoded form is looked
		// for: softdetail?id=102 becomes softdetail%3Fid%3D102.
		String opened = URLEncoder.encode("softdetail?id=102", "UTF-8");
		// Runs frames for up to 30 seconds until the address bar holds that encoded text.
		for (long end = System.currentTimeMillis() + 30000; !AddressInput.currentUrl().contains(opened)
				&& System.currentTimeMillis() < end;) {
			AddressInput.frames(100);
		}

		assertTrue(server.requests.toString(), server.requests.contains("appcenter.getAppDetail"));
		// the reply's type (2, a tool) opens the detail address the request was keyed with, which the
		// address bar takes as words to search
		assertTrue(AddressInput.currentUrl(), AddressInput.currentUrl().contains(opened));
	}

	/** Closes the update offer of the start (Back), then types the address into the address bar and goes. */
	private static void openAddress(String address) {
		// getLatestDialog gives null when no dialog has been shown, and it may also return a
		// dialog already closed. Only an open one gets the Back press.
		Dialog offer = ShadowDialog.getLatestDialog();
		if (offer != null && offer.isShowing()) {
			offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			offer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			AddressInput.frames(500);
		}
		// The address goes into the opened input, and the keyboard's Go action submits it. The
		// following 1000 ms of frames let the page open.
		AddressInput.type(AddressInput.open(), address).performEditorAction(EditorInfo.IME_ACTION_GO);
		AddressInput.frames(1000);
	}

	/** A finger down and up at the middle of a control of the main window. */
	private static void tap(UiComponent control) {
		Activity activity = AppEngine.getInstance().getActivity();
		int[] host = new int[2];
		((View) control.getControlHost()).getLocationInWindow(host);
		float x = host[0] + control.getAbsoluteX() + control.getWidth() / 2;
		float y = host[1] + control.getAbsoluteY() + control.getHeight() / 2;
		// Both events share the down time t and the up event is stamped 100 ms later; frames run
		// between them and again after the release.
		long t = SystemClock.uptimeMillis();
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		AddressInput.frames(100);
		activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
		AddressInput.frames(1000);
	}

	/**
	 * Depth-first in child order, checking each control before its children. The first match wins,
	 * and null means no control carries the id.
	 */
	private static UiComponent withAction(UiComponent parent, int actionId) {
		for (Object child : parent.getChildren()) {
			UiComponent control = (UiComponent) child;
			if (control.actionId == actionId) {
				return control;
			}
			if (control.getChildren() != null) {
				UiComponent found = withAction(control, actionId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static UiComponent withText(UiComponent parent, String text) {
		// Null children are treated as an empty list, so leaves end the recursion without a check
		// at each call.
		for (Object child : parent.getChildren() != null ? parent.getChildren() : Collections.emptyList()) {
			UiComponent control = (UiComponent) child;
			// Only a TextControl whose text equals the given text matches; other controls are
			// searched only through their children.
			if (control instanceof TextControl && text.equals(((TextControl) control).getText())) {
				return control;
			}
			UiComponent found = withText(control, text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static UiComponent withTitle(UiComponent parent, String title) {
		// The control itself is checked before its children, so a matching row is returned without
		// walking inside it.
		if (parent instanceof AppItemView && title.equals(((AppItemView) parent).getTitle())) {
			return parent;
		}
		for (Object child : parent.getChildren() != null ? parent.getChildren() : Collections.emptyList()) {
			UiComponent found = withTitle((UiComponent) child, title);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static AppTaskPage currentPage() {
		// The current tab's browser core is cast to TabPageView, and its nativePage to
		// PageStackView, so this expects an app-centre page to be open.
		TabPageView tab = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		return ((PageStackView) tab.nativePage).getCurrentPage();
	}

	/**
	 * The titles of the app rows on the current app-centre page, once the given one is there. The
	 * looper runs one task at a time: the page's replies come in from the network threads in any
	 * order, and a later reply may rebuild the list.
	 */
	private static List<String> waitForApp(String title) {
		// The main looper's shadow, driven by hand here so that single tasks can be run.
		org.robolectric.shadows.ShadowLooper looper = org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper());
		List<String> apps = appsShown();
		for (long end = System.currentTimeMillis() + 30000; !apps.contains(title) && System.currentTimeMillis() < end;) {
			// When nothing is due, the clock is advanced 10 ms and the thread sleeps 5 ms so
			// network threads can post replies. Otherwise exactly one task runs, and the list is
			// read again after each step, so a title that shows briefly between two rebuilds is
			// not missed.
			if (looper.isIdle()) {
				looper.idleFor(java.time.Duration.ofMillis(10));
				try {
					Thread.sleep(5);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			} else {
				looper.runOneTask();
			}
			apps = appsShown();
		}
		return apps;
	}

	private static List<String> appsShown() {
		List<String> titles = new java.util.ArrayList<String>();
		TabPageView tab = (TabPageView) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore();
		// While the tab holds no PageStackView, for example before the page has opened, the result
		// is an empty list instead of a failed cast.
		if (tab.nativePage instanceof PageStackView) {
			collectApps(currentPage(), titles);
		}
		return titles;
	}

	private static void collectApps(com.tencent.mtt.ui.controls.UiComponent control, List<String> titles) {
		// Hidden controls and their whole subtrees are skipped, so apps on tabs that are not shown
		// are not counted.
		if (control == null || !control.isVisible()) {
			return;
		}
		if (control instanceof com.tencent.mtt.appcenter.view.AppItemView) {
			titles.add(((com.tencent.mtt.appcenter.view.AppItemView) control).getTitle());
		}
		if (control.getChildren() != null) {
			// The walk goes over a copy of the children, so a change to the list while walking
			// does not affect it.
			for (Object child : new java.util.ArrayList<Object>(control.getChildren())) {
				collectApps((com.tencent.mtt.ui.controls.UiComponent) child, titles);
			}
		}
	}
}
