/*
 * Starts the system image-capture activity so that the photo is written to a JPEG named after the
 * current time, inside the DCIM folder on external storage. The target Uri and file name are kept
 * in static fields, so the code that handles the activity result can find the file. If no camera
 * activity exists, a dialog tells the user instead.
 */
package com.tencent.mtt.device;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.tencent.mtt.R;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.view.dialog.DialogBuilder;

import java.io.File;

public class CameraLauncher {
	/**
	 * Set by launchCamera before the capture starts, so each launch overwrites the values of the
	 * previous one.
	 */
	public static Uri imageUri;
	public static String imageName;
	public static int requestCode;
	public static Bitmap thumbnail;
	public static final String dcimDir = Environment
			.getExternalStorageDirectory() + "/DCIM";

	public static void launchCamera(Activity parent) {
		// The name has second precision, so two launches within the same second get the same file
		// name.
		String filename = DateFormat.format("yyyy-MM-dd kk.mm.ss",
				System.currentTimeMillis()).toString();
		filename += ".jpg";

		File dir = new File(dcimDir);
		// mkdir creates only the last folder level, so this relies on the external storage root
		// already existing.
		if (dir.exists() == false) {
			dir.mkdir();
		}
		imageName = filename;
		imageUri = Uri.fromFile(new File(dcimDir + "/" + filename));
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		try {
			// The caller's result handler must match request code 103 to recognise this capture.
			parent.startActivityForResult(intent, 103);
		} catch (ActivityNotFoundException ee) {
			String text = ResourceUtils
					.getString(R.string.camera_unavailable);

			new DialogBuilder(parent).setSubtext(text).setCaption((String) null)
					.setTitleResOnly(R.string.button_ok_text).build().show();

			AppEngine.getInstance().getPageManager().getPageView().showTip();
		}
	}
}
