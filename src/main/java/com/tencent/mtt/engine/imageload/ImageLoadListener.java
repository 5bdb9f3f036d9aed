/*
 * Callbacks come on the loading thread, with progress calls arriving before the final completed or
 * failed call.
 */
package com.tencent.mtt.engine.imageload;

/** Told how an image download goes: progress in percent, then completed or failed. */
public interface ImageLoadListener {
	void onLoadFailed(String imageUrl);

	void onLoadCompleted(String imageUrl, int flags);

	void onLoadProgress(String imageUrl, int progress);
}
