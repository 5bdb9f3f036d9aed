/*
 * Finds Android asset paths through the context held by AppEngine, preferring a copy under the
 * "zh/" asset folder when one can be opened.
 */
package com.tencent.mtt.device;

import android.content.Context;
import android.content.res.AssetManager;

import com.tencent.mtt.engine.AppEngine;

import java.io.InputStream;

public class AssetUtils {
    public static AssetManager getAssets() {
    	return AppEngine.getInstance().getContext().getAssets();
    }
	
	/*
	 * Returns the "zh/" asset path if such an asset can be opened, else the given path.
	 */
	public static String resolveAssetPath(String srcPath) {
		InputStream is = null;
		String resolvedPath = srcPath;
		
		Context context = AppEngine.getInstance().getContext();
		
		if (null == context) {
			return resolvedPath;
		}

		// Existence is tested by opening the asset: a stream means it exists, so it is closed and
		// the prefixed path kept, e.g. "a.png" gives "zh/a.png"; any open failure is swallowed and
		// srcPath returned.
		String path = "zh/" + srcPath;
		try {
			is = context.getAssets().open(path);
            if (null != is) {
            	is.close();
            	is = null;
            	resolvedPath = path;
            }
		} catch (Exception e) {
		} finally {
			if (null != is) {
				try {
                    is.close();
                } catch (Exception e) {
                }
				is = null;
			}
		}
		
		return resolvedPath;
	}
}
