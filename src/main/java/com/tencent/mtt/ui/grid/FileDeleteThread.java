/*
 * Background thread that removes a skin's directory after the skin manager has deleted the skin,
 * so the recursive file deletion runs off the calling thread.
 */
package com.tencent.mtt.ui.grid;

import com.tencent.mtt.device.FileUtils;

import java.io.File;
import java.io.IOException;

class FileDeleteThread extends Thread
{
    final SkinWindow window;
    final String path;

    FileDeleteThread(SkinWindow window, String path)
    {
        this.window = window;
        this.path = path;
    }

    @Override
    public void run()
    {
        try
        {
            File dir = new File(this.path);
            if (dir != null)
                if (dir.exists())
                    FileUtils.deleteDirectory(dir);
        }
        catch (IOException e)
        {
            // An I/O failure is only printed, and the directory may stay on disk.
            e.printStackTrace();
        }
    }
}
