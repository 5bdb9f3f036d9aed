package com.tencent.mtt.engine.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.tencent.mtt.R;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.qbx.LaunchSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

/**
 * Switching skins: after an installed skin package is applied, colours are looked up in its ini.
 */
@RunWith(RobolectricTestRunner.class)
public class SkinSwitchTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void switchingToAnInstalledSkinChangesALookedUpColour() throws Exception {
		LaunchSupport.startToMain();
		// downloadSkin first checks for 1 MiB free on the data volume.
		ShadowStatFs.registerStats(FileUtils.getDataDir(), 1000, 1000, 1000);
		SkinManager skins = AppEngine.getInstance().getSkinManager();
		int id = R.drawable.common_title_text_color;
		int before = skins.getTextColor(id);

		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(dir.getRoot(), "ocean.zip")));
		out.putNextEntry(new ZipEntry("title.png"));
		out.write(new byte[] { 1, 2, 3 });
		out.closeEntry();
		out.putNextEntry(new ZipEntry("ocean.ini"));
		out.write(("\uFEFF[skin]\nname=\"ocean\"\ntitle_icon=\"title.png\"\nthumb_icon=\"title.png\"\n"
				+ "description=\"Blue\"\n[color]\ncommon_title_text_color=#ff0000\n").getBytes("UTF-8"));
		out.closeEntry();
		out.close();
		assertTrue(skins.downloadSkin(dir.getRoot().getPath(), "ocean.zip"));
		LaunchSupport.runLooper(200);

		int skinId = -1;
		for (int i = 0; i < skins.getSkinItemCount(); i++) {
			if ("ocean".equals(skins.getSkinItem(i).name))
				skinId = skins.getSkinItem(i).skinIndex;
		}
		skins.applySkin(skinId, 2);

		assertNotEquals(Color.RED, before);
		assertEquals(Color.RED, skins.getTextColor(id));
	}
}
