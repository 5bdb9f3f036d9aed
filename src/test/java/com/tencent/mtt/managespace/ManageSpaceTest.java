package com.tencent.mtt.managespace;

import static org.junit.Assert.assertEquals;

import com.tencent.mtt.R;
import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.engine.AppEngine;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The system's "manage space" screen: the checked kinds of data are cleared. */
@RunWith(RobolectricTestRunner.class)
public class ManageSpaceTest {

	@Before
	public void setUp() throws Exception {
		// a fresh engine (Robolectric keeps statics between tests; each test has new files)
		Field instance = AppEngine.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		AppEngine.getInstance().setContext(RuntimeEnvironment.getApplication());
		AppEngine.getInstance().getHistoryManager().createTables();
	}

	@Test
	public void cleaningWithBrowsingHistoryCheckedEmptiesHistory() throws Exception {
		AppEngine.getInstance().getHistoryManager().addHistory("Example page", "http://127.0.0.1/page.html");
		assertEquals(1, BaseDatabase.getInstance().countRows("history"));

		ManageSpaceActivity activity = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
		// row 1 is "browsing history"; tapping it toggles the choice
		if (!activity.checkedStates[1]) {
			activity.setC(1);
		}
		activity.findViewById(R.id.btn_ms_clean).performClick();

		long end = System.currentTimeMillis() + 30000;
		while (BaseDatabase.getInstance().countRows("history") > 0 && System.currentTimeMillis() < end) {
			Thread.sleep(20L);
		}
		assertEquals(0, BaseDatabase.getInstance().countRows("history"));
	}
}
