/*
 * A background thread that adds up the file sizes under a File and reports running totals to a
 * Handler as what = 1 messages, with the target TextPanel as obj and the total under "size" in the
 * data Bundle. A plain file is reported once, straight away. A directory is walked recursively,
 * and after each file any pending what = 1 message is replaced by a new one delayed by 500. cancel
 * stops the walk between directory entries.
 */
package com.tencent.mtt.ui.download;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.ui.controls.TextPanel;

import java.io.File;

class DirSizeThread extends Thread {
    private boolean           cancelled;
    private TextPanel    sizeTarget = null;                  // 只是为了标识这个任务需要改变哪一个item的大小
    private File               dirFile    = null;
    private Handler            handler    = null;
    public DirSizeThread(TextPanel lt, File file, Handler handler) {
        this.sizeTarget = lt;
        this.dirFile = file;
        this.handler = handler;
        setName("GetDirSizeThread");
    }

    /**
     * lsize is a one-element array so that every recursive call adds to the same running total.
     */
    private void computeSize(File file, long[] lsize) {
        if (file == null) return;
        if (file.isDirectory()) {
            File[] all = file.listFiles();
            // listFiles returns null for a directory it cannot read, and that branch is then
            // skipped without counting anything.
            if (all != null) {
                for (File f : all) {
                    if (cancelled) return;
                    computeSize(f, lsize);
                }
            }
        } else {
            lsize[0] += file.length();

            // 通知前台更新
            Message msg = Message.obtain();
            msg.obj = sizeTarget;
            Bundle bd = msg.getData();
            if (bd == null) bd = new Bundle();
            bd.putLong("size", lsize[0]);
            msg.setData(bd);
            msg.what = 1;
            // Dropping the pending update before posting a new one means a burst of files yields
            // one message with the latest sum; files of 10, 20 and 30 bytes read within 500
            // produce a single message carrying 60.
            handler.removeMessages(1);
            handler.sendMessageDelayed(msg, 500);
        }
    }

    /**
     * Any call sets the flag and the argument is not read; the walk stops at the next directory
     * entry it checks.
     */
    public void cancel(boolean value) {
        cancelled = true;
    }

    @Override
    public void run() {
        long[] lsize = new long[]{0};
        if (dirFile.isFile()) {
            lsize[0] += dirFile.length();
            Message msg = Message.obtain();
            msg.obj = sizeTarget;
            Bundle bd = msg.getData();
            if (bd == null) bd = new Bundle();
            bd.putLong("size", lsize[0]);
            msg.setData(bd);
            msg.what = 1;
            handler.sendMessage(msg);
        } else computeSize(dirFile, lsize);
    }
}
