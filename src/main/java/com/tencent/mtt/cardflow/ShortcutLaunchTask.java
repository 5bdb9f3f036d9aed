/*
 * Builds and installs a home-screen shortcut for an item in the card stack. Title, bitmap, address
 * and id are gathered the same way as in ShortcutLaunchRunnable, and the result goes to
 * ShortcutHelper.installShortcut.
 */
package com.tencent.mtt.cardflow;

import android.graphics.Bitmap;

import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.intent.ShortcutHelper;
import com.tencent.mtt.image.model.ImageData;

class ShortcutLaunchTask implements Runnable {
    final CardStackView owner;
    final AppIconView item;

    ShortcutLaunchTask(final CardStackView owner, final AppIconView item) {
        super();
        this.owner = owner;
        this.item = item;
    }

    public void run() {
        int id = -1;
        IconItem iconItem = this.item.getItem();
        String url = iconItem.getUrl();
        String title = iconItem.getTitle();
        Bitmap bitmap = null;
        // The -1 in id doubles as the type tested here, so type -1 items skip every bitmap lookup;
        // other items fall back from their own bitmap to the thumbnail and then to the image cache
        // entry for their category.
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
        // Address rewrites: the app center start page gets the installed fragment, type 1 becomes
        // an app address, and type 2 becomes an add-on address only when its package name isn't
        // blank.
        if("qb://appcenter/startpage".equals(url)) {
            url = "qb://appcenter/startpage#installed";
        }
        else if(type == 1) {
            url = "qb://app/" + iconItem.getPackageName();
        }
        else if(type == 2 && !TextUtils2.isBlank(iconItem.getPackageName())) {
            url = "qb://addon/" + iconItem.getPackageName();
        }

        // The id stays -1 only for type -1 items.
        if(type != -1) {
            id = iconItem.getUuid();
        }

        ShortcutHelper.installShortcut(url, title, bitmap, id, false);
    }
}
