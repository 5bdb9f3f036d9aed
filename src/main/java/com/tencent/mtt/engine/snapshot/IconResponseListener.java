/*
 * Handles the reply to an icon request made for a LoadRequest: it decodes the packet into an app
 * image reply and tries, in order, the image bytes carried in the reply, the shared image cache
 * entry for the reply's icon url, and a new download of that url. On success the item gets the
 * bitmap, the image is saved and ThumbnailManager.finishTask receives it together with the
 * returned app id. Each failure ends the request with postFinish for items of type -1 and
 * finishWithoutThumbnail for the others. Items of type -1 are also passed to moveToFolder with the
 * returned app id.
 */
package com.tencent.mtt.engine.snapshot;

import MTT.AppImgRsp;

import android.graphics.Bitmap;

import com.qq.jce.wup.UniPacket;
import com.tencent.mtt.R;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.engine.task.UploadTask;
import com.tencent.mtt.image.model.ImageData;

class IconResponseListener implements TaskListener {

    final ThumbnailManager loader;
    public LoadRequest request = null;

    public IconResponseListener(ThumbnailManager tml, LoadRequest rq) {
        this.loader = tml;
        this.request = rq;
    }

    public void onTaskCompleted(BaseTask task) {

        IconItem item = this.request.item;
        UniPacket packet = null;

        byte[] rawResponse = ((UploadTask) task).getResponseBody();

        try {
            packet = new UniPacket();
            packet.setEncodeName("UTF-8");
            packet.decode(rawResponse);
        } catch (OutOfMemoryError e) {
            // Out-of-memory while decoding shows a notice and is then handled like any other
            // decode failure.
            ToastUtils.show(R.string.mem_notice, 0);
            e.printStackTrace();
            packet = null;
        } catch (Exception e) {
            e.printStackTrace();
            packet = null;
        }

        boolean success = false;
        AppImgRsp appInfoRsp = null;

        if (packet != null) {
            Integer code = (Integer) packet.get("");
            if (code != null && code.intValue() == 0) {
                appInfoRsp = (AppImgRsp) packet.get("stAppImgRsp");
                if (appInfoRsp != null && appInfoRsp instanceof AppImgRsp) {
                    success = true;
                }
            }
        }

        if (appInfoRsp == null || !success) {
            // failed to fetch app info from service
            if (item.type == -1) {
                loader.postFinish(this.request);
            } else {
                loader.finishWithoutThumbnail(this.request);
            }
            return;
        }

        SnapshotManager manager = AppEngine.getInstance().getSnapshotManager();

        int uuid = appInfoRsp.appId;
        String url = appInfoRsp.iconUrl;

        item.setCategory(url);

        boolean moved = false;
        boolean valid = false;

        if (item.type == -1) {
            // moveToFolder's result is kept in moved; it later decides whether the item takes the
            // returned id before a download.
            moved = manager.moveToFolder(item, uuid);
        }

        // store the icon url in the DB
        valid = !TextUtils2.isBlank(url);

        if (valid) {
            // Written under the item's current uuid, before any switch to the returned app id.
            manager.updateColumn(item.uuid, "icon_url", url);
        }

        byte[] image_data = appInfoRsp.data;

        boolean downloaded = false;

        // try to load thumbnail from the thumbnail bytes in the response
        // directly
        do {
            if (image_data == null || image_data.length <= 0) {
                break;
            }

            Bitmap rawData = BitmapUtils.decodeBytes(image_data);

            if (rawData != null) {
                item.setBitmap(rawData);

                // Saved under the item itself unless the item has type -1, the returned id is
                // positive and no database row exists for it yet; in that case the image is saved
                // under the id as text, e.g. id 1234 gives "1234".
                if (item.type != -1 || uuid <= 0 || manager.existsInDb(uuid)) {
                    loader.saveThumbnailData(item, image_data);
                } else {
                    loader.saveThumbnail(rawData, "" + uuid, image_data);
                }

                loader.finishTask(this.request, rawData, uuid);

                downloaded = true;
            }
        } while (false);

        if (downloaded) {
            return;
        }

        // no usable image bytes: use the cached icon image or download it
        valid = !TextUtils2.isBlank(url);

        if (valid) {
            ImageData imageData = AppEngine.getInstance().getImageCache().get(url);
            Bitmap rawData = null;

            if (imageData != null) {
                rawData = imageData.getBitmap();
            }

            if (rawData == null || rawData.isRecycled()) {
                // Set before the download starts, because BitmapTaskListener gets this same
                // request and its item will carry the new uuid and type 0.
                if (moved && uuid > 0) {
                    this.request.item.setUuid(uuid);
                    this.request.item.setType(0);
                }

                BitmapTaskListener bmpListener = new BitmapTaskListener(
                        loader, this.request);

                DownloadTask2 req = new DownloadTask2(url, bmpListener);

                EngineManager.getInstance().getTaskManager().addTask(req);
            } else {

                // The item keeps its own immutable copy, not the cache's bitmap object.
                Bitmap bmpCopy = rawData.copy(Bitmap.Config.ARGB_8888, false);
                item.setBitmap(bmpCopy);

                if (item.type != -1 || uuid <= 0 || manager.existsInDb(uuid)) {
                    loader.saveBitmap(item, bmpCopy);
                } else {
                    loader.saveThumbnail(bmpCopy, "" + uuid, null);
                }

                loader.finishTask(this.request, bmpCopy, uuid);
            }
        } else {
            if (item.type == -1) {
                loader.postFinish(this.request);
            } else {
                loader.finishWithoutThumbnail(this.request);
            }
        }
    }

    public void onTaskCreated(BaseTask task) {

    }

    /**
     * A failed request ends the same way as a reply that could not be used.
     */
    public void onTaskFailed(BaseTask task) {
        if (request.item.type == -1) {
            loader.postFinish(this.request);
        } else {
            loader.finishWithoutThumbnail(this.request);
        }
    }

    public void onTaskProgress(BaseTask task) {

    }

    public void onTaskStarted(BaseTask task) {

    }
}
