/*
 * Pair of callbacks reporting whether a single file deletion succeeded or failed.
 */
package com.tencent.mtt.engine.download;

import java.io.File;

public interface FileDeleteCallback
{
    void onDeleted(File file);

    void onDeleteFailed(File file);
}
