/*
 * Runs on the decode thread's looper and decodes one frame per message. Each attempt resets the
 * reader and then posts exactly one reply, success or failure, to whatever handler the activity
 * holds at that moment. A quit message stops the looper, which ends the thread's run method.
 */
package com.tencent.mtt.barcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Decodes one preview frame (obj = NV21 bytes, arg1 = width, arg2 = height) per decode message and
 * answers the activity's handler with decode_succeeded (the Result, and the greyscale frame as a
 * mutable bitmap under "barcode_bitmap") or decode_failed.
 */
final class DecodeHandler extends Handler {
	private final CaptureActivity activity;
	private final MultiFormatReader multiFormatReader;

	/**
	 * The hints are set once here and the same MultiFormatReader is reused for every frame;
	 * decodeWithState decodes with those hints.
	 */
	DecodeHandler(CaptureActivity activity, Hashtable hints) {
		this.activity = activity;
		this.multiFormatReader = new MultiFormatReader();
		this.multiFormatReader.setHints(hints);
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == R.id.decode) {
			decode((byte[]) message.obj, message.arg1, message.arg2);
		} else if (message.what == R.id.quit) {
			// Quitting the looper makes Looper.loop in DecodeThread.run return, so the thread
			// finishes.
			Looper.myLooper().quit();
		}
	}

	private void decode(byte[] data, int width, int height) {
		Result rawResult = null;
		// The luminance source is kept in a local because a successful decode renders its
		// greyscale bitmap from the same source.
		PlanarYUVLuminanceSource source = QrDecoder.buildSource(data, width, height);
		BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			rawResult = multiFormatReader.decodeWithState(bitmap);
		} catch (ReaderException re) {
		} finally {
			// The reset is in finally so that state from this frame, found or not, does not carry
			// over into the next frame.
			multiFormatReader.reset();
		}
		Handler target = activity.getHandler();
		// If the activity has no handler any more, the result is dropped and no reply is posted.
		if (target == null) {
			return;
		}
		if (rawResult != null) {
			Message message = Message.obtain(target, R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			// setPixels uses width as the row stride, so the rendered array is read as width ×
			// height pixels; a 640×480 frame reads 307200 ints.
			Bitmap grey = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			grey.setPixels(source.renderCroppedGreyscaleBitmap(), 0, width, 0, 0, width, height);
			bundle.putParcelable("barcode_bitmap", grey);
			message.setData(bundle);
			message.sendToTarget();
		} else {
			Message.obtain(target, R.id.decode_failed).sendToTarget();
		}
	}
}
