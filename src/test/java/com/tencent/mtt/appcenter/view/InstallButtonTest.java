package com.tencent.mtt.appcenter.view;

import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.tencent.qbx.LaunchSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app centre's install button: while downloading it fills its track from the left as far as
 * the progress goes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InstallButtonTest {

	@Test
	public void downloadingButtonFillsItsTrackUpToTheProgress() {
		LaunchSupport.startToMain();
		InstallButton button = new InstallButton();
		button.setSize(200, 40);
		button.setState(1);
		button.setProgress(50);
		Bitmap bitmap = Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888);

		button.drawRecursive(new Canvas(bitmap), null, false);

		// the filled left part and the bare track to its right differ, at the top edge above the text
		assertNotEquals(bitmap.getPixel(190, 1), bitmap.getPixel(10, 1));
	}
}
