/*
 * Turns a scan request into the list of ZXing formats a decoder should try. Both public entry
 * points split a comma-separated SCAN_FORMATS value and pass it, with the SCAN_MODE value, to one
 * shared resolver. Explicit format names win over the mode, and each mode maps to one of the four
 * vectors built once in the static block.
 */
package com.tencent.mtt.barcode;

import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Reads the wanted barcode formats from a scan intent (extras SCAN_MODE / SCAN_FORMATS) or from a
 * scan link (query parameters of the same names). Null means any format.
 */
final class DecodeFormatManager {
	/**
	 * Splits on every comma and does not trim, so "QR_CODE, EAN_8" yields " EAN_8", which valueOf
	 * rejects; the mode is then used instead.
	 */
	private static final Pattern COMMA_PATTERN = Pattern.compile(",");

	/**
	 * These vectors are handed to callers as they are, so callers must not change them or every
	 * later scan with that mode sees the change.
	 */
	static final Vector PRODUCT_FORMATS;
	static final Vector ONE_D_FORMATS;
	static final Vector QR_CODE_FORMATS;
	static final Vector DATA_MATRIX_FORMATS;

	static {
		PRODUCT_FORMATS = new Vector(5);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_A);
		PRODUCT_FORMATS.add(BarcodeFormat.UPC_E);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_13);
		PRODUCT_FORMATS.add(BarcodeFormat.EAN_8);
		PRODUCT_FORMATS.add(BarcodeFormat.RSS_14);
		// ONE_D_FORMATS is the five product formats plus four more, so a capacity of 9 fits it
		// exactly.
		ONE_D_FORMATS = new Vector(PRODUCT_FORMATS.size() + 4);
		ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_39);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_93);
		ONE_D_FORMATS.add(BarcodeFormat.CODE_128);
		ONE_D_FORMATS.add(BarcodeFormat.ITF);
		QR_CODE_FORMATS = new Vector(1);
		QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE);
		DATA_MATRIX_FORMATS = new Vector(1);
		DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX);
	}

	private DecodeFormatManager() {
	}

	static Vector parseFormats(Intent intent) {
		List scanFormats = null;
		String scanFormatsString = intent.getStringExtra("SCAN_FORMATS");
		if (scanFormatsString != null) {
			scanFormats = Arrays.asList(COMMA_PATTERN.split(scanFormatsString));
		}
		return parseFormats(scanFormats, intent.getStringExtra("SCAN_MODE"));
	}

	static Vector parseFormats(Uri inputUri) {
		List formats = inputUri.getQueryParameters("SCAN_FORMATS");
		// getQueryParameters returns every value of a repeated parameter. Only a single value is
		// split on commas, so "?SCAN_FORMATS=QR_CODE&SCAN_FORMATS=EAN_8" is taken as two names as
		// they stand.
		if (formats != null && formats.size() == 1 && formats.get(0) != null) {
			formats = Arrays.asList(COMMA_PATTERN.split((String) formats.get(0)));
		}
		return parseFormats(formats, inputUri.getQueryParameter("SCAN_MODE"));
	}

	private static Vector parseFormats(List scanFormats, String decodeMode) {
		// An empty list falls through to the mode. So does a list with one name ZXing does not
		// know: the partly built vector is dropped, and a single bad name discards all the good
		// ones.
		if (scanFormats != null && !scanFormats.isEmpty()) {
			Vector formats = new Vector();
			try {
				for (Object format : scanFormats) {
					formats.add(BarcodeFormat.valueOf((String) format));
				}
				return formats;
			} catch (IllegalArgumentException iae) {
				// a name zxing does not know: fall back to the mode
			}
		}
		if (decodeMode != null) {
			if ("PRODUCT_MODE".equals(decodeMode)) {
				return PRODUCT_FORMATS;
			}
			if ("QR_CODE_MODE".equals(decodeMode)) {
				return QR_CODE_FORMATS;
			}
			if ("DATA_MATRIX_MODE".equals(decodeMode)) {
				return DATA_MATRIX_FORMATS;
			}
			if ("ONE_D_MODE".equals(decodeMode)) {
				return ONE_D_FORMATS;
			}
		}
		// With no usable names and no known mode the result is null, which DecodeThread turns into
		// its own default set.
		return null;
	}
}
