/*
 * Viewer notifications: onPrepared after the broken-image layout is built, and onImageLoaded after
 * a successful load.
 */
package com.tencent.mtt.ui.imageviewer2;

public abstract interface ViewerCallback {
    
    public abstract void onPrepared();

    public abstract void onImageLoaded();
}
