package com.tencent.mtt.plugin;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Environment;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qbx.LaunchSupport;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Installing a plugin from the plugin list shows a dialog with the plugin's download row (its name
 * and the percent done) above the progress bar.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PluginInstallProgressTest {

    @Test
    public void installProgressRowHasARowHeight() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        LaunchSupport.startToMain();
        PluginManager manager = AppEngine.getInstance().getPluginEngine().getPluginManager();
        PluginConfig reader = new PluginConfig();
        reader.setName("Reader");
        reader.setAuthor("com.example.reader");
        reader.setDescription("http://127.0.0.1:1/reader.jar");
        ArrayList records = new ArrayList();
        records.add(reader);
        manager.setRecords(records);

        assertTrue(manager.showInstallProgress("com.example.reader"));
        LaunchSupport.runLooper(500);

        Dialog dialog = ShadowDialog.getLatestDialog();
        // the row holding the name and the percent is a text row tall, not a colour value
        int height = manager.progressLayout.getHeight();
        assertTrue("row height " + height, height > 0 && height < dialog.getWindow().getDecorView().getHeight());
    }
}
