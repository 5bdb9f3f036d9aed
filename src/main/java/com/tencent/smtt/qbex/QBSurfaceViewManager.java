/*
 * Process-wide list of QBSurfaceViews whose window detach or change to GONE was put off. Views add
 * themselves through onStoredView, at most once each. onDetachedSurfaceViewFromWindow later runs
 * every pending change in insertion order and empties the list, all under a lock on the list.
 */
package com.tencent.smtt.qbex;

import android.view.View;

import java.util.Vector;

public class QBSurfaceViewManager {
	private static final String LOGTAG = "QBViewWrapper";

	private static QBSurfaceViewManager gSurfaceViewManager = null;

	private Vector<QBSurfaceView> mViews = new Vector<QBSurfaceView>();

	public static synchronized QBSurfaceViewManager getInstance() {
		if (gSurfaceViewManager == null) {
			gSurfaceViewManager = new QBSurfaceViewManager();
		}
		return gSurfaceViewManager;
	}

	private QBSurfaceViewManager() {
		super();
	}

  // 执行所有已保存视图被延迟的可见性变化和detach
  public void onDetachedSurfaceViewFromWindow() {
    Vector<QBSurfaceView> views = mViews;
    synchronized (views) {
      for (int i = 0; i < views.size(); i++) {
        QBSurfaceView view = views.get(i);
        // A view with both flags set gets its GONE change before its detach.
        if (view.isNeededLazyVisibilityChanged()) {
          view.onQBWindowVisibilityChanged(View.GONE);
        }
        if (view.isNeededLazyDetached()) {
          view.onQBDetachedFromWindow();
        }
      }

      // Every stored view is dropped, even one with neither flag set, so a later deferral must
      // call onStoredView again.
      views.clear();
    }
  }

  public void onStoredView(QBSurfaceView view) {
    Vector<QBSurfaceView> views = mViews;
    synchronized (views) {
      QBSurfaceView item = view;
      if (views.contains(item) == false) {
        views.add(item);
      }
    }
  }

}
