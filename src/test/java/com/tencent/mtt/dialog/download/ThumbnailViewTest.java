package com.tencent.mtt.dialog.download;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.qbx.LaunchSupport;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailViewTest {
	@Test
	public void thumbnailLoadedBeforeItIsAttachedDoesNotCrash() {
		LaunchSupport.startToMain();
		ThumbnailView view = new ThumbnailView();
		view.setSize(100, 100);
		view.setFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg"));
		// the file chooser's loader thread may load a queued thumbnail whose row has no host yet
		view.load();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
