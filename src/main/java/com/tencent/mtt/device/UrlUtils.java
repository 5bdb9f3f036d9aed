package com.tencent.mtt.device;

import android.net.Uri;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.settings.SearchEngine;

import java.io.UnsupportedEncodingException;
import java.net.IDN;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * URL rules shared by the address bar, the tabs, the network code and the intent handling: what
 * typed text is an address (and not a search), how it becomes a full URL, and the browser's own
 * schemes. The host of a URL is {@link CommonUtils#extractHost(String)}; file names from a URL are
 * android.webkit.URLUtil.guessFileName.
 */
public class UrlUtils {

	private static final Pattern SCHEME = Pattern.compile("^[a-zA-Z][a-zA-Z0-9+.\\-]*://.*");
	/**
	 * Schemes written without "//". CASE_INSENSITIVE lets "JavaScript:" count, and DOTALL lets the
	 * rest span line breaks.
	 */
	private static final Pattern OPAQUE_SCHEME = Pattern.compile(
			"^(about|javascript|data|mailto|tel|sms|smsto|mms|geo|wtai|market|intent|content|file):.*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern IPV4 = Pattern.compile(
			"^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");
	/** A host label: letters (any script), digits and inner hyphens. */
	private static final Pattern LABEL = Pattern.compile("^[\\p{L}\\p{N}]([\\p{L}\\p{N}\\-]*[\\p{L}\\p{N}])?$");
	/** The last label of a host: letters only (any script), or punycode. */
	private static final Pattern TOP_LABEL = Pattern.compile("^(\\p{L}{2,}|xn--[a-zA-Z0-9\\-]+)$");

	private static final String QB_SCHEME = "qb://";

	/**
	 * Typed text → URL to load: trimmed; "http://" is added when no scheme is given; a host with
	 * non-ASCII letters (IDN) is written in punycode. Search text (see isEngineUrl) stays as it is.
	 * Returns null for blank text.
	 */
	public static String normalizeUrl(String text) {
		if (text == null) {
			return null;
		}
		String url = text.trim();
		if (url.length() == 0) {
			return null;
		}
		if ((OPAQUE_SCHEME.matcher(url).matches() && !SCHEME.matcher(url).matches()) || isEngineUrl(url)) {
			return url;
		}
		if (!SCHEME.matcher(url).matches()) {
			url = "http://" + url;
		}
		// After the step above, url always contains "://", so hostStart lands just past it. The
		// authority runs up to the first '/', '?' or '#', or to the end.
		int hostStart = url.indexOf("://") + 3;
		int hostEnd = hostStart;
		while (hostEnd < url.length() && "/?#".indexOf(url.charAt(hostEnd)) < 0) {
			hostEnd++;
		}
		String authority = url.substring(hostStart, hostEnd);
		String ascii = toAsciiHost(authority);
		if (ascii == null) {
			return url;
		}
		String scheme = url.substring(0, hostStart).toLowerCase();
		return scheme + ascii + url.substring(hostEnd);
	}

	/** Punycode for the host part of an authority (user info and port are kept); null if invalid. */
	private static String toAsciiHost(String authority) {
		// lastIndexOf keeps any earlier '@' inside the user info. With no '@', at is -1, userInfo
		// is "" and hostPort is the whole authority.
		int at = authority.lastIndexOf('@');
		String userInfo = at >= 0 ? authority.substring(0, at + 1) : "";
		String hostPort = authority.substring(at + 1);
		// A bracketed IPv6 literal is returned whole, without conversion.
		if (hostPort.startsWith("[")) {
			return authority;
		}
		// The first ':' separates host from port, so "host:8080" keeps ":8080" unchanged.
		int colon = hostPort.indexOf(':');
		String host = colon >= 0 ? hostPort.substring(0, colon) : hostPort;
		String port = colon >= 0 ? hostPort.substring(colon) : "";
		try {
			// IDN.toASCII throws IllegalArgumentException for a host it cannot convert, for
			// example one with a label longer than 63 characters; that case returns null.
			return userInfo + IDN.toASCII(host, IDN.ALLOW_UNASSIGNED).toLowerCase() + port;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Whether the text is an address rather than a search: a URL with a scheme, "localhost", an
	 * IPv4 address, or a host name with a dot whose last label is a word (IDN hosts included), each
	 * optionally followed by a port and a path. Text with spaces is a search.
	 */
	public static boolean isValidUrl(String text) {
		if (text == null) {
			return false;
		}
		String url = text.trim();
		if (url.length() == 0) {
			return false;
		}
		if (SCHEME.matcher(url).matches()) {
			return url.indexOf(' ') < 0 && url.length() > url.indexOf("://") + 3;
		}
		// An opaque link counts whatever follows the colon, spaces included.
		if (OPAQUE_SCHEME.matcher(url).matches()) {
			return true;
		}
		// Once no scheme is present, a space or tab marks the text as a search.
		if (url.indexOf(' ') >= 0 || url.indexOf('\t') >= 0) {
			return false;
		}
		// The checks below look at the host alone, so whatever port or path follows it does not
		// matter.
		String host = CommonUtils.extractHost(url);
		if (host == null || host.length() == 0) {
			return false;
		}
		if (host.equalsIgnoreCase("localhost") || isIpAddress(host)) {
			return true;
		}
		// The -1 limit keeps empty labels, so "a..b", or a trailing dot as in "example.com.",
		// produces an empty label that LABEL rejects.
		String[] labels = host.split("\\.", -1);
		// A single label such as "intranet" is treated as search text; "localhost" was already let
		// through above.
		if (labels.length < 2) {
			return false;
		}
		for (int i = 0; i < labels.length; i++) {
			if (!LABEL.matcher(labels[i]).matches()) {
				return false;
			}
		}
		// Only the form of the last label decides. "example.com" passes, "example.c1" and "foo.x"
		// fail (a digit, and a single letter), and "a.xn--p1ai" passes as punycode.
		return TOP_LABEL.matcher(labels[labels.length - 1]).matches();
	}

	/** java.net.URL for the text; a text that is not a well-formed URL throws, as the HTTP callers expect. */
	public static URL parseUrl(String url) throws MalformedURLException {
		return new URL(url);
	}

	/** http:// or https:// (any case). */
	public static boolean isHttpUrl(String url) {
		return url != null && (url.regionMatches(true, 0, "http://", 0, 7) || isHttps(url));
	}

	public static boolean isHttps(String url) {
		return url != null && url.regionMatches(true, 0, "https://", 0, 8);
	}

	public static boolean isIpAddress(String text) {
		return text != null && IPV4.matcher(text.trim()).matches();
	}

	/** Percent-encodes spaces and non-ASCII characters (UTF-8); other characters stay. */
	public static String encodeUrl(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(url.length());
		for (int i = 0; i < url.length(); i++) {
			char c = url.charAt(i);
			// Only printable ASCII from '!' to '~' is kept. Space, control characters, DEL and
			// everything above go through UTF-8 percent-encoding, so "a b" becomes "a%20b".
			if (c > ' ' && c < 0x7f) {
				sb.append(c);
			} else {
				String s = String.valueOf(c);
				// A surrogate pair is encoded together as one code point, giving its four UTF-8
				// bytes, and the loop skips the low half.
				if (Character.isHighSurrogate(c) && i + 1 < url.length()) {
					s = url.substring(i, i + 2);
					i++;
				}
				try {
					byte[] bytes = s.getBytes("UTF-8");
					for (int j = 0; j < bytes.length; j++) {
						// Each byte is split into its high and low nibble; the & 0xf masks remove
						// the sign extension of negative bytes. For example, 'é' gives bytes C3
						// A9, which become "%C3%A9".
						sb.append('%').append(Character.toUpperCase(Character.forDigit((bytes[j] >> 4) & 0xf, 16)))
								.append(Character.toUpperCase(Character.forDigit(bytes[j] & 0xf, 16)));
					}
				} catch (UnsupportedEncodingException e) {
					sb.append(s);
				}
			}
		}
		return sb.toString();
	}

	/** URL-decoded text (UTF-8, '+' is a space); the text itself when it cannot be decoded. */
	public static String decodeText(String text) {
		if (text == null) {
			return null;
		}
		try {
			// Every exception is caught, because URLDecoder also throws IllegalArgumentException
			// on a bad escape such as "%zz"; the undecoded text is returned in that case.
			return URLDecoder.decode(text, "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	public static String stripTrailingSlash(String url) {
		// Removes one slash only: "a//" becomes "a/".
		if (url != null && url.endsWith("/")) {
			return url.substring(0, url.length() - 1);
		}
		return url;
	}

	/** The URL without "scheme://" (e.g. "qb://flash/x" → "flash/x"); unchanged when none. */
	public static String stripScheme(String url) {
		if (url == null) {
			return null;
		}
		int i = url.indexOf("://");
		if (i > 0 && SCHEME.matcher(url).matches()) {
			return url.substring(i + 3);
		}
		return url;
	}

	/** A relative reference (e.g. a redirect Location) resolved against the base URL. */
	public static String resolveUrl(String base, String relative) {
		if (relative == null) {
			return base;
		}
		if (base == null) {
			return relative;
		}
		try {
			return new URL(new URL(base), relative.trim()).toString();
		} catch (MalformedURLException e) {
			// If either part fails to parse, the raw relative reference is returned, untrimmed.
			return relative;
		}
	}

	/** The path of the URL ("" when it has none), or null when it does not parse. */
	public static String getPath(String url) {
		try {
			return parseUrl(url).getPath();
		} catch (MalformedURLException e) {
			return null;
		}
	}

	/** The raw (undecoded) value of the first query parameter of that name, or null. */
	public static String getQueryParam(String url, String name) {
		if (url == null || name == null) {
			return null;
		}
		// Only the first '?' starts the query, and a '#' after it ends it: "a?x=1#y" gives the
		// query "x=1".
		int q = url.indexOf('?');
		if (q < 0) {
			return null;
		}
		int end = url.indexOf('#', q);
		String query = url.substring(q + 1, end < 0 ? url.length() : end);
		String[] pairs = query.split("&");
		for (int i = 0; i < pairs.length; i++) {
			int eq = pairs[i].indexOf('=');
			String key = eq < 0 ? pairs[i] : pairs[i].substring(0, eq);
			// Keys are compared case-sensitively and without decoding. A key with no '=' gives ""
			// rather than null, so "?flag&x=2" with name "flag" returns "".
			if (key.equals(name)) {
				return eq < 0 ? "" : pairs[i].substring(eq + 1);
			}
		}
		return null;
	}

	/** Uri for the text; null for null text. */
	public static Uri toUri(String url) {
		return url == null ? null : Uri.parse(url);
	}

	/** The decoded "body" parameter of an sms:/smsto: URL, or null. */
	public static String getSmsBody(String smsUrl) {
		String body = getQueryParam(smsUrl, "body");
		// The body is decoded with decodeText, so "hi+there%21" becomes "hi there!".
		return body == null ? null : decodeText(body);
	}

	/** The URL as shown for a title: without scheme and trailing slash. */
	public static String getDisplayUrl(String url) {
		return stripTrailingSlash(stripScheme(url));
	}

	/** The browser's own pages (qb://…), which are not web pages. */
	public static boolean isQbUrl(String url) {
		return url != null && url.regionMatches(true, 0, QB_SCHEME, 0, QB_SCHEME.length());
	}

	/** Content that is loaded as it is, without normalizing: file, content, data, javascript, about. */
	public static boolean isLocalUrl(String url) {
		if (url == null) {
			return false;
		}
		String u = url.trim().toLowerCase();
		return u.startsWith("file:") || u.startsWith("content:") || u.startsWith("data:")
				|| u.startsWith("javascript:") || u.startsWith("about:");
	}

	/** A browser page URL that carries its title in the "mtttitle" query parameter. */
	public static boolean isTitleUrl(String url) {
		return isQbUrl(url) && getQueryParam(url, "mtttitle") != null;
	}

	/** Whether the host is the host of one of the search engines of the engine list. */
	public static boolean isSearchEngineUrl(String host) {
		if (host == null || host.length() == 0) {
			return false;
		}
		// The host of each engine URL is found with extractHost and compared, ignoring case, with
		// the given value, which must therefore be a bare host and not a full URL.
		SearchEngine[] engines = AppEngine.getInstance().getSearchEngineManager().getEngines();
		if (engines == null) {
			return false;
		}
		for (int i = 0; i < engines.length; i++) {
			if (engines[i] != null && host.equalsIgnoreCase(CommonUtils.extractHost(engines[i].getUrl()))) {
				return true;
			}
		}
		return false;
	}

	/** The launch URL of an installed plugin: "qb://addon/" + its file id, with state and type. */
	public static String buildPluginUrl(int state, int type, String fileId) {
		return "qb://addon/" + fileId + "?state=" + state + "&type=" + type;
	}

	// The special schemes that a tab hands to other handlers instead of loading them.

	/** Dial, message and mail links, opened by the app that handles them. */
	public static boolean isHandlerUrl(String url) {
		// Prefixes are compared ignoring case, so "TEL:123" counts. "smsto:" needs its own test
		// because it does not start with "sms:".
		return startsWithIgnoreCase(url, "tel:") || startsWithIgnoreCase(url, "sms:")
				|| startsWithIgnoreCase(url, "smsto:") || startsWithIgnoreCase(url, "mailto:");
	}

	/** The WTAI form of a dial link ("wtai://wp/mc;number"). */
	public static boolean isHandlerAliasUrl(String url) {
		return startsWithIgnoreCase(url, "wtai://wp/mc;");
	}

	/** A map address ("geo:…"). */
	public static boolean isAddressUrl(String url) {
		return startsWithIgnoreCase(url, "geo:");
	}

	/** The WTAI form of an address link ("wtai://wp/ap;address"). */
	public static boolean isAddressAliasUrl(String url) {
		return startsWithIgnoreCase(url, "wtai://wp/ap;");
	}

	/** The address of a geo: link (its "q" parameter, else its coordinates) or of a WTAI link. */
	public static String extractAddress(String url) {
		if (isAddressAliasUrl(url)) {
			// Everything after the prefix is the address and is percent-decoded; an empty rest
			// gives null.
			String address = url.substring("wtai://wp/ap;".length());
			return address.length() == 0 ? null : decodeText(address);
		}
		if (isAddressUrl(url)) {
			// "geo:0,0?q=Main+St" gives "Main St". Without a q value, "geo:37.4,-122.1?z=10" gives
			// "37.4,-122.1", which is returned undecoded.
			String q = getQueryParam(url, "q");
			if (q != null && q.length() > 0) {
				return decodeText(q);
			}
			String coords = url.substring(4);
			int i = coords.indexOf('?');
			if (i >= 0) {
				coords = coords.substring(0, i);
			}
			return coords.length() == 0 ? null : coords;
		}
		return null;
	}

	/** An Android intent link ("intent:…"). */
	public static boolean isTargetUrl(String url) {
		return startsWithIgnoreCase(url, "intent:");
	}

	/** The intent URI of an intent link, or null when it holds nothing. */
	public static String extractTarget(String url) {
		// Once anything follows "intent:", the whole link is returned, prefix included.
		if (!isTargetUrl(url) || url.length() <= "intent:".length()) {
			return null;
		}
		return url;
	}

	/** Text that is not an address (no scheme, no host name): searched with the selected engine. */
	public static boolean isEngineUrl(String url) {
		return url != null && url.trim().length() > 0 && !SCHEME.matcher(url.trim()).matches() && !isValidUrl(url);
	}

	/** An app store link ("market://…"), forwarded to the store. */
	public static boolean isForwardUrl(String url) {
		return startsWithIgnoreCase(url, "market://");
	}

	/** Streams and app links opened by other apps (rtsp://, tencent://). */
	public static boolean isExternalUrl(String url) {
		return startsWithIgnoreCase(url, "rtsp://") || startsWithIgnoreCase(url, "tencent://");
	}

	private static boolean startsWithIgnoreCase(String url, String prefix) {
		// regionMatches returns false when url is shorter than the prefix, so no separate length
		// check is needed.
		return url != null && url.regionMatches(true, 0, prefix, 0, prefix.length());
	}
}
