/*
 * Reports the byte size of ApplicationCache.db inside a given directory as the cache's current
 * size.
 */
package com.tencent.mtt.engine;

import java.io.File;

public class DatabaseFileSize implements CacheSizeSource {

    private String dbDirectory;

    public DatabaseFileSize(String dbDirectory) {
        this.dbDirectory = dbDirectory;
    }

    @Override
    public long getSize() {
        File dbFile = new File(dbDirectory + File.separator + "ApplicationCache.db");
        // File.length returns 0 for a missing file, so an absent database counts as an empty
        // cache.
        return dbFile.length();
    }
}
