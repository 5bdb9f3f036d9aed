package com.tencent.mtt.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The toolkit's touch rule: a press and release are routed from the root down to the control
 * under the finger (the last-added one on top), and that control's listener gets the click.
 */
@RunWith(RobolectricTestRunner.class)
public class TouchRuleTest {

	private final List<ClickableControl> clicked = new ArrayList<ClickableControl>();
	private final ClickListener recorder = new ClickListener() {
		@Override
		public void onClick(ClickableControl control) {
			clicked.add(control);
		}
	};

	private ControlGroup root;
	private ClickableControl upper;
	private ClickableControl lower;

	@Before
	public void setUp() {
		// A 100 x 200 column: the upper control takes y 0..100, the lower one y 100..200.
		root = new ControlGroup();
		root.setGravity((byte) 0);
		root.setSize(100, 200);
		upper = button(1);
		lower = button(2);
		root.addChild(upper);
		root.addChild(lower);
		root.layoutChildren();
	}

	private ClickableControl button(int id) {
		ClickableControl c = new ClickableControl();
		c.actionId = id;
		c.setSize(100, 100);
		c.setClickListener(recorder);
		return c;
	}

	private static MotionEvent event(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	/** Dispatches like the host view: every event of the gesture goes to the root. */
	private UiComponent tap(int x, int y) {
		UiComponent target = root.findTouchTargetAt(event(MotionEvent.ACTION_DOWN, x, y), x, y);
		root.findTouchTargetAt(event(MotionEvent.ACTION_UP, x, y), x, y);
		return target;
	}

	@Test
	public void clickReachesTheControlUnderTheFinger() {
		assertEquals(100, lower.getTop());

		assertSame(lower, tap(50, 150));

		assertEquals(1, clicked.size());
		assertEquals(2, clicked.get(0).actionId);
	}

	@Test
	public void hiddenControlOnTopLetsTheClickThroughToTheOneBelow() {
		// A control taken out of the flow and laid over the upper one, then made invisible.
		ClickableControl cover = button(3);
		cover.setOutOfFlow(true);
		root.addChild(cover);
		root.layoutChildren();
		cover.setPosition(0, 0);

		assertSame(cover, tap(50, 50));
		cover.setVisible(false);
		clicked.clear();

		assertSame(upper, tap(50, 50));
		assertEquals(1, clicked.size());
		assertSame(upper, clicked.get(0));
	}

	@Test
	public void releaseOutsideThePressedControlIsNoClick() {
		UiComponent target = root.findTouchTargetAt(event(MotionEvent.ACTION_DOWN, 50, 50), 50, 50);
		assertSame(upper, target);

		root.findTouchTargetAt(event(MotionEvent.ACTION_UP, 50, 150), 50, 150);

		assertEquals(0, clicked.size());
		assertNull(root.findTouchTargetAt(event(MotionEvent.ACTION_DOWN, 150, 50), 150, 50));
	}

	@Test
	public void controlReleasedUnderAHeldFingerIgnoresItsPendingLongPress() {
		final List<ClickableControl> longPressed = new ArrayList<ClickableControl>();
		// Like the carousel's slots, this control acts on a long press by itself.
		ClickableControl held = new ClickableControl() {
			@Override
			public boolean invokeAction() {
				longPressed.add(this);
				return true;
			}
		};
		held.setSize(100, 100);
		held.setLongPressEnabled(true);
		held.findTouchTargetAt(event(MotionEvent.ACTION_DOWN, 50, 50), 50, 50);

		held.release();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		assertEquals(0, longPressed.size());
	}
}
