package com.tencent.mtt.css;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The start page's carousel styles: a class rule parsed the way StartPageHandler reads it (the
 * selector id is the class name's hash, property 31 is the text colour).
 */
public class CssParserTest {

	@Test
	public void classColourRuleIsParsed() {
		CssStyleSheet sheet = new CssStyleSheet();
		new CssParser(null).parse(sheet, ".hot { color: #ff8000 }");

		assertEquals(1, sheet.rules.size());
		CssRule rule = (CssRule) sheet.rules.get(0);
		assertEquals(CssValueParser.hashKey("hot"), ((CssSelector) rule.selectors.get(0)).id);
		CssPropertyEntry colour = (CssPropertyEntry) rule.declarations.get(0);
		assertEquals(31, colour.id);
		assertEquals(0xff8000, colour.value.getKeyword().level);
	}

	@Test
	public void commentsAreSkipped() {
		CssStyleSheet sheet = new CssStyleSheet();
		new CssParser(null).parse(sheet, "/* banner */ .hot { color: #102030 }");

		CssRule rule = (CssRule) sheet.rules.get(0);
		assertEquals(1, rule.declarations.size());
		assertEquals(31, ((CssPropertyEntry) rule.declarations.get(0)).id);
	}

	@Test
	public void plainNumberPositionIsKept() {
		assertTrue(CssValueParser.parseNumberOrPercent("12").hasValue());
	}
}
