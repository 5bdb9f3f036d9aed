/*
 * Checks the address-bar helpers together. isValidUrl decides whether typed text is an address,
 * normalizeUrl trims it and turns it into the URL to load, and isEngineUrl tells text meant for
 * the search engine apart from internal qb: addresses.
 */
package com.tencent.mtt.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The address-bar rules: what typed text is an address and how it becomes the URL to load.
 */
public class UrlUtilsTest {

	@Test
	public void addressTypedWithoutSchemeGetsHttp() {
		assertTrue(UrlUtils.isValidUrl("www.example.com/news?id=3"));
		assertEquals("http://www.example.com/news?id=3", UrlUtils.normalizeUrl("  www.example.com/news?id=3 "));
		// An explicit scheme is kept rather than replaced by http, but the scheme and the host are
		// both lowercased.
		assertEquals("https://mail.example.com/", UrlUtils.normalizeUrl("HTTPS://Mail.Example.com/"));
	}

	@Test
	public void searchTextIsNotAnAddress() {
		assertFalse(UrlUtils.isValidUrl("weather tomorrow"));
		assertFalse(UrlUtils.isValidUrl("hello"));
		// A bare decimal number has a dot but is still search text. A dotted IPv4 address with a
		// port and path counts as an address.
		assertFalse(UrlUtils.isValidUrl("3.14"));
		assertTrue(UrlUtils.isValidUrl("192.168.1.1:8080/x"));
		// search text is loaded as it is (the tab hands it to the search engine)
		assertEquals("weather tomorrow", UrlUtils.normalizeUrl(" weather tomorrow "));
		assertTrue(UrlUtils.isEngineUrl("weather tomorrow"));
		assertFalse(UrlUtils.isEngineUrl("qb://home"));
	}

	@Test
	public void idnHostIsAnAddressAndLoadsInPunycode() {
		assertTrue(UrlUtils.isValidUrl("例子.测试"));
		// Each non-ASCII host label is turned into its own xn-- form, while the path and query
		// stay as typed.
		assertEquals("http://xn--fsqu00a.xn--0zwm56d/a?b=1", UrlUtils.normalizeUrl("例子.测试/a?b=1"));
	}
}
