/*
 * Classifies the active connection into a type code and derives proxy and retry settings from it.
 * All of these live in static fields that every caller shares. update() rewrites them together
 * under the class lock. Each is* query and requiresSingleConnection call update() first, so they
 * reflect the network at that moment and also refresh the fields other code reads directly.
 * Reading the fields without update() gives whatever the last reading left.
 */
package com.tencent.mtt.engine.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.mtt.engine.AppEngine;

/**
 * The device's current network, read from ConnectivityManager. update() takes a new reading into
 * the static fields; the is* questions take one themselves. Type codes: 0 none, 4 Wi-Fi (or
 * another non-mobile link), 8 slow mobile (2G), 16 fast mobile (3G and later) — the codes
 * AppRequestManager.toType reports as Wi-Fi, 2G and 3G.
 */
public class NetworkState {

	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 4;
	public static final int TYPE_MOBILE_SLOW = 8;
	public static final int TYPE_MOBILE_FAST = 16;

	/** One of the TYPE_* codes, as of the last update(). */
	public static int type = TYPE_NONE;
	/** Whether requests go through an HTTP proxy (the system's proxy setting), at proxyHost:proxyPort. */
	public static boolean useProxy = false;
	public static String proxyHost = null;
	public static int proxyPort = 80;
	/** 1: a standard HTTP proxy, the only kind the system reports. */
	public static int proxyType = 0;
	/** How many times a request may be tried on this network: slow links drop more, so they get one more. */
	public static int retryCount = 1;

	public static synchronized void update() {
		Context context = AppEngine.getInstance().getContext();
		// Stays null when there is no context or no ConnectivityManager, which then counts as no
		// network.
		NetworkInfo info = null;
		if (context != null) {
			ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager != null)
				info = manager.getActiveNetworkInfo();
		}
		// A network that is active but not connected counts as none. Any connected non-mobile
		// link, such as Ethernet, is reported as TYPE_WIFI.
		if (info == null || !info.isConnected())
			type = TYPE_NONE;
		else if (info.getType() != ConnectivityManager.TYPE_MOBILE)
			type = TYPE_WIFI;
		else
			type = isSlowSubtype(info.getSubtype()) ? TYPE_MOBILE_SLOW : TYPE_MOBILE_FAST;

		String host = System.getProperty("http.proxyHost");
		// A proxy counts only while some network is up and the property names a non-empty host. An
		// empty host string means no proxy.
		useProxy = type != TYPE_NONE && host != null && host.length() > 0;
		proxyHost = useProxy ? host : null;
		// Reset to 80 before parsing, so a missing port or one that throws NumberFormatException,
		// such as "abc", leaves 80.
		proxyPort = 80;
		try {
			String port = System.getProperty("http.proxyPort");
			if (useProxy && port != null)
				proxyPort = Integer.parseInt(port);
		} catch (NumberFormatException e) {
		}
		proxyType = useProxy ? 1 : 0;
		// Only slow mobile gets 2 tries; every other type, including none, gets 1.
		retryCount = type == TYPE_MOBILE_SLOW ? 2 : 1;
	}

	/**
	 * GPRS, EDGE, CDMA, 1xRTT and iDEN count as slow. Every other subtype, including unknown ones,
	 * counts as fast.
	 */
	private static boolean isSlowSubtype(int subtype) {
		switch (subtype) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return true;
		default:
			return false;
		}
	}

	public static boolean isConnected() {
		update();
		return type != TYPE_NONE;
	}

	/** Whether a network is up: the same question as isConnected. */
	public static boolean isNetworkAvailable() {
		return isConnected();
	}

	public static boolean isWifiConnected() {
		update();
		return type == TYPE_WIFI;
	}

	public static boolean isFastMobile() {
		update();
		return type == TYPE_MOBILE_FAST;
	}

	public static boolean isSlowNetwork() {
		update();
		return type == TYPE_MOBILE_SLOW;
	}

	public static boolean isProxy() {
		update();
		return useProxy;
	}

	/** A proxy or a slow link carries one download connection at a time. */
	public static boolean requiresSingleConnection() {
		update();
		return useProxy || type == TYPE_MOBILE_SLOW;
	}

	/** The name statistics file a type code under; null for no network. */
	public static String getNetworkName(int type) {
		// Works on the argument only and takes no new reading, so it can name a code stored
		// earlier.
		switch (type) {
		case TYPE_WIFI:
			return "wifi";
		case TYPE_MOBILE_SLOW:
			return "2g";
		case TYPE_MOBILE_FAST:
			return "3g";
		default:
			return null;
		}
	}
}
