/*
 * Watches one directory for file-system events. When an entry is created in it, sends message 0 to
 * the owning FileSystemView's refreshHandler; every other event is ignored.
 */
package com.tencent.mtt.ui;

import android.os.FileObserver;

public class FileSystemView$SDCardListener extends FileObserver {
    final FileSystemView owner;

    /**
     * 初始化文件变化监听器
     * @param path   要监听的目录路径
     */
    public FileSystemView$SDCardListener(FileSystemView view, String path) {
        super(path);
        this.owner = view;
    }

    @Override
    public void onEvent(int event, String path) {
        // Masking with ALL_EVENTS strips flag bits, so a created subdirectory still matches
        // CREATE.
        switch (event & FileObserver.ALL_EVENTS) {
            case FileObserver.CREATE:
                owner.refreshHandler.sendEmptyMessage(0);
                break;
            default:
        }
    }

}
