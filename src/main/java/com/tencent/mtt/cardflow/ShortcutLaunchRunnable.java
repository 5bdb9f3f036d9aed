/*
 * Installs a home-screen shortcut for one start-page item. It gathers the item's title, an icon
 * bitmap and an id, rewrites the address for some item types, and passes everything to
 * ShortcutHelper.installShortcut on whatever thread runs it.
 */
package com.tencent.mtt.cardflow;

import android.graphics.Bitmap;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.intent.ShortcutHelper;
import com.tencent.mtt.image.model.ImageData;

class ShortcutLaunchRunnable implements Runnable {
    final StartPageView controller;
    final AppIconView item;

    ShortcutLaunchRunnable(final StartPageView controller, final AppIconView item) {
        super();
        this.controller = controller;
        this.item = item;
    }

    public void run() {
        int id = -1;
        IconItem iconItem = this.item.getItem();
        String url = iconItem.getUrl();
        String title = iconItem.getTitle();
        Bitmap bitmap = null;
        // id is still -1 at this point, so type -1 items get no bitmap; other items try their own
        // bitmap, then the snapshot thumbnail, then the image cache entry keyed by category.
        if(iconItem.getType() != id) {
            bitmap = iconItem.getBitmap();
            if(bitmap == null || bitmap.isRecycled()) {
                bitmap = AppEngine.getInstance().getSnapshotManager().getThumbnail(iconItem);
                if(bitmap == null && !TextUtils2.isBlank(iconItem.category)) {
                    ImageData imageData = AppEngine.getInstance().getImageCache().get(iconItem.category);
                    if(imageData != null) {
                        bitmap = imageData.getBitmap();
                    }
                }
            }
        }

        int type = iconItem.getType();
        // The app center start-page address gets the installed fragment added, type 1 gets an app
        // address built from the package name, type 2 gets an add-on address when its package name
        // isn't blank, and every other item keeps its URL.
        if("qb://appcenter/startpage".equals(url)) {
            url = "qb://appcenter/startpage#installed";
        }
        else if(type == 1) {
            url = "qb://app/" + iconItem.getPackageName();
        }
        else if(type == 2 && !TextUtils2.isBlank(iconItem.getPackageName())) {
            url = "qb://addon/" + iconItem.getPackageName();
        }

        // Only type -1 leaves id at -1; every other type passes its uuid.
        if(type != -1) {
            id = iconItem.getUuid();
        }

        ShortcutHelper.installShortcut(url, title, bitmap, id, false);
    }
}
