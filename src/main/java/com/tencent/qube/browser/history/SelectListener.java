package com.tencent.qube.browser.history;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.qube.view.QubeWebViewContainer;
import com.tencent.smtt.export.interfaces.DownloadListener;
import com.tencent.smtt.export.interfaces.ISelectionInterface;
import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.interfaces.IX5WebViewCallback;
import com.tencent.smtt.export.interfaces.IX5WebViewCallbackExtentison;

/**
 * Forwards X5 selection, download, plugin view, wake lock and repaint callbacks to the container.
 * While no container is set, every forward does nothing and the getters return null or 0.
 */
public class SelectListener implements DownloadListener, IX5WebViewCallback, IX5WebViewCallbackExtentison, ISelectionInterface, Handler.Callback {
    private QubeWebViewContainer container;
    private Handler handler = null;

    // Binds the handler to the web core looper of the first tab that has a web view.
    private void initHandler() {
        if (handler == null) {
            int total = AppEngine.getInstance().getPageManager().getPageView().getTabCount();
            PageHost host;
            for (int i = 0; i < total; i++) {
                host = AppEngine.getInstance().getPageManager().getPageView().getTabAt(i);
                if (host == null || host.webView == null) {
                    continue;
                }
                Looper looper = host.webView.getWebCoreLooper();
                if (looper != null) {
                    handler = new Handler(looper, this);
                }
                // The loop stops at the first tab with a web view even if its looper is null. The
                // handler then stays null and the next repaint retries.
                break;
            }
        }
    }

    /**
     * Message id for queued partial repaints, handled on the web core looper.
     */
    private static final int MSG_REPAINTPATRIAL = 1;

    public void setContainer(QubeWebViewContainer container) {
        this.container = container;
    }

    @Override
    public View getView() {
        return (container != null) ? container.webHolder.view : null;
    }

    @Override
    public Context getContext() {
        // The context is only handed out while a container is set, although it comes from
        // AppEngine.
        return (container != null) ? AppEngine.getInstance().getContext() : null;
    }

    @Override
    public int getViewHeight() {
        return (container != null) ? container.getViewHeight() : 0;
    }

    @Override
    public int getViewWidth() {
        return (container != null) ? container.getViewWidth() : 0;
    }

    @Override
    public int getAbsoluteEndY() {
        return (container != null) ? container.getAbsoluteEndY() : 0;
    }

    @Override
    public void onPageFirstDraw(IX5WebView webview) {
        PageHost host = AppEngine.getInstance().getPageManager().getPageView().findTabByView(webview);
        if (host != null) {
            host.active = true;
            if (container != null) {
                container.onPageFirstDraw(host.webView);
            }
        }
    }

    @Override
    public void reqRepaint(Rect gl, boolean immediate) {
        if (container != null) {
            // The handler is created lazily on the first repaint request that arrives with a
            // container.
            if (handler == null) {
                initHandler();
            }
            if (immediate) {
                container.repaint();
            } else {
                container.repaintPartial();
            }
        }
    }

    @Override
    public void onSelectionChange(Rect glVisibleStartRect, Rect glVisibleEndRect, int absCenterX, int absCenterY, short selection_type) {
        if (container != null) {
            container.onSelectionChange(glVisibleStartRect, glVisibleEndRect, absCenterX, absCenterY, selection_type);
        }
    }

    @Override
    public void onSelectionDone(Rect viewBound) {
        if (container != null) {
            container.onSelectionDone(viewBound);
        }
    }

    @Override
    public void onSelectionBegin(Rect glVisibleStartRect, Rect glVisibleEndRect, int absCenterX, int absCenterY, short selection_type) {
        if (container != null) {
            container.onSelectionBegin(glVisibleStartRect, glVisibleEndRect, absCenterX, absCenterY, selection_type);
        }
    }

    @Override
    public void onSelectionBeginFailed(int x, int y) {
        if (container != null) {
            container.onSelectionBeginFailed(x, y);
        }
    }

    @Override
    public void onScrollWhenInSelectionMode() {
        if (container != null) {
            container.onScrollWhenSelecting();
        }
    }

    @Override
    public void onSelectCancel() {
        if (container != null) {
            container.onSelectCancel();
        }
    }

    /**
     * Selection hooks: never vetoes leaving the selection, has no minimum move offset and no
     * position change. Magnifier and helper widget callbacks are ignored.
     */
    @Override
    public boolean aboutToLeaveSelection(int newX, int newY) {
        return false;
    }

    @Override
    public void updateMagnifierBitmap(Bitmap bitmap) {

    }

    @Override
    public void updateHelperWidget(Rect rect1, Rect rect2) {

    }

    @Override
    public void getSelectionHelperRects(Rect rect, Rect rect2) {

    }

    @Override
    public int getSelectionMinMoveingOffset() {
        return 0;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, String referer) {
        if (container != null) {
            container.startDownload(url, userAgent, contentDisposition, mimetype, contentLength, referer);
        }
    }

    @Override
    public void onSoftKeyBoardShow() {
        if (container != null) {
            container.onSoftKeyboardShow();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REPAINTPATRIAL:
                // Dropping still-queued copies merges a burst of partial repaint requests into one
                // repaint.
                handler.removeMessages(MSG_REPAINTPATRIAL);
                if (container != null) {
                    container.repaintPartial();
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void pluginRequestFullScreen() {
        if (container != null) {
            container.requestPluginFullScreen();
        }
    }

    @Override
    public void pluginExitFullScreen() {
        if (container != null) {
            container.exitPluginFullScreen();
        }
    }

    @Override
    public void addPluginCreatedView(View view) {
        if (container != null) {
            container.addPluginView(view);
        }
    }

    @Override
    public void removePluginCreatedView(View view) {
        if (container != null) {
            container.removePluginView(view);
        }
    }

    @Override
    public void addFlashView(View view, ViewGroup.LayoutParams params) {
        if (container != null) {
            container.addFlashView(view, params);
        }
    }

    @Override
    public void removeFlashView(View view) {
        if (container != null) {
            container.removeFlashView(view);
        }

    }

    @Override
    public void releaseWakeLock() {
        if (container != null) {
            container.releaseKeepAwake();
        }
    }

    @Override
    public void acquireWakeLock() {
        if (container != null) {
            container.keepAwake();
        }
    }

    @Override
    public ModifyPositionData modifySelectPosition(int relScreenStartX, int relativeScreenStartY, short movingEdgeType) {
        return null;
    }
}
