package com.tencent.mtt.engine.abnormalrecovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qbx.LaunchSupport;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Crash recovery: the files under the data folder that one run writes and the next start reads back.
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

	/** The job: the tabs saved before an abnormal exit are open again after the next start. */
	@Test
	public void tabsOpenAtAnAbnormalExitComeBackAtStart() throws Exception {
		RecoveryManager run1 = RecoveryManager.getInstance();
		run1.setCurrentIndex(0);
		for (int i = 0; i < 2; i++) {
			AbnormalPageData page = new AbnormalPageData();
			page.setActiveUrl("http://127.0.0.1/recovered" + i + ".html");
			run1.savePage(page, i);
		}
		run1.markRecovered();

		LaunchSupport.startToMain();

		assertEquals(2, AppEngine.getInstance().getPageManager().getPageList().size());
	}

	@Test
	public void cleanExitLeavesNothingToRecover() throws Exception {
		RecoveryManager run1 = RecoveryManager.getInstance();
		run1.markClean();
		run1.shutdown();

		assertFalse(restart().isRecovering());
	}
}
