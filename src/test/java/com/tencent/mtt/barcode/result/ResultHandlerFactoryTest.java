/*
 * Wraps a text in a zxing Result in QR format and asks ResultHandlerFactory for a handler,
 * checking both the handler's class and the ParsedResultType it reports. A plain Robolectric
 * Activity is enough as the context.
 */
package com.tencent.mtt.barcode.result;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResultType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Which handler a scanned text gets: contacts and links have their own, everything else is text. */
@RunWith(RobolectricTestRunner.class)
public class ResultHandlerFactoryTest {
	private ResultHandler handle(String text) {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// Raw bytes and result points are null; only the text and the format are given.
		return ResultHandlerFactory.createHandler(activity, new Result(text, null, null, BarcodeFormat.QR_CODE));
	}

	@Test
	public void linkGetsUriHandler() {
		ResultHandler handler = handle("http://example.com/");
		assertTrue(handler instanceof UriResultHandler);
		assertEquals(ParsedResultType.URI, handler.getType());
	}

	@Test
	public void businessCardGetsAddressBookHandler() {
		// MECARD text parses as an address book entry.
		ResultHandler handler = handle("MECARD:N:Smith,John;TEL:5551234;EMAIL:j@example.com;;");
		assertTrue(handler instanceof AddressBookResultHandler);
		assertEquals(ParsedResultType.ADDRESSBOOK, handler.getType());
	}

	@Test
	public void otherTypesFallBackToText() {
		// A tel link parses as TEL yet gets TextResultHandler, so the class and the reported type
		// differ here.
		ResultHandler handler = handle("tel:5551234");
		assertTrue(handler instanceof TextResultHandler);
		assertEquals(ParsedResultType.TEL, handler.getType());
	}
}
