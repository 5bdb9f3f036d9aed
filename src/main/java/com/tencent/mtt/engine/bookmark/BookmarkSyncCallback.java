/*
 * BookmarkSyncManager calls these on each registered listener after sync replies.
 */
package com.tencent.mtt.engine.bookmark;

/**
 *
 * 书签同步请求得到应答后需要得到通知的接口，成功和失败分别回调
 *
 */
public interface BookmarkSyncCallback {
	public void onSuccess();
	public void onFailure();
}
