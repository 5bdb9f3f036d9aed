/*
 * Gives the decoder a thread with its own looper. The constructor builds the hint table; run
 * prepares the looper, creates the DecodeHandler with those hints, opens the latch and loops.
 * getHandler blocks until run has created the handler, so it is only meant to be called after
 * start(); called before that, it waits until the thread runs.
 */
package com.tencent.mtt.barcode;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Runs the decoder on its own looper. Without formats from the intent, QR codes and the
 * one-dimensional product codes are looked for.
 */
final class DecodeThread extends Thread {
	private final CaptureActivity activity;
	private final Hashtable hints;
	private Handler handler;
	private final CountDownLatch handlerInitLatch;

	DecodeThread(CaptureActivity activity, Vector decodeFormats, String characterSet, ResultPointCallback resultPointCallback) {
		this.activity = activity;
		this.handlerInitLatch = new CountDownLatch(1);
		this.hints = new Hashtable(3);
		// With no formats the default is the five product formats plus QR_CODE, six in all. A
		// vector that is given is put into the hints as it is.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = new Vector();
			decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
			decodeFormats.add(BarcodeFormat.QR_CODE);
		}
		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}
		// The callback receives the points ZXing finds while decoding.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
	}

	/** Waits until the looper of this thread is ready. */
	Handler getHandler() {
		try {
			// An interrupt ends the wait early, and the handler returned may then still be null.
			handlerInitLatch.await();
		} catch (InterruptedException ie) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// The latch opens only after handler has been assigned, so a caller woken by it sees the
		// handler.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
