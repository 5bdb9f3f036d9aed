/*
 * Checks the toolkit's column layout on bare controls, with no activity involved. A ControlGroup
 * is given a size, children are added in order, and layoutChildren places them; positions and
 * sizes are read only after that call. One test covers the full-width size value, the other a
 * child marked out of the flow.
 */
package com.tencent.mtt.ui.controls;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The toolkit's layout rule for a column: children are stacked in order, a child sized
 * 2147483646 fills the width, and a child taken out of the flow (setHidden) takes no space.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutRuleTest {

	/**
	 * Builds a plain control with a fixed size to serve as a child.
	 */
	private static UiComponent block(int width, int height) {
		UiComponent c = new UiComponent();
		c.setSize(width, height);
		return c;
	}

	@Test
	public void columnStacksChildrenAndFillsTheWidth() {
		ControlGroup column = new ControlGroup();
		column.setGravity((byte) 0);
		column.setSize(120, 300);
		UiComponent first = block(120, 40);
		// The width 2147483646 asks to fill, so after layout the row's width is the column's 120
		// while its height stays 60.
		UiComponent second = block(2147483646, 60);
		column.addChild(first);
		column.addChild(second);

		// Positions are assigned only here; before this call the children's tops are not set.
		column.layoutChildren();

		assertEquals(0, first.getTop());
		// The second child starts where the first ends: top 0 plus height 40.
		assertEquals(40, second.getTop());
		assertEquals(120, second.getWidth());
		assertEquals(60, second.getHeight());
	}

	@Test
	public void childOutOfTheFlowTakesNoSpace() {
		ControlGroup column = new ControlGroup();
		column.setGravity((byte) 0);
		column.setSize(120, 300);
		UiComponent first = block(120, 40);
		UiComponent floating = block(120, 100);
		// The floating block is 100 high and out of the flow.
		floating.setOutOfFlow(true);
		UiComponent third = block(120, 50);
		column.addChild(first);
		column.addChild(floating);
		column.addChild(third);

		column.layoutChildren();

		// The third block starts at 40, right under the first, not at 140, because the floating
		// block takes no space.
		assertEquals(40, third.getTop());
	}
}
