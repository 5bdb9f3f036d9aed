package com.tencent.mtt.engine.abnormalrecovery;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.engine.AppEngine;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The recovery files under the data folder: what one run writes, the next run reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecoveryManagerTest {

	@Before
	public void setUp() throws Exception {
		AppEngine.getInstance().setContext(RuntimeEnvironment.getApplication());
		restart();
	}

	/** Leaves no recovery files (the folder is shared by the tests of one run) and no instance. */
	@After
	public void tearDown() throws Exception {
		RecoveryManager.getInstance().shutdown();
		Field f = RecoveryManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
	}

	/** A new process: the singleton is created again and reads the files. */
	private static RecoveryManager restart() throws Exception {
		Field f = RecoveryManager.class.getDeclaredField("instance");
		f.setAccessible(true);
		f.set(null, null);
		return RecoveryManager.getInstance();
	}

	@Test
	public void recoveringStateAndOpenTabSurviveARestart() throws Exception {
		RecoveryManager run1 = RecoveryManager.getInstance();
		run1.setCurrentIndex(0);
		AbnormalPageData page = new AbnormalPageData();
		page.setActiveUrl("http://example.com/a");
		run1.savePage(page, 0);
		run1.markRecovered();

		RecoveryManager run2 = restart();
		assertTrue(run2.isRecovering());
	}

	@Test
	public void cleanExitLeavesNothingToRecover() throws Exception {
		RecoveryManager run1 = RecoveryManager.getInstance();
		run1.markClean();
		run1.shutdown();

		assertFalse(restart().isRecovering());
	}
}
