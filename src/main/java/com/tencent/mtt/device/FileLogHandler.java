/*
 * Android Handler that appends each message's text plus a newline to a log file from FileUtils,
 * only if external storage was mounted at construction.
 */
package com.tencent.mtt.device;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class FileLogHandler extends Handler {
	private boolean enabled = true;

	private File logFile;

	private FileOutputStream stream;

	FileLogHandler() {
		enabled = FileUtils.isExternalStorageMounted();
		if (enabled) {
			try {
				logFile = FileUtils.getLogFile();
				if (!logFile.exists()) {
					logFile.createNewFile();
				}
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Opened lazily in append mode on first write and kept open for later messages.
	 */
	FileOutputStream getStream() throws FileNotFoundException {
		if (stream == null) {
			stream = new FileOutputStream(logFile, true);
		}
		return stream;
	}

	public void handleMessage(Message msg) {
		if (enabled) {
			String data;
			try {
				// A non-String obj fails the cast and the message is dropped; a null obj is
				// written as "null".
				data = (String) msg.obj + "\n";
			} catch (Exception e) {
				data = null;
			}
			if (data != null) {
				try {
					byte[] b = data.getBytes();
					getStream().write(b, 0, b.length);
				} catch (Exception ee) {

				}
			}
		}
	}
}
