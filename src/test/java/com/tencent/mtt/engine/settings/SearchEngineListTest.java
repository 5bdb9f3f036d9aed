package com.tencent.mtt.engine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qbx.LaunchSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search engines of the settings page: the engine chosen for a category gives the URL prefix
 * the typed text is appended to.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchEngineListTest {

	private SearchEngineList list;

	@Before
	public void setUp() {
		// the engine list reads the server's search types, which the start chain loads
		LaunchSupport.startToMain();
		list = AppEngine.getInstance().getSearchEngineManager();
	}

	@Test
	public void chosenEngineGivesItsSearchUrl() {
		SearchEngine[] engines = list.getEngines();
		assertTrue(engines.length > 1);
		for (SearchEngine engine : engines) {
			AppEngine.getInstance().getSettingsStore().setSearchEngine(0, engine.getSearchTypeId());
			assertEquals(engine.getUrl(), list.getCurrentEngineName());
		}
	}

	@Test
	public void onlyEnginesOfTheSelectedCategoryAreListed() {
		String category = list.getEngineNameAt(0);
		for (SearchEngine engine : list.getEngines()) {
			assertEquals(category, engine.getKeyword());
		}
	}

	@Test
	public void categoryTypeIsReloadedAfterTheCacheIsCleared() {
		int type = list.getEngineTypeAt(0);
		assertTrue(type >= 0);
		list.clearCache();
		assertEquals(type, list.getEngineTypeAt(0));
	}

	@Test
	public void enginesWithoutKeywordCompareByNameAndUrl() {
		assertTrue(new SearchEngine("web", "http://a/?q=").isSameAs(new SearchEngine("web", "http://a/?q=")));
	}
}
