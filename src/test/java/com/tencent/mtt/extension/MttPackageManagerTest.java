/*
 * Installs two player packages into Robolectric's package manager, one signed with
 * MttPluginEngine.SIGNATURE_1 and one signed otherwise, then runs the program's start and waits
 * for the plugin scan to finish. The player helper builds a PackageInfo that requests the player
 * plugin permission and carries mime and action entries in its application meta-data. The signed
 * package must be installed and found as a player with those values and signature level 1, while
 * the other yields no player.
 */
package com.tencent.mtt.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An installed player plugin (plugin permission, signed with a host signature) is found by the
 * package scan that the program's start runs (MttPluginEngine.load), with what its meta-data
 * declares; the same package signed otherwise is not.
 */
@RunWith(RobolectricTestRunner.class)
public class MttPackageManagerTest {

	/**
	 * Both packages are built here and differ only in name and signature, so the signature is the
	 * only thing that can make their results differ.
	 */
	private static PackageInfo player(String name, Signature signature) {
		PackageInfo info = new PackageInfo();
		info.packageName = name;
		info.versionName = "1.2";
		info.versionCode = 12;
		// Requesting this permission is what makes the scan treat the package as a player plugin.
		info.requestedPermissions = new String[] { MttPackageManager.PLUGIN_PERMISSION_PLAYER };
		info.signatures = new Signature[] { signature };
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = name;
		info.applicationInfo.metaData = new Bundle();
		// These meta-data keys are read back below through getPlayerSupportMime and
		// getPlayerAction.
		info.applicationInfo.metaData.putString("mtt.player.mime", "video/x-flv");
		info.applicationInfo.metaData.putString("mtt.player.action", "com.example.PLAY");
		return info;
	}

	@Test
	public void installedPlayerPluginIsFound() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).installPackage(player("com.example.player", new Signature(MttPluginEngine.SIGNATURE_1)));
		shadowOf(app.getPackageManager()).installPackage(player("com.example.unsigned", new Signature("3082")));

		LaunchSupport.startToMain();
		MttPluginEngine engine = AppEngine.getInstance().getPluginEngine();
		// the start's service registry runs the scan on the background daemon
		for (long end = System.currentTimeMillis() + 30000; !engine.getPluginRefrushComplete() && System.currentTimeMillis() < end;) {
			LaunchSupport.runLooper(100);
		}
		MttPackageManager manager = engine.getPackageManager();

		assertTrue(engine.isPluginInstall("com.example.player"));
		PackagePlayer found = manager.getPlayer("com.example.player");
		assertNotNull(found);
		assertEquals("video/x-flv", found.getPlayerSupportMime());
		assertEquals("com.example.PLAY", found.getPlayerAction());
		assertEquals(1, found.getSignatureLevel());
		// The same meta-data and permission, under a signature that does not match, give no
		// player.
		assertNull(manager.getPlayer("com.example.unsigned"));
	}
}
