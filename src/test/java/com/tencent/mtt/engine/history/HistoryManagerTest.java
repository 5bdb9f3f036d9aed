/*
 * Tests how the history manager groups entries by day in the database the engine opens for the
 * Robolectric application. setUp binds the engine to the application and creates the tables,
 * because these tests call the history manager without running the program's start. Groups come
 * back newest day first, TODAY and then YESTERDAY, with boundaries at local midnight as computed
 * by dayStart.
 */
package com.tencent.mtt.engine.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import com.tencent.mtt.database.BaseDatabase;
import com.tencent.mtt.engine.AppEngine;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryManagerTest {

	@Before
	public void setUp() {
		// The context is set first so the manager has an application to open its database with.
		AppEngine.getInstance().setContext(RuntimeEnvironment.getApplication());
		// the download database's load() creates the history tables, as at start-up
		AppEngine.getInstance().getHistoryManager().createTables();
	}

	@Test
	public void visitedPageIsListedUnderToday() {
		HistoryManager history = AppEngine.getInstance().getHistoryManager();
		history.addHistory("Example page", "http://127.0.0.1/page.html");

		List groups = history.getGroupedHistory();
		HistoryGroup today = (HistoryGroup) groups.get(0);
		assertEquals("TODAY", today.getName());
		HistoryItem item = (HistoryItem) today.getItems().get(0);
		assertEquals("Example page", item.getName());
		assertEquals("http://127.0.0.1/page.html", item.getUrl());
	}

	@Test
	public void midnightStartsANewDay() {
		long midnight = dayStart(0);
		// A group spans from its start up to its end; compareTime gives 0 inside, -1 before the
		// start and 1 from the end on, so the start is inclusive and the end is exclusive.
		HistoryGroup today = new HistoryGroup("TODAY", midnight, Long.MAX_VALUE);
		HistoryGroup yesterday = new HistoryGroup("YESTERDAY", dayStart(-1), midnight);

		assertEquals(0, today.compareTime(midnight));
		assertEquals(-1, today.compareTime(midnight - 1));
		assertEquals(0, yesterday.compareTime(midnight - 1));
		assertEquals(1, yesterday.compareTime(midnight));
	}

	@Test
	public void entriesFallIntoTheirDayBuckets() {
		HistoryManager history = AppEngine.getInstance().getHistoryManager();
		HistoryItem old = new HistoryItem("Yesterday page", "http://127.0.0.1/old");
		// One millisecond before today's midnight, so the entry belongs to YESTERDAY.
		old.setDatetime(dayStart(0) - 1);
		history.saveHistory(old);
		history.addHistory("Today page", "http://127.0.0.1/new");

		List groups = history.getGroupedHistory();
		// Only the two days that have entries are expected in the list.
		assertEquals(2, groups.size());
		assertEquals("TODAY", ((HistoryGroup) groups.get(0)).getName());
		HistoryGroup second = (HistoryGroup) groups.get(1);
		assertEquals("YESTERDAY", second.getName());
		assertEquals("Yesterday page", ((HistoryItem) second.getItems().get(0)).getName());
		// The same table creation also creates the inputhistory table.
		assertTrue(BaseDatabase.getInstance().tableExists("inputhistory"));
	}

	/**
	 * Uses the default time zone; the day is added before the time fields are cleared, so offset
	 * -1 on the first of a month gives midnight of the previous month's last day.
	 */
	private static long dayStart(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
