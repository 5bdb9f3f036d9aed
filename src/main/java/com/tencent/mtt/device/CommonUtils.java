/*
 * Static helpers that share no state: a byte-level UTF-8 check, a string hash, TEA encryption and
 * decryption under the login key through TeaCipher, 16-bit packing, date strings, relative day
 * labels and host extraction from URLs. normalizeHost builds on extractHost, and hashString on
 * computeHash.
 */
package com.tencent.mtt.device;

import android.content.res.Resources;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.tasks.WupManager;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonUtils {

	/**
	 * Returns 0 when every byte is ASCII. Returns 1 when there are non-ASCII bytes and every lead
	 * byte has valid continuation bytes. Returns 2 at the first lead byte that fails. For example,
	 * {0x41, 0xC3, 0xA9} gives 1: the C3 A9 pair passes, then asciiSize 1 differs from the length
	 * 3.
	 */
	public static byte checkUtf8(byte[] raw) {
		byte result = 0;
		int i = 0;
		int asciiSize = 0;

		while (i < raw.length) {
			// Counts plain ASCII bytes, compared with the length below.
			if ((byte) (raw[i] & 0x80) == 0) {
				i++;
				asciiSize++;
				continue;
			}

			if ((byte) (raw[i] & 0xe0) == (byte) (0xc0)) {
				if (isUtf8Continuation(raw, i + 1, 1)) {
					i += 2;
					continue;
				}
			} else if ((byte) (raw[i] & 0xf0) == (byte) (0xe0)) {
				if (isUtf8Continuation(raw, i + 1, 2)) {
					i += 3;
					continue;
				}
			} else if ((byte) (raw[i] & 0xf8) == (byte) (0xf0)) {
				if (isUtf8Continuation(raw, i + 1, 3)) {
					i += 4;
					continue;
				}
			} else if ((byte) (raw[i] & 0xfc) == (byte) (0xf8)) {
				if (isUtf8Continuation(raw, i + 1, 4)) {
					i += 5;
					continue;
				}
			} else if ((byte) (raw[i] & 0xc0) == (byte) (0x80)) {
				i++;
				continue;
			}
			return 2;
		}

		if (asciiSize != raw.length) {
			return 1;
		}

		return result;
	}

	public static int hashString(String str) {
		return CommonUtils.computeHash(str);
	}

	/**
	 * Checks each of the next size bytes that lies inside the array for the 10xxxxxx form;
	 * positions past the end are not checked, so a sequence cut off at the end of the array still
	 * passes.
	 */
	private static boolean isUtf8Continuation(byte[] data, int pos, int size) {
		boolean result = true;
		for (int i = 0; (i < size) && (pos + i < data.length); i++) {
			result = result && ((data[pos + i] & 0xc0) == 0x80);
		}
		return result;
	}

	/**
	 * Gives null for null input, or when the cipher throws; the exception is only printed.
	 */
	public static byte[] encryptData(byte[] src) {
		byte[] result = null;
		if (src != null) {
			try {
				TeaCipher c = new TeaCipher(WupManager.LOGIN_KEY);
				result = c.encrypt(src);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Gives null for null input, on any exception, and whenever TeaCipher rejects the data by
	 * length or trailer.
	 */
	public static byte[] decryptData(byte[] src) {
		byte[] result = null;
		if (src != null) {
			try {
				TeaCipher c = new TeaCipher(WupManager.LOGIN_KEY);
				result = c.decrypt(src);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/**
	 * Each short is masked to 16 bits so that a negative value does not sign-extend; for example,
	 * high=1 and low=-1 give 0x1FFFF = 131071.
	 */
	public static long combineShorts(short high, short low) {
		long result = 65535 & high;
		result <<= 16;
		result |= (65535 & low);
		return result;
	}

	public static String getTodayDate() {
		SimpleDateFormat formatter;
		String today_date;
		try {
			formatter = new SimpleDateFormat("yyyy-MM-dd");
			today_date = formatter.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
			today_date = "";
		}
		return today_date;
	}

	/**
	 * Measures back from the last millisecond of today, so any time since midnight falls in [0,
	 * one day) and gets the today label. For example, 22:00 yesterday is 25h59m back and gets the
	 * yesterday label. Future times, and times three or more days back, get the earlier label with
	 * no time appended.
	 */
	public static String formatRelativeTime(long pageTime, boolean showTime) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);

		long timespan = cal.getTimeInMillis() - pageTime;
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

		String timeInDay = timeFormat.format(new Date(pageTime));
		if (!showTime) {
			timeInDay = "";
		}

		Resources res = AppEngine.getInstance().getContext().getResources();

		if (0 <= timespan && timespan < 86400000L) {
			return res.getString(R.string.time_today) + timeInDay;
		} else if (86400000L <= timespan && timespan < 86400000L * 2) {
			return res.getString(R.string.time_yesterday) + timeInDay;
		} else if (86400000L * 2 <= timespan && timespan < 86400000L * 3) {
			return res.getString(R.string.time_day_before_yesterday) + timeInDay;
		} else {
			return res.getString(R.string.time_earlier);
		}
	}

	/**
	 * For hosts containing qq.com, removes the digits that follow a non-digit inside a label that
	 * has at least three more dot-separated labels after it; a label like ab12 in that position
	 * becomes ab. Null input gives null.
	 */
	public static String normalizeHost(String hrefString) {
		String hostname = extractHost(hrefString);
		if (hostname != null) {
			if (hostname.indexOf("qq.com") != -1) {
				hostname = hostname.replaceAll(
						"(?<=(\\D))\\d*(?=(\\.\\w*){3})", "");
			}
		} else {
			hostname = null;
		}
		return hostname;
	}

	/**
	 * Sets the hour and minute to 0 but leaves the seconds and milliseconds as they were, then
	 * shifts by offset days; add rolls over month and year boundaries.
	 */
	public static Calendar getDayCalendar(int offset) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		if (0 != offset) {
			c.add(Calendar.DAY_OF_MONTH, offset);
		}

		return c;
	}

	/**
	 * from and to are Unix times in seconds, and both ends are inclusive.
	 */
	public static boolean isNowBetween(int from, int to) {
		int now_time = (int) (System.currentTimeMillis() / 1000);
		return now_time >= from && now_time <= to;
	}

	/**
	 * Each UTF-8 byte is mixed in by add, shift and xor, with bytes above 0x7F added as negative
	 * values. A final mix follows, and a 0 result is mapped to 1, so 0 is never returned.
	 */
	public static int computeHash(String key) {
		byte[] byteValue;
		try {
			byteValue = key.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			byteValue = key.getBytes();
		}

		int i = 0;
		int hash = 0;
		int len = byteValue.length;
		while (i < len) {
			hash += byteValue[i];
			hash += (hash << 10);
			hash ^= (hash >>> 6);
			i += 1;
		}
		hash += (hash << 3);
		hash ^= (hash >>> 11);
		hash += (hash << 15);

		if (hash == 0) {
			hash = 1;
		}
		hash = Math.abs(hash);

		return hash;
	}

	/**
	 * extract host from url
	 */
	public static String extractHost(String url) {
		String host;
		// skip protocol
		int from = 0;

		if ((url != null) && (url.length() > 0)) {
			int i = url.indexOf("//");

			if (i < 0) {
				char c = url.charAt(0);
				if (c == '.') {
					from = 1;
				}
			} else {
				from = i + 2;
			}

			i = url.indexOf('/', from);
			if (i < 0) {
				i = url.length();

			}

			int j = url.indexOf('?', from);
			if (j < 0) {
				j = url.length();
			}

			if (j < i) {
				i = j;
			}

			j = url.indexOf(':', from);
			if (j < 0) {
				j = url.length();
			}

			if (j < i) {
				i = j;
			}

			host = url.substring(from, i);
		} else {
			host = null;
		}

		return host;
	}

}
