/*
 * Watches one directory and, when an entry is created in it, sends message 0 to the owning
 * FileSystemWindow's refreshHandler. Masking with ALL_EVENTS lets a created subdirectory match
 * CREATE too.
 */
package com.tencent.mtt.ui;

import android.os.FileObserver;

public class FileSystemWindow$SDCardListener extends FileObserver {
    final FileSystemWindow owner;

    /**
     * 初始化文件变化监听器
     * @param path   要监听的目录路径
     */
    public FileSystemWindow$SDCardListener(FileSystemWindow window, String path) {
        super(path);
        this.owner = window;
    }

    @Override
    public void onEvent(int event, String path) {
        switch (event & FileObserver.ALL_EVENTS) {
            case FileObserver.CREATE:
                owner.refreshHandler.sendEmptyMessage(0);
                break;
            default:
        }
    }

}
