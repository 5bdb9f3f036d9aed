/*
 * Bridges X5 web view callbacks for repaint, selection, downloads, plugin views, wake lock and
 * keyboard to one QubeWebViewContainer set through setContainer. Each callback checks the
 * container first and does nothing, or returns null or 0, while none is set. Repaint requests
 * lazily create a Handler on the web core looper of the first page whose tab has a web view, with
 * this object as its callback. handleMessage then collapses pending repaint messages into one
 * posted redraw. Selection events show, hide or close the container's menu, and plugin and flash
 * views are added to it or removed from it as overlays.
 */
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

public class SelectListener implements DownloadListener, IX5WebViewCallback, IX5WebViewCallbackExtentison, ISelectionInterface, Handler.Callback {
    /**
     * While this is null, every callback is a no-op or returns its default.
     */
    private QubeWebViewContainer container;
    /**
     * Created by the first reqRepaint that finds a page with a web core looper; stays null until
     * then.
     */
    private Handler handler = null;

    // Binds the handler to the web core looper of the first tab that has a web view.
    private void initHandler() {
        if (handler == null) {
            java.util.Vector pages = AppEngine.getInstance().getPageManager().getPageList();
            // A null page list counts as empty.
            int total = pages == null ? 0 : pages.size();
            for (int i = 0; i < total; i++) {
                IX5WebView wv = webViewOf(pages.get(i));
                if (wv == null) {
                    continue;
                }
                Looper looper = wv.getWebCoreLooper();
                if (looper != null) {
                    handler = new Handler(looper, this);
                }
                // The loop stops at the first page with a web view even if its looper is null,
                // leaving handler null so a later reqRepaint tries again.
                break;
            }
        }
    }

    // The web view of a page list entry: a BrowserTab whose core is a TabPageView.
    private static IX5WebView webViewOf(Object page) {
        if (page instanceof com.tencent.mtt.tab.BrowserTab) {
            Object core = ((com.tencent.mtt.tab.BrowserTab) page).getBrowserCore();
            if (core instanceof com.tencent.mtt.engine.x5webview.TabPageView) {
                return ((com.tencent.mtt.engine.x5webview.TabPageView) core).getWebView();
            }
        }
        return null;
    }

    private static final int MSG_REPAINTPATRIAL = 1;

    public void setContainer(QubeWebViewContainer container) {
        this.container = container;
    }

    @Override
    public View getView() {
        // The container's frame view serves as the host view.
        return (container != null) ? container.frame.view : null;
    }

    @Override
    public Context getContext() {
        // Returns the application context from AppEngine, not from the container; it is null only
        // while no container is set.
        return (container != null) ? AppEngine.getInstance().getContext() : null;
    }

    @Override
    public int getViewHeight() {
        // Sizes come from the container and are 0 while none is set.
        return (container != null) ? container.getViewHeight() : 0;
    }

    @Override
    public int getViewWidth() {
        return (container != null) ? container.getViewWidth() : 0;
    }

    @Override
    public int getAbsoluteEndY() {
        return (container != null) ? container.getTotalHeight() : 0;
    }

    @Override
    public void onPageFirstDraw(IX5WebView webview) {
        // Redraws only when webview belongs to one of the page manager's tabs; a null or unknown
        // webview does nothing.
        java.util.Vector pages = AppEngine.getInstance().getPageManager().getPageList();
        int total = pages == null ? 0 : pages.size();
        for (int i = 0; i < total; i++) {
            if (webview != null && webViewOf(pages.get(i)) == webview) {
                if (container != null) {
                    container.redrawIfActive(webview);
                }
                break;
            }
        }
    }

    @Override
    public void reqRepaint(Rect gl, boolean immediate) {
        if (container != null) {
            // The handler is set up here, but the repaint itself goes straight to the container:
            // immediate requests redraw synchronously, others post a redraw.
            if (handler == null) {
                initHandler();
            }
            if (immediate) {
                container.redrawWebView();
            } else {
                container.postRedrawWebView();
            }
        }
    }

    @Override
    public void onSelectionChange(Rect glVisibleStartRect, Rect glVisibleEndRect, int absCenterX, int absCenterY, short selection_type) {
        if (container != null) {
            // Selection begin and change report the same geometry, and the container handles both
            // through onSelectionChanged.
            container.onSelectionChanged(glVisibleStartRect, glVisibleEndRect, absCenterX, absCenterY, selection_type);
        }
    }

    @Override
    public void onSelectionDone(Rect viewBound) {
        if (container != null) {
            container.showMenuAt(viewBound);
        }
    }

    @Override
    public void onSelectionBegin(Rect glVisibleStartRect, Rect glVisibleEndRect, int absCenterX, int absCenterY, short selection_type) {
        if (container != null) {
            container.onSelectionChanged(glVisibleStartRect, glVisibleEndRect, absCenterX, absCenterY, selection_type);
        }
    }

    @Override
    public void onSelectionBeginFailed(int x, int y) {
        if (container != null) {
            // dropped (no holder in QubeWebViewContainer, see left-out-dlbm.md): container.onSelectionBeginFailed(x, y);
        }
    }

    @Override
    public void onScrollWhenInSelectionMode() {
        if (container != null) {
            container.hideSelectionMenu();
        }
    }

    @Override
    public void onSelectCancel() {
        if (container != null) {
            container.closeSelectionMenu();
        }
    }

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
            container.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength, referer);
        }
    }

    @Override
    public void onSoftKeyBoardShow() {
        if (container != null) {
            // A shown soft keyboard moves focus to the web view.
            container.focusWebView();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_REPAINTPATRIAL:
                // The message arrived through handler, so it is non-null here. Dropping further
                // queued repaint messages makes a burst produce one posted redraw. Returning false
                // lets Handler.handleMessage run as well, as Handler.Callback defines.
                handler.removeMessages(MSG_REPAINTPATRIAL);
                if (container != null) {
                    container.postRedrawWebView();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void pluginRequestFullScreen() {
        if (container != null) {
            // dropped (no holder in QubeWebViewContainer, see left-out-dlbm.md): container.requestPluginFullScreen();
        }
    }

    @Override
    public void pluginExitFullScreen() {
        if (container != null) {
            // dropped (no holder in QubeWebViewContainer, see left-out-dlbm.md): container.exitPluginFullScreen();
        }
    }

    @Override
    public void addPluginCreatedView(View view) {
        if (container != null) {
            // Plugin-created views fill the container, while flash views below keep the caller's
            // layout params.
            container.addOverlay(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void removePluginCreatedView(View view) {
        if (container != null) {
            container.removeOverlay(view);
        }
    }

    @Override
    public void addFlashView(View view, ViewGroup.LayoutParams params) {
        if (container != null) {
            container.addOverlay(view, params);
        }
    }

    @Override
    public void removeFlashView(View view) {
        if (container != null) {
            container.removeOverlay(view);
        }

    }

    @Override
    public void releaseWakeLock() {
        if (container != null) {
            // The wake lock maps onto the container's keep-screen-on flag: acquire sets it and
            // release clears it.
            container.setKeepScreenOn(false);
        }
    }

    @Override
    public void acquireWakeLock() {
        if (container != null) {
            container.setKeepScreenOn(true);
        }
    }

    @Override
    public ModifyPositionData modifySelectPosition(int relScreenStartX, int relativeScreenStartY, short movingEdgeType) {
        return null;
    }
}
