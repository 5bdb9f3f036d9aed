/*
 * Installs a package in Robolectric's package manager with the plugin permission, the engine's
 * signature and a plugin class in its metadata. It then starts the main activity, delivers an
 * addon address naming that package, and checks that the dialog shown carries the
 * plugin-cannot-start text. The package exists only in this test's shadow package manager.
 */
package com.tencent.mtt.plugin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mtt.extension.AbstractAddOn;
import com.tencent.mtt.extension.MttPackageManager;
import com.tencent.mtt.extension.MttPluginEngine;
import com.tencent.qbx.LaunchSupport;
import com.tencent.qbx.MainActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A qb://addon/ link for an installed plugin package, sent to the running program by another app
 * (VIEW intent), reaches the plugin engine through the qb:// router. No plugin list from the server
 * gives the package a record, so the engine answers that the plugin could not start.
 */
@RunWith(RobolectricTestRunner.class)
public class AddonUrlTest {

    /** The installed package's plugin class. */
    public static class NoteAddOn extends AbstractAddOn {
        /**
         * Only the constructor that passes the context up is needed, because the metadata below
         * names this class.
         */
        public NoteAddOn(Context base) {
            super(base);
        }
    }

    @Test
    public void addonLinkFromAnotherAppReachesThePluginEngine() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        // The permission and signature values come from the engine's own constants, so the package
        // matches what those constants hold.
        info.requestedPermissions = new String[] { MttPackageManager.PLUGIN_PERMISSION_APP };
        info.signatures = new Signature[] { new Signature(MttPluginEngine.SIGNATURE_1) };
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        info.applicationInfo.nonLocalizedLabel = "Quick Notes";
        info.applicationInfo.metaData = new Bundle();
        // getName gives the nested class's binary name, with a dollar sign between the outer and
        // inner names, which is the form that loading a class by name expects.
        info.applicationInfo.metaData.putString("mtt.plugin.class", NoteAddOn.class.getName());
        // The package is installed before the activity starts, so it is already present when the
        // address arrives.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);

        ActivityController<MainActivity> main = LaunchSupport.startToMain();
        LaunchSupport.deliverUrl(main, "qb://addon/com.example.notes");

        // getLatestDialog gives the last dialog Robolectric saw shown in this test.
        Dialog tip = ShadowDialog.getLatestDialog();
        List<String> texts = LaunchSupport.textsOnScreen(tip.getWindow().getDecorView());
        // The screen's texts are used as the failure message, so a wrong dialog shows what it
        // held.
        assertTrue(texts.toString(), tip.isShowing()
                && texts.contains(RuntimeEnvironment.getApplication().getString(com.tencent.mtt.R.string.plugin_cannot_start)));
    }
}
