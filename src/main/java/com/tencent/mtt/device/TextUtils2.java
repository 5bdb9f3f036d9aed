/*
 * Static helpers for text display. They measure and shorten text to a pixel width through one
 * shared PaintTextMeasurer, format byte counts and speeds in 1024-based units, convert to and from
 * hex, check for blank strings, and pull the link and text out of one anchor tag. The width
 * helpers set the text size on the shared measurer before measuring, so they must run on one
 * thread at a time. isBlank, which treats null and whitespace-only strings alike, guards most
 * entry points.
 */
package com.tencent.mtt.device;

import android.graphics.Paint;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextUtils2 {
	/**
	 * Shared by every width helper; its text size is whatever the last caller set.
	 */
	private static final PaintTextMeasurer measurer = new PaintTextMeasurer();

	public static int asInt(int value) {
		return value;
	}

	/**
	 * Returns how many leading characters fit within maxWidth at textSize; blank text or maxWidth
	 * below 1 gives 0.
	 */
	public static int truncateLength(String text, int textSize, int maxWidth) {
		int numberOfCharacters = 0;

		if (!isBlank(text) && maxWidth >= 1) {
			measurer.setTextSize(textSize);

			float[] widths = new float[1];
			numberOfCharacters = measurer.breakText(text,
					maxWidth, widths);
		}
		return numberOfCharacters;
	}

	/**
	 * Below 1024 gives whole bytes, then two decimals of K, M or G, formatted in the default
	 * locale; for example, 1536 gives 1.50K. A negative input gives the unknown-size string.
	 */
	public static String formatSize(float bytes) {
		if (bytes < 0)
			return AppEngine.getInstance().getContext()
					.getString(R.string.file_size_unknown);
		if (bytes < 1024) {
			return String.format("%dB", (int) (bytes));
		} else if (bytes < 1024 * 1024) {
			return String.format("%.2fK", bytes / 1024);
		} else if (bytes < 1024 * 1024 * 1024) {
			return String.format("%.2fM", bytes / (1024 * 1024));
		} else {
			return String.format("%.2fG", bytes / (1024 * 1024 * 1024));
		}
	}

	/**
	 * Uses the same bands as formatSize but with a caller-chosen number of decimals; for example,
	 * 1536 with digits 1 gives 1.5K.
	 */
	public static String formatSizeDigits(float bytes, int digits) {
		if ((bytes < 0) || (digits < 0))
			return AppEngine.getInstance().getContext()
					.getString(R.string.file_size_unknown);
		if (bytes < 1024) {
			return String.format("%dB", (int) (bytes));
		} else if (bytes < 1024 * 1024) {
			return String.format("%." + digits + "fK", bytes / 1024);
		} else if (bytes < 1024 * 1024 * 1024) {
			return String.format("%." + digits + "fM", bytes / (1024 * 1024));
		} else {
			return String.format("%." + digits + "fG", bytes / (1024 * 1024 * 1024));
		}
	}
	
	public static String formatSize(long bytes) {
		return formatSize((float) bytes);
	}

	/**
	 * Removes only space characters, not tabs or other whitespace; null input throws.
	 */
	public static String trimLeadingSpaces(String str) {
		while (str.startsWith(" ")) {
			str = str.substring(1);
		}
		return str;
	}

	/**
	 * When not all characters fit, keeps two fewer than fit and appends "..."; if 10 of 20 fit,
	 * the result is 8 characters plus the dots. If fewer than 2 fit, the text is returned whole.
	 */
	public static String ellipsize(String text, int textSize, int maxWidth) {
		if (isBlank(text)) {
			return text;
		}

		int truncatedLength;
		if ((truncatedLength = truncateLength(text, textSize, maxWidth)) < text
				.length()) {
			if (truncatedLength >= 2) {
				truncatedLength -= 2;
				text = text.substring(0, truncatedLength) + "...";
			}
		}
		return text;
	}

	/**
	 * Drops one character from the end at a time, remeasuring after each, and adds no ellipsis;
	 * the loop ends because an empty string measures 0 and maxWidth is positive.
	 */
	public static String trimToWidth(String text, Paint paint, int maxWidth) {
		if (!isBlank(text) && (paint != null) && (maxWidth > 0)) {
			float width = paint.measureText(text);
			while (width > maxWidth) {
				text = text.substring(0, text.length() - 1);
				width = paint.measureText(text);
			}
		}
		return text;
	}

	/**
	 * \r and \n are matched one at a time, so \r\n becomes two copies of replaceWith.
	 */
	public static String replaceLineBreaks(String text, String unused, String replaceWith) {
		Matcher m = Pattern.compile("\r|\n").matcher(text);
		return m.replaceAll(replaceWith);
	}

	/**
	 * Writes two lowercase hex digits per byte, with a leading zero below 16; for example, {0x0A,
	 * 0xFF} gives 0aff. Null or empty input gives null.
	 */
	public static String bytesToHex(byte[] bytes) {
		String resultString = null;
		if ((bytes != null) && (bytes.length > 0)) {
			StringBuffer sb = new StringBuffer(bytes.length * 2);
			for (int i = 0; i < bytes.length; i++) {
				if ((bytes[i] & 0xFF) < 16) {
					sb.append("0");
				}
				sb.append(Long.toString(bytes[i] & 0xFF, 16));
			}
			resultString = sb.toString();
		}
		return resultString;
	}

	public static short measureLength(String text, int textSize) {
		if (isBlank(text)) {
			return 0;
		}
		measurer.setTextSize(textSize);
		return measurer.measureWidth(text);
	}

	public static boolean isBlank(String str) {
		return str == null || "".equals(str.trim());
	}

	/**
	 * Any two blank values count as equal, so null equals "  "; otherwise the strings are compared
	 * with equals.
	 */
	public static boolean isEqual(String a, String b) {
		return (isBlank(a) && isBlank(b))
				|| ((a != null) && a.equals(b));
	}

	/**
	 * Null, empty or odd-length input gives null. sz holds the array size first, then the
	 * character index. A pair that is not hex throws NumberFormatException; for example, 0aff
	 * gives {0x0A, (byte) 0xFF}.
	 */
	public static byte[] hexToBytes(String text) {
		byte[] bts = null;
		int sz;

		if ((text != null) && (text.equals("") == false)
				&& (text.length() % 2 == 0)) {
			for (bts = new byte[(sz = (text.length()) / 2)], sz = 0; sz < text
					.length(); sz += 2) {
				bts[sz / 2] = (byte) (Integer.parseInt(
						text.substring(sz, sz + 2), 16) & 0xFF);
			}
		}
		return bts;
	}

	/**
	 * rule: &lt;a href="xxx"&gt;yyy&lt;/a&gt;
	 * 
	 * @return [link, text]
	 */
	public static String[] parseAnchor(String text) {
		// Takes the first <a through the first /a>. The link runs from one character after href=
		// up to the character before the first >, and the text runs from after > to the next <.
		// For example, <a href="x">y</a> gives [x, y]. Null is returned if href=, > or the closing
		// < is not found, and exceptions are printed.
		int index;
		int endIndex;
		String[] linkAndText = null;

		if (!isBlank(text) && text.contains("<a") && text.contains("/a>")) {
			try {
				index = text.indexOf("<a");
				endIndex = text.indexOf("/a>") + "/a>".length();

				if (index != -1 && endIndex != -1) {
					String ahref = text.substring(index, endIndex);

					int hrefInd = ahref.indexOf("href=");
					if (hrefInd > 0) {
						String hrefStr = ahref.substring(hrefInd);
						int rightInd = hrefStr.indexOf(">");

						if (rightInd > 0) {
							String[] parsed = new String[] { "", "" };

							// 以">"为基准，向前取link，向后取action text
							parsed[0] = hrefStr.substring("href=".length() + 1,
									rightInd - 1);

							hrefStr = hrefStr.substring(rightInd);
							int leftind = hrefStr.indexOf("<");

							if (leftind > 0) {
								parsed[1] = hrefStr.substring(1, leftind);
								linkAndText = parsed;
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return linkAndText;
	}

	/**
	 * One decimal is used only strictly between 1024 and 1024*1024; 1024 itself and all other
	 * sizes go through formatSize.
	 */
	public static String formatSizeOneDecimal(float bytes) {
		if (bytes < 1024 * 1024 && bytes > 1024) {
			return String.format("%.1fK", bytes / 1024);
		} else {
			return formatSize(bytes);
		}
	}

	public static String ellipsizeText(String text, int textSize, int maxWidth) {
		return ellipsize(text, textSize, maxWidth);
	}

	/**
	 * Only ASCII 0 to 9 count as digits, and blank input gives false.
	 */
	public static boolean isDigits(String text) {
		if (isBlank(text)) {
			return false;
		}

		int size = text.length();

		while (--size >= 0) {
			char character = text.charAt(size);
			if ((character < 48) || (character > 57)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Negative speeds show as 0B/S; below 1024 gives whole bytes per second, and larger values get
	 * two decimals.
	 */
	public static String formatSpeed(float bytes) {
		if (bytes < 0)
			return String.format("%dB/S", 0);
		if (bytes < 1024) {
			return String.format("%dB/S", (int) (bytes));
		} else if (bytes < 1024 * 1024) {
			return String.format("%.2fKB/S", bytes / 1024);
		} else if (bytes < 1024 * 1024 * 1024) {
			return String.format("%.2fM/S", bytes / (1024 * 1024));
		} else {
			return String.format("%.2fM/S", bytes / (1024 * 1024 * 1024));
		}
	}

	/**
	 * Null text throws, and empty text or a non-positive width gives an empty string. Only the
	 * first 100 characters are used, and text that fits is returned unchanged.
	 */
	public static String fitWithEllipsis(String text, int textSize, int maxWidth) {
		if (text.length() == 0 || maxWidth <= 0) {
			return "";
		}

		if (text.length() > 100) {
			text = text.substring(0, 100);
		}

		TextUtils2.measurer.setTextSize(textSize);
		int textWidth = TextUtils2.measurer.measureCeilWidth(text);

		int min = 0;
		int max = text.length();
		int mid = 0;
		String dest = "";
		int destWidth = 0;

		if (textWidth > maxWidth) {
			// binary search for the longest prefix that fits together with "..."
			while (min <= max) {
				mid = (min + max) / 2;
				dest = text.substring(0, mid) + "...";
				destWidth = TextUtils2.measurer.measureCeilWidth(dest);
				if (destWidth < maxWidth) {
					min = mid + 1;
				} else if (destWidth > maxWidth) {
					max = mid - 1;
				} else {
					return dest;
				}
			}

			// If the search ended on a prefix that was too wide, this drops one more character
			// without remeasuring; for example, if prefix 5 was too wide, prefix 4 plus "..." is
			// returned.
			if ((destWidth > maxWidth) && (mid >= 1)) {
				mid -= 1;
				dest = text.substring(0, mid) + "...";
			}
			return dest;
		}

		return text;
	}
}
