/*
 * Checks that ScrollLoadList scrolls by a given distance, stops at the end of its content, and
 * calls its ScrollEndListener once the last item is in view. setUp builds a 100 x 100 list of five
 * 50-high items, lays it out and counts listener calls in endCalls. The test then scrolls step by
 * step, and later adds items and lays the list out again to show it can scroll further.
 */
package com.tencent.mtt.ui.controls;

import static org.junit.Assert.assertEquals;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qbx.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A scroll list moves its content by the scrolled distance, never past its last item, and asks
 * its listener for more once the last item has come into view; items loaded then let it go on.
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollLoadListTest {

	private ScrollLoadList list;
	/**
	 * Counts ScrollEndListener calls; JUnit makes a new instance for each test, so it starts at
	 * zero.
	 */
	private int endCalls;

	@Before
	public void setUp() {
		// The toolkit reads its resources and the night-mode setting through the running engine.
		AppEngine.getInstance().setContext(Robolectric.buildActivity(MainActivity.class).get());
		list = new ScrollLoadList();
		list.setSize(100, 100);
		// Five 50-high items give 250 of content in a 100-high list, so the furthest the list can
		// scroll is 150.
		for (int i = 0; i < 5; i++) {
			list.addChild(item());
		}
		list.layoutChildren();
		// The listener is set after the first layout, so only scrolling can trigger a call.
		list.setScrollEndListener(new ScrollEndListener() {
			@Override
			public void onScrollEnd(ScrollLoadList view) {
				endCalls++;
			}
		});
	}

	private static UiComponent item() {
		UiComponent c = new UiComponent();
		c.setSize(100, 50);
		return c;
	}

	@Test
	public void scrollsAndAsksForMoreWhenTheLastItemComesIntoView() {
		// scrollY goes negative as the content moves up. At 100 the view shows content from 100 to
		// 200, and the last item (200 to 250) is not yet in view.
		list.scrollBy(100, false);
		assertEquals(-100, list.getScrollY());
		assertEquals(0, endCalls);

		list.scrollBy(50, false);
		// At 150 the view shows 150 to 250, which brings the last item into view, so the listener
		// is called once.
		assertEquals(-150, list.getScrollY());
		assertEquals(1, endCalls);

		// The end of the content stops the scroll.
		list.scrollBy(100, false);
		// 150 is already the end of the content, so a further scroll of 100 leaves scrollY
		// unchanged.
		assertEquals(-150, list.getScrollY());

		// Loading more items makes room to scroll on.
		list.addChild(item());
		list.addChild(item());
		// With seven items the content is 350 high and the furthest scroll becomes 250, which the
		// layout must compute before the next scroll.
		list.layoutChildren();
		list.scrollBy(100, false);
		// From 150 a scroll of 100 reaches the new end of 250.
		assertEquals(-250, list.getScrollY());
	}
}
