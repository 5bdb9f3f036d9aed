/*
 * Stand-in written for this project for the crash-report SDK's upload handler (outside code that posts
 * reports to the maker's server; not served by a registry). The stand-in uploads nothing.
 */
package com.tencent.feedback.upload;

import android.content.Context;

public class UploadHandler {

    private final Context context;

    public UploadHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
