package com.tencent.mtt.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.history.HistoryManager;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.qbx.LaunchSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The address input (page 102) of the running program: typed text lists the matching entries of
 * the typed-address history, ranked as the dialog ranks them, and a click opens one. (The dialog has
 * no bookmark source: it reads the input history and the bundled site list, assets/top500.dat.)
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestDialogTest {
	private SuggestDialog dialog;

	@Before
	public void setUp() throws Exception {
		LaunchSupport.startToMain();
		HistoryManager history = AppEngine.getInstance().getHistoryManager();
		history.addInputEntry("Example Docs", "http://docs.example.org/");
		Thread.sleep(5);
		history.addInputEntry("Example News", "http://www.example.com/news");
		Thread.sleep(5);
		history.addInputEntry("Other", "http://other.net/");
		this.dialog = (SuggestDialog) AppEngine.getInstance().getPageManager().showPage(102, null, null, null);
		LaunchSupport.runLooper(500);
	}

	private List<String> typeAndReadRows(String text) {
		this.dialog.inputView.setText(text);
		LaunchSupport.runLooper(500);
		List<String> rows = new ArrayList<String>();
		for (Object child : new ArrayList((List) this.dialog.suggestList.getChildren())) {
			if (child instanceof HighlightInputListItem) {
				rows.add(((HighlightInputListItem) child).getTitle2());
			}
		}
		return rows;
	}

	@Test
	public void typingListsMatchingHistoryNewestFirstThenTheSearchRow() {
		assertEquals(Arrays.asList("Example News", "Example Docs", "example"), typeAndReadRows("example"));
	}

	@Test
	public void typingListsMatchingSitesOfTheBundledSiteList() {
		assertTrue(typeAndReadRows("wiki").contains("wikipedia"));
	}

	@Test
	public void clickOnAListedEntryOpensIt() {
		typeAndReadRows("news");
		for (Object child : new ArrayList((List) this.dialog.suggestList.getChildren())) {
			if (child instanceof HighlightInputListItem && "Example News".equals(((HighlightInputListItem) child).getTitle2())) {
				((HighlightInputListItem) child).onClick((HighlightInputListItem) child);
			}
		}
		LaunchSupport.runLooper(2000);
		String url = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getBrowserCore().getTitle6();
		assertTrue(url, url.contains("www.example.com/news"));
	}

	@Test
	public void typedSchemePrefixRanksTheSchemeCompletionFirst() {
		List<String> rows = typeAndReadRows("ht");
		assertEquals(Arrays.asList("http://", "Other", "Example News", "Example Docs", "ht"), rows.subList(0, 5));
	}
}
