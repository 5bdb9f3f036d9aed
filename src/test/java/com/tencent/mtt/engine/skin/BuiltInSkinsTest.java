package com.tencent.mtt.engine.skin;

import static com.tencent.mtt.engine.settings.SettingsSupport.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.grid.SelectableItem;
import com.tencent.qbx.LaunchSupport;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The built-in image skins, chosen from the settings page's skin chooser, show thumbnails and give
 * a toolbar background of their own (the art shipped under assets/skin/bmp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuiltInSkinsTest {

	@Test
	public void builtInSkinsShowTheirOwnArt() throws Exception {
		LaunchSupport.startToMain();
		Set<Integer> thumbs = new HashSet<Integer>();
		Set<Integer> bars = new HashSet<Integer>();
		for (String name : new String[] { "night_mode", "github" }) {
			int index = SkinDownloadTest.skinIndex(name);
			assertNotEquals("built-in skin not listed: " + name, -1, index);
			SelectableItem item = SkinDownloadTest.chooserItem(index);
			Object placeholder = field(item, "iconBitmap");
			// the chooser swaps its placeholders for the skins' thumbnails on a thread of its own
			long end = System.currentTimeMillis() + 30000;
			while (field(item, "iconBitmap") == placeholder && System.currentTimeMillis() < end) {
				LaunchSupport.runLooper(100);
			}
			Bitmap thumb = (Bitmap) field(item, "iconBitmap");
			thumbs.add(thumb.getPixel(thumb.getWidth() / 2, thumb.getHeight() / 2));
			item.notifyClick();
			LaunchSupport.runLooper(500);
			assertEquals(index, AppEngine.getInstance().getSettingsStore().getSkinIndex());
			bars.add(SkinDownloadTest.toolbarColor());
			AppEngine.getInstance().getPageManager().closePageById(108);
			LaunchSupport.runLooper(500);
		}
		assertEquals("thumbnails not distinct", 2, thumbs.size());
		assertEquals("toolbar backgrounds not distinct", 2, bars.size());
	}
}
