/*
 * Before each test, a host view is built on a Robolectric MainActivity, one control sized
 * 2147483646 in each direction is added to it, and the host is laid out at 200 by 100. One test
 * reads the control's size after that layout. The other starts a fade on the control, draws four
 * frames onto a bitmap-backed canvas, and checks that the alpha reached the end of its range and
 * the animation stopped.
 */
package com.tencent.mtt.ui.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View.MeasureSpec;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.FloatAnimation;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The host view every screen's controls are drawn on: a top-level control sized 2147483646 takes
 * the host's size when the host is laid out, and a control's animation advances one step per
 * drawn frame until it ends.
 */
@RunWith(RobolectricTestRunner.class)
public class HostViewRuleTest {

	private MttCtrlNormalView host;
	private UiComponent control;

	@Before
	public void setUp() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).get();
		// The engine gets the activity as its context before the host and control are constructed,
		// so everything built afterwards finds it in place.
		AppEngine.getInstance().setContext(activity);
		host = new MttCtrlNormalView(activity);
		control = new UiComponent();
		control.setSize(2147483646, 2147483646);
		host.addControl(control);
		// The host is measured with EXACTLY specs and then laid out; the control's size is only
		// read after layout.
		host.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY));
		host.layout(0, 0, 200, 100);
	}

	@Test
	public void stretchedControlTakesTheHostSize() {
		assertEquals(200, control.getWidth());
		assertEquals(100, control.getHeight());
	}

	@Test
	public void fadeInAdvancesWithDrawnFramesToItsEnd() {
		Animator fade = new Animator();
		FloatAnimation alpha = new FloatAnimation();
		alpha.setRange(0, 255);
		fade.addAnimation(alpha);
		// The test expects four drawn frames to finish a fade of duration 50, leaving alpha at
		// 255.
		fade.setDuration(50);
		control.startAnimation(fade);
		// Marks the host for redraw, so the draws below advance the animation.
		host.markDirty();

		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
		for (int frame = 0; frame < 4; frame++) {
			host.draw(canvas);
		}

		assertEquals(255, control.getAlpha());
		assertFalse(control.isAnimating());
	}
}
