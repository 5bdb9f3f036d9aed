/*
 * Drives the program through its own touch paths with synthetic motion events, and finds controls
 * by shown label or by private field through reflection. The helpers build on one another: opening
 * the page taps through the menu; choosing an option taps a row, dragged into view first, and then
 * an entry of the popup found among the page's dialog fields. Tap points are always the host
 * view's window location plus the control's absolute offset, so they land where a finger would.
 * Settling draws between looper runs so animations advance, and restarting relaunches over the
 * same stored data.
 */
package com.tencent.mtt.engine.settings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.suggest.AddressInput;
import com.tencent.mtt.ui.controls.BottomShadowView;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog2.MenuDialog;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.lang.reflect.Field;

import org.robolectric.android.controller.ActivityController;

/**
 * The user's way to the settings page: the toolbar's menu button, the menu's settings item (400),
 * then a row found by the label it shows; an option popup's entries found by their labels; a
 * restart that finishes the activity and starts the program again on the same data.
 */
public final class SettingsSupport {
	private SettingsSupport() {
	}

	/**
	 * Walks from the owner's class up through its superclasses, so fields declared by a base class
	 * are found; the first class that declares the name wins and hides same-named fields higher
	 * up. A name found nowhere throws NoSuchFieldException.
	 */
	public static Object field(Object owner, String name) throws Exception {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(name);
	}

	/**
	 * A finger on the toolbar's menu button, then on the icon of the menu's settings item (where
	 * the item's new-skin badge sits on a first start): the settings page (108) that opens.
	 */
	public static SettingsPage openSettings() throws Exception {
		UiComponent menuButton = (UiComponent) field(AppEngine.getInstance().getToolBar(), "menuButton");
		View screen = AppEngine.getInstance().getActivity().getWindow().getDecorView();
		int[] at = new int[2];
		((View) menuButton.getControlHost()).getLocationInWindow(at);
		// The centre of the menu button in window coordinates: its host's window location plus the
		// control's absolute offset plus half its size.
		float x = at[0] + menuButton.getAbsoluteX() + menuButton.getWidth() / 2;
		float y = at[1] + menuButton.getAbsoluteY() + menuButton.getHeight() / 2;
		tapAt(screen, x, y);
		// Half a second of looper lets the menu dialog open before it is checked.
		LaunchSupport.runLooper(500);
		MenuDialog menu = MenuDialog.getInstance();
		assertTrue("menu not shown", menu.isShowing());
		View menuWindow = menu.getWindow().getDecorView();
		LaunchSupport.drawToBitmap(menuWindow);
		// the icon is drawn centred across the item, textOffset below the item's top padding; on a
		// first start the new-skin badge (hintItem) lies over it
		TextControl item = (TextControl) field(menu, "pluginGroupItem");
		((View) item.getControlHost()).getLocationInWindow(at);
		// The x is the middle of the item's area between its left and right margins, and the y is
		// the middle of the icon, which starts textOffset below the top margin. For an item 100
		// wide with both margins 10, x is the item's left plus 10 plus 40.
		x = at[0] + item.getAbsoluteX() + item.getMarginLeft()
				+ (item.getWidth() - item.getMarginLeft() - item.getMarginRight()) / 2;
		y = at[1] + item.getAbsoluteY() + item.getMarginTop() + (Integer) field(item, "textOffset")
				+ item.getIcon().getHeight() / 2;
		tapAt(menuWindow, x, y);
		LaunchSupport.runLooper(1000);
		// The page is looked up by its id; null means the taps did not open it.
		SettingsPage page = (SettingsPage) AppEngine.getInstance().getPageManager().getDialogById(108);
		assertNotNull("settings page not opened", page);
		assertTrue(page.isShowing());
		return page;
	}

