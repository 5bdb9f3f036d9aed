/*
 * Parses start-page XML given as UTF-8 bytes and checks the items StartPageParser appends to the
 * given list. Each mttmore element becomes a SiteGroupInfo. Its items are SiteListState lines,
 * split at each br, and each line holds AdEntry links. Each mttpush that is kept becomes a
 * PushItem after the groups. The parser's static cleanHtml helper is tested on its own.
 */
package com.tencent.mtt.ads.carousel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start-page XML as the navigation panel reads it: groups of link lines, and push slots. */
@RunWith(RobolectricTestRunner.class)
public class StartPageParserTest {
	/**
	 * The two push slots are for apps 104 and 99, so the parsed list holds two entries: the group
	 * and one push.
	 */
	private static final String PAGE = "<page>"
			+ "<mttmore showvalue=\"Sites\" type=\"mttweb\" defaultopen=\"true\">"
			+ "<a href=\"http://a.example.com/\">News</a><a href=\"http://b.example.com/\">[Mail]</a><br/>"
			+ "<a href=\"http://c.example.com/\">Maps&amp;Go</a><br/>"
			+ "</mttmore>"
			+ "<mttpush position=\"7\" tick=\"3\" appid=\"104\" target=\"qb://push\" number=\"2\"/>"
			+ "<mttpush position=\"8\" tick=\"3\" appid=\"99\"/>"
			+ "</page>";

	private static List parse(String xml) throws Exception {
		List items = new ArrayList();
		new StartPageParser().parse(items, new ByteArrayInputStream(xml.getBytes("UTF-8")));
		return items;
	}

	@Test
	public void groupsLinesAndPushSlots() throws Exception {
		List items = parse(PAGE);
		assertEquals(2, items.size());

		SiteGroupInfo group = (SiteGroupInfo) items.get(0);
		assertEquals("Sites", group.getTitle());
		// Type mttweb comes out as icon type 3, and defaultopen true as an expanded group.
		assertEquals(3, group.getIconType());
		assertTrue(group.isExpanded());
		// Two br elements close two lines: the first with News and Mail, the second with Maps&Go.
		assertEquals(2, group.getItems().size());

		List firstLine = ((SiteListState) group.getItems().get(0)).getItems();
		assertEquals(2, firstLine.size());
		AdEntry news = (AdEntry) firstLine.get(0);
		assertEquals("News", news.getTitle());
		assertEquals("http://a.example.com/", news.getUrl());
		assertEquals(0, news.getType());
		// a bracketed title marks a highlighted link
		assertEquals(4, ((AdEntry) firstLine.get(1)).getType());

		AdEntry maps = (AdEntry) ((SiteListState) group.getItems().get(1)).getItems().get(0);
		// The &amp; in the XML text arrives as a plain ampersand in the title.
		assertEquals("Maps&Go", maps.getTitle());

		// only push slots of app 104 are kept
		PushItem push = (PushItem) items.get(1);
		assertEquals("104", push.getAppId());
		assertEquals(7, push.getPosition());
		// position arrives as an int, target as its string; tick and number are not checked.
		assertEquals("qb://push", push.getTarget());
	}

	@Test
	public void pageWithOnlyPushSlotsGivesNoEmptyGroup() throws Exception {
		List items = parse("<page><mttpush position=\"3\" tick=\"1\" appid=\"104\"/></page>");
		// Without an mttmore element no group is added, so the push item is the only entry.
		assertEquals(1, items.size());
		assertEquals(3, ((PushItem) items.get(0)).getPosition());
	}

	@Test
	public void cleanHtmlEscapesAmpersandsAndDropsCommentsAndLineBreaks() {
		// &amp; is kept, the bare & becomes &amp;, &nbsp; becomes a space, CR and LF are dropped,
		// and of --> only > remains.
		assertEquals("a&amp;b&amp;c d>", StartPageParser.cleanHtml("a&amp;b&c&nbsp;d\r\n-->", true));
		// Input of only blanks gives null.
		assertEquals(null, StartPageParser.cleanHtml("  ", true));
	}
}
