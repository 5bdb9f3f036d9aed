/*
 * Thread that installs the prompted skin package away from the calling thread, passing true as
 * installSkin's last argument.
 */
package com.tencent.mtt.engine.skin;

class UpdateDownloadThread extends Thread {
    final UpdatePromptClickListener outer;

    UpdateDownloadThread(UpdatePromptClickListener obj) {
        this.outer = obj;
    }

    @Override
    public void run() {
        outer.outer.mManager.installSkin(outer.outer.skin, outer.outer.folder, outer.outer.fileName, true);
    }
}
