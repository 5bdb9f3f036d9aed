/*
 * Supplies image bytes and streams from the engine's image cache, decodes streams into bitmaps,
 * and copies a bundled ApplicationCache.db asset into the app's private "appcache" directory.
 * getStream forwards to getResourceStream, and the in-memory stream it returns can be passed
 * straight to decodeStream. decodeStream turns an OutOfMemoryError into a null result instead of
 * letting it propagate. copyAppCacheDb runs only while FirstStartManager flag 32 is clear, and it
 * sets that flag after a successful copy.
 */
package com.tencent.mtt.engine.x5webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mtt.device.AssetUtils;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.ui.FirstStartManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppCacheHelper
{
    /**
     * Returns null for a null stream or when decoding runs out of memory; otherwise returns
     * whatever BitmapFactory.decodeStream gives, which can itself be null for undecodable data.
     */
    public static Bitmap decodeStream(InputStream stream)
    {
        Bitmap bitmap = null;
        if(stream == null)
            return null;
        try
        {
        	bitmap = BitmapFactory.decodeStream(stream);
            return bitmap;
        }
        catch(OutOfMemoryError oomerror)
        {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * A null name, a missing image cache and a missing entry all give null; otherwise the cached
     * bytes are wrapped in a ByteArrayInputStream, so reading it needs no I/O.
     */
    public static InputStream getResourceStream(String name)
    {
        if(name == null)
        {
            return null;
        } else
        {
        	// The stream comes from the browser's resource cache (the image cache), looked up by name.
        	byte[] data = AppEngine.getInstance().getImageCache() == null ? null : AppEngine.getInstance().getImageCache().getBytes(name);
        	InputStream resStream = data == null ? null : new ByteArrayInputStream(data);
        	return resStream;
        }
    }

    /**
     * The url is used as the cache key unchanged; nothing is parsed or fetched over the network.
     */
    public static InputStream getStream(String url)
    {
        return getResourceStream(url);
    }

    /**
     * Returns true only when the asset was opened and copied completely; an IOException, a null
     * asset stream or a missing appcache directory gives false.
     */
    public static boolean copyAppCacheDb()
    {
        if(!FirstStartManager.isFlagClear(32))
        	return false;
        Context context = AppEngine.getInstance().getContext();
        // The "webviewCache" directory under the cache dir is created if absent, but nothing is
        // written into it here.
        File file = new File(context.getCacheDir(), "webviewCache");
    	FileOutputStream output= null;
    	File AppCacheDir = AppEngine.getInstance().getContext().getDir("appcache", Context.MODE_PRIVATE);
    	if(AppCacheDir == null)
    		return false;
    	String AppCacheDir_path = AppCacheDir.getPath();
    	// The trailing slash lets the database file name be appended by plain concatenation.
    	if(!AppCacheDir_path.endsWith("/"))
    		AppCacheDir_path = AppCacheDir_path + "/";
        String filename = AppCacheDir_path + "ApplicationCache.db";
        File file_appcache = new File(AppCacheDir_path);
        try
        {
        	if(!file.exists())
        		file.mkdirs();
        	if(!file_appcache.exists())
        		file_appcache.mkdir();
            File dbFile = new File(filename);
            // Any existing database is deleted and replaced by a fresh empty file before the copy
            // starts.
            if(dbFile.exists())
                dbFile.delete();
            dbFile.createNewFile();
            output = new FileOutputStream(dbFile);
            InputStream input = AssetUtils.getAssets().open("webkit/ApplicationCache.db");
            if(input != null)
            {
                // Copies in 8192-byte chunks until read returns -1; each write uses count, so a
                // short final read writes only the bytes actually read.
                byte buffer[] = new byte[8192];
                int count = input.read(buffer);
                while(count != -1) 
                {
                	output.write(buffer, 0, count); 
                	count = input.read(buffer);
                } 
                output.flush();
                input.close();
                output.close();
                // The flag is set only after the whole copy, so a failure earlier leaves it clear
                // and a later call tries again.
                FirstStartManager.addFlags(32);
                return true;
            }
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            // The output is closed again here on every path; a return false from this finally
            // block replaces any pending return true.
            if(output != null)
            {
                try
                {
                    output.close();
                }
                catch(IOException closeError)
                {
                    closeError.printStackTrace();
                    return false;
                }
            }
        }
        return false;
    }
}
