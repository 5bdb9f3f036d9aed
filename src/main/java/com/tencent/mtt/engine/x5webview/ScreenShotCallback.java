/*
 * Receives the finished page screenshot and stores it on the tab as JPEG bytes. It then captures
 * the web view's state and title so the tab can be restored later, and marks a restore as pending.
 */
package com.tencent.mtt.engine.x5webview;

import android.graphics.Bitmap;

import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.interfaces.ScreenShotListener;

import java.io.ByteArrayOutputStream;

class ScreenShotCallback implements ScreenShotListener {
    final TabPageView owner;
    final ByteArrayOutputStream jpegStream;
    final IX5WebView webView;

    ScreenShotCallback(TabPageView owner, ByteArrayOutputStream jpegStream, IX5WebView webView) {
        this.owner = owner;
        this.jpegStream = jpegStream;
        this.webView = webView;
    }

    @Override
    public void onScreenShotFinished(Bitmap bitmap) {
        if (bitmap != null) {
            // JPEG quality is 75. With a null bitmap nothing is written, so the copy below takes
            // whatever the stream already held.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, jpegStream);
        }

        if (jpegStream != null) {
            owner.snapshotBytes = jpegStream.toByteArray();
            // Reset after copying, so the stream starts empty for its next use.
            jpegStream.reset();
        }

        // Cleared first so keys from an earlier save don't survive alongside the new state.
        owner.savedState.clear();
        webView.saveState(owner.savedState);
        owner.savedState.putString("currentTitle", webView.getTitle());
        owner.restorePending = true;

        System.gc();
    }
}
