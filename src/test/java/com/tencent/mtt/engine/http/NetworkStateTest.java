/*
 * Checks how NetworkState classifies the active network that Robolectric's ConnectivityManager
 * shadow reports. setUp binds the engine to the application context, and each test sets the active
 * NetworkInfo through setNetwork, then reads NetworkState's static queries and its type field.
 */
package com.tencent.mtt.engine.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.tencent.mtt.engine.AppEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkStateTest {

	private ConnectivityManager connectivity;

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		AppEngine.getInstance().setContext(context);
		connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * The connected flag sets both the detailed state and the state, so the two always agree; the
	 * network is always marked available.
	 */
	private void setNetwork(int type, int subtype, boolean connected) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				type, subtype, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
		shadowOf(connectivity).setActiveNetworkInfo(info);
	}

	@Test
	public void wifiIsConnected() {
		setNetwork(ConnectivityManager.TYPE_WIFI, 0, true);

		assertTrue(NetworkState.isConnected());
		assertEquals(NetworkState.TYPE_WIFI, NetworkState.type);
		assertTrue(NetworkState.isWifiConnected());
	}

	@Test
	public void noActiveNetworkIsNotConnected() {
		// With no active network at all, the type becomes TYPE_NONE.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		assertFalse(NetworkState.isConnected());
		assertEquals(NetworkState.TYPE_NONE, NetworkState.type);
	}

	@Test
	public void disconnectedNetworkIsNotConnected() {
		// A Wi-Fi network that is present but disconnected does not count as connected.
		setNetwork(ConnectivityManager.TYPE_WIFI, 0, false);

		assertFalse(NetworkState.isConnected());
	}

	@Test
	public void edgeIsASlowNetworkWithOneSegmentPerDownload() {
		// The EDGE subtype counts as slow, asks for one connection per download, and is named 2g.
		setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true);

		assertTrue(NetworkState.isSlowNetwork());
		assertTrue(NetworkState.requiresSingleConnection());
		assertEquals("2g", NetworkState.getNetworkName(NetworkState.type));
	}

	@Test
	public void lteIsFastMobile() {
		// The LTE subtype counts as fast mobile and not as slow.
		setNetwork(ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true);

		assertTrue(NetworkState.isFastMobile());
		assertFalse(NetworkState.isSlowNetwork());
	}
}