	/** A finger down and, a tenth of a second later, up at this point of the window. */
	private static void tapAt(View window, float x, float y) {
		// Both events share the same down time; the up is stamped 100 ms later, and the frames
		// call between them lets that time pass.
		long t = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		AddressInput.frames(100);
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** The row of the settings page that shows this label. */
	public static BaseItemView row(SettingsPage page, String label) throws Exception {
		// The search starts at the main panel's input box, the same list that scrollIntoView
		// drags.
		BaseItemView row = find(page.mainPanel.getInputBox(), label);
		assertNotNull("no row labelled " + label, row);
		return row;
	}

	/**
	 * Depth-first search for the first BaseItemView whose private text3 equals the label; a
	 * matching child is returned before its own children are searched, and a null child list ends
	 * the branch.
	 */
	private static BaseItemView find(UiComponent parent, String label) throws Exception {
		if (parent.getChildren() == null) {
			return null;
		}
		for (Object child : parent.getChildren()) {
			if (child instanceof BaseItemView && label.equals(field(child, "text3"))) {
				return (BaseItemView) child;
			}
			if (child instanceof UiComponent) {
				BaseItemView found = find((UiComponent) child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A finger on the row with this label, the row first dragged into view. */
	public static void tapRow(SettingsPage page, String label) throws Exception {
		BaseItemView row = row(page, label);
		// Scrolling comes before the tap so that the row lies within the list's visible part when
		// it is touched.
		scrollIntoView(page, row);
		AddressInput.tap(page, row);
	}

	/** Taps the row with this label: the entries of the popup it opens. */
	static ClickableControl[] openPopup(SettingsPage page, String rowLabel) throws Exception {
		tapRow(page, rowLabel);
		// The entries are the clickable children of the showing popup's item list;
		// BottomShadowView children are left out although they are clickable controls.
		java.util.List<ClickableControl> entries = new java.util.ArrayList<ClickableControl>();
		for (Object child : ((UiComponent) field(showingPopup(page), "itemList")).getChildren()) {
			if (child instanceof ClickableControl && !(child instanceof BottomShadowView)) {
				entries.add((ClickableControl) child);
			}
		}
		return entries.toArray(new ClickableControl[0]);
	}

	/**
	 * Drags the page with a finger on the list's margin beside the rows, as a user scrolls to a row
	 * outside the page's visible part (a popup opens next to its row, so the row must be on the
	 * screen): up for a row below it, down for a row above it.
	 */
	static void scrollIntoView(SettingsPage page, BaseItemView row) {
		UiComponent list = page.mainPanel.getInputBox();
		int top = list.getAbsoluteY();
		int end = top + list.getHeight();
		// below is how far the row's bottom passes the list's bottom, and above is how far its top
		// lies over the list's top; when both are zero or less, the row is fully visible. For a
		// list from 100 to 500 and a row at 520 of height 60, below is 80 and above is -420, so
		// the drag goes up.
		int below = row.getAbsoluteY() + row.getHeight() - end;
		int above = top - row.getAbsoluteY();
		if (below <= 0 && above <= 0) {
			return;
		}
		int dir = below > 0 ? 1 : -1;
		// one stroke stays on the list; a row further off takes more strokes
		int distance = Math.min(below > 0 ? below : above, list.getHeight() - 60);
		int before = row.getAbsoluteY();
		int[] at = new int[2];
		((View) row.getControlHost()).getLocationInWindow(at);
		// The x lies 4 px inside the list's left edge, on the margin beside the rows, so the
		// finger does not press a row.
		float x = at[0] + list.getAbsoluteX() + 4;
		float y = at[1] + (below > 0 ? end - 20 : top + 20);
		long t = SystemClock.uptimeMillis();
		page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// past the 10 px a drag starts after, then the distance in small steps
		for (int moved = -11; moved < distance; moved += 8) {
			AddressInput.frames(16);
			page.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x,
					y - dir * (11 + Math.max(0, moved)), 0));
		}
		// the finger rests before it lifts, so the page does not fling on
		AddressInput.frames(200);
		page.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y - dir * (11 + distance), 0));
		page.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y - dir * (11 + distance), 0));
		AddressInput.frames(500);
		// An unchanged position means the drag had no effect; failing here keeps the recursion
		// from repeating forever.
		assertTrue("row not scrolled", row.getAbsoluteY() != before);
		// Called again until the row is fully inside the list, one stroke at a time.
		scrollIntoView(page, row);
	}

	static OptionMenuDialog showingPopup(SettingsPage page) throws Exception {
		// The popup is the first of these page fields, in this order, that is non-null and
		// showing; if none is showing, the test fails.
		for (String dialogField : new String[] { "fontDialog", "pageDialog", "screenDialog", "langDialog", "modeDialog",
				"fontSizeDialog" }) {
			OptionMenuDialog popup = (OptionMenuDialog) field(page, dialogField);
			if (popup != null && popup.isShowing()) {
				return popup;
			}
		}
		throw new AssertionError("no option popup showing");
	}

	static String label(ClickableControl entry) {
		// Relies on an entry's first child being its text control.
		return ((TextControl) entry.getChildren().get(0)).getText();
	}

	/**
	 * Taps the row with this label and then the entry with that label in the popup it opens, with
	 * the finger on the entry's words (its label's middle; the entry's middle lies on its blank right
	 * part).
	 */
	public static void choose(SettingsPage page, String rowLabel, String entryLabel) throws Exception {
		ClickableControl entry = null;
		// Entries are matched on their label; when labels repeat, the last match is used.
		for (ClickableControl e : openPopup(page, rowLabel)) {
			if (entryLabel.equals(label(e))) {
				entry = e;
			}
		}
		assertNotNull("no entry " + entryLabel + " under " + rowLabel, entry);
		// The tap goes through the popup window, which owns the entry, and not through the page.
		AddressInput.tap(showingPopup(page), (TextControl) entry.getChildren().get(0));
		LaunchSupport.runLooper(300);
	}

	/** The label of the entry the popup under this row shows checked (the popup is closed again). */
	public static String checkedEntry(SettingsPage page, String rowLabel) throws Exception {
		// Stays null when no entry's mark is visible.
		String checked = null;
		ClickableControl[] entries = openPopup(page, rowLabel);
		for (ClickableControl e : entries) {
			// An entry's second child is its check mark; the last entry with a visible mark gives
			// the result.
			if (((UiComponent) e.getChildren().get(1)).isVisible()) {
				checked = label(e);
			}
		}
		// The popup is dismissed so that later taps reach the page again.
		showingPopup(page).dismiss();
		LaunchSupport.runLooper(300);
		return checked;
	}

	/**
	 * Lets the page's animations run: the toolkit steps them as it draws, so the page is drawn
	 * between runs of the looper, as a device draws its window.
	 */
	public static void settle(SettingsPage page, int millis) {
		// Steps of 50 ms: a settle of 1000 draws the window and runs the looper 20 times.
		for (int t = 0; t < millis; t += 50) {
			LaunchSupport.drawToBitmap(page.getWindow().getDecorView());
			LaunchSupport.runLooper(50);
		}
	}

	/** Finishes the running activity and starts the program again, keeping its data. */
	public static ActivityController<MainActivity> restart(ActivityController<MainActivity> main) {
		// The activity is finished and then driven through pause, stop and destroy, so its
		// teardown runs before startToMain builds a new one.
		main.get().finish();
		main.pause().stop().destroy();
		LaunchSupport.runLooper(500);
		return LaunchSupport.startToMain();
	}
}
