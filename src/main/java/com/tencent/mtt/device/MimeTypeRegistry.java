/*
 * Resolves a file extension to a MIME type by checking two built-in overrides before the platform
 * MimeTypeMap; the singleton is created lazily on first use.
 */
package com.tencent.mtt.device;

import android.webkit.MimeTypeMap;

import java.util.HashMap;

public class MimeTypeRegistry {

    private HashMap extensionMap = new HashMap();

    private static MimeTypeRegistry instance;

    private MimeTypeRegistry() {

    }

    public static MimeTypeRegistry getInstance() {
        if (instance == null) {
            instance = new MimeTypeRegistry();
            instance.extensionMap.put("3gp", "video/3gpp");
            instance.extensionMap.put("chm", "text/plain");
        }

        return instance;
    }

    public String getMimeType(String extension) {
        String mimeType;
        if (extension != null && extension.length() > 0) {
            mimeType = (String) extensionMap.get(extension.toLowerCase());
            if (mimeType != null) {
                return mimeType;
            }
        }

        // Reached on a miss or on an empty or null extension; the platform lookup gets the
        // extension as passed, not lowercased.
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return mimeType;
    }

}
