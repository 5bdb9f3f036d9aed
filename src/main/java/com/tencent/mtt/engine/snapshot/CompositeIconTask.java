/*
 * Builds a folder's icon by copying the site_icon resource into a mutable bitmap and drawing up to
 * four of the folder's children into a 2×2 grid on it. Each cell uses the child's site icon, else
 * its thumbnail, else a loader_icon placeholder while a thumbnail load for that child is
 * requested. The composite is saved only when the folder has children. It is then stored on the
 * request's item and passed to ThumbnailManager.finishTask, after which the task sets its status
 * and notifies its listeners.
 */
package com.tencent.mtt.engine.snapshot;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.cardflow.StartPageView;

import java.util.ArrayList;

class CompositeIconTask extends BaseTask {

    final ThumbnailManager loader;
    LoadRequest request3 = null;

    public CompositeIconTask(ThumbnailManager tml, LoadRequest lq2) {
        this.loader = tml;
        this.request3 = lq2;
    }

    public void cancel() {

    }

    public void run() {
        Bitmap comp = ResourceUtils.getBitmap(R.drawable.site_icon);

        if (comp != null) {
            try {
                // Canvas can only draw into a mutable bitmap, so the resource image is copied with
                // the mutable flag set; on out-of-memory the task goes on with a null bitmap and
                // still finishes.
                comp = comp.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                comp = null;
            }
        }

        if (comp != null) {
            SnapshotManager st = AppEngine.getInstance().getSnapshotManager();
            ArrayList items = st.listChildrenLimit(this.request3.item.uuid, 4);

            int item_count = 0;

            if (items != null) {
                item_count = items.size();
            }

            if (item_count > 0) {
                int width = comp.getWidth();
                int height = comp.getHeight();

                int BORDER = ResourceUtils.getDimension(R.dimen.site_icon_border_width);
                int MARGIN = ResourceUtils.getDimension(R.dimen.site_icon_margin);

                // Two cells, two borders and three margins fill the width; e.g. width 96, border
                // 4, margin 6 gives (96 - 8 - 18) / 2 = 35 per cell.
                int twidth = (width - BORDER * 2 - MARGIN * 3) / 2;
                int theight = (height - BORDER * 2 - MARGIN * 3) / 2;

                Rect srcRc = new Rect();
                RectF dstRc = new RectF();
                Paint clPaint = new Paint();

                clPaint.setAntiAlias(true);

                Canvas cv = new Canvas(comp);

                cv.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.FILTER_BITMAP_FLAG));

                // Cells fill row by row: indexes 0 and 1 on the top row, 2 and 3 below, with 0 and
                // 2 in the left column.
                for (int i = 0; i < item_count && i < 4; i++) {
                    IconItem item = (IconItem) items.get(i);

                    Bitmap bmp = this.loader.getSiteIcon(item);
                    boolean itemIcon = (bmp != null);

                    boolean thumbIcon = false;

                    if (bmp == null) {
                        bmp = this.loader.getThumbnail((IconItem) items.get(i));
                    }

                    // Nothing stored for this child: start its thumbnail load and draw the
                    // placeholder meanwhile; thumbIcon marks the placeholder so the recycle step
                    // below leaves it alone.
                    if (bmp == null) {
                        StartPageView startPage = null;

                        if (HomePage.hasInstance()) {
                            startPage = StartPageView.getInstance();
                        }

                        this.loader.requestThumbnail(item, startPage);

                        bmp = ResourceUtils.getBitmap(R.drawable.loader_icon);

                        thumbIcon = (bmp != null);
                    }

                    if (bmp != null && !bmp.isRecycled()) {
                        int left = 0;
                        int top = 0;

                        if (i == 0 || i == 2) {
                            left = BORDER + MARGIN + 1;
                        } else {
                            // With the example numbers the left column starts at 4 + 6 + 1 = 11
                            // and the right one at 4 + 12 + 35 + 1 = 52.
                            left = BORDER + MARGIN * 2 + twidth + 1;
                        }

                        if (i == 0 || i == 1) {
                            top = BORDER + MARGIN;
                        } else {
                            top = BORDER + MARGIN * 2 + theight;
                        }

                        srcRc.set(0, 0, bmp.getWidth(), bmp.getHeight());
                        dstRc.set(left, top, left + twidth, top + theight);

                        cv.drawBitmap(bmp, srcRc, dstRc, clPaint);

                        // keep the site icon and the placeholder, recycle only the loaded thumbnail
                        if (!itemIcon && !thumbIcon && bmp != null)
                            bmp.recycle();
                    }
                }

                this.loader.saveBitmap(this.request3.item, comp);
            }

        }

        // Also reached when the copy failed or the folder has no children, so the item may get
        // null or the plain site icon; finishTask gets -1 where the response listener passes the
        // app id.
        this.request3.item.setBitmap(comp);

        this.loader.finishTask(this.request3, comp, -1);

        this.status = 3;

        this.notifyCurrentStatus();
    }
}
