/*
 * Both parsers trim the text first and turn any NumberFormatException into the default: " 42 "
 * gives 42, while "4.2" or "" gives def.
 */
package com.tencent.mtt.device;

/**
 * Number parsing that never throws: text that is null, blank or not a number gives the default.
 */
public class NumUtils {

	public static int parseIntOrDefault(String text, int def) {
		if (text == null) {
			return def;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static long parseLong(String text, long def) {
		if (text == null) {
			return def;
		}
		try {
			// A value outside the long range also throws, and so gives def.
			return Long.parseLong(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
