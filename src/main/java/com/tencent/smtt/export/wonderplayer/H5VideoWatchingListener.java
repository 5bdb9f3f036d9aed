/*
 * Declares the callback a video player uses to read and save how far into a given video URL the
 * viewer last watched.
 */
package com.tencent.smtt.export.wonderplayer;

public interface H5VideoWatchingListener
{
	/**
	 * 获取上次观看时间.
	 * 
	 * @param url 视频URL
	 * 
	 * @return 上次或当前观看时间.
	 */
	abstract public int getLastPlayTime(String url);

	/**
	 * 设置观看时间.
	 * 
	 * @param url 视频URL
	 * @param milliTime 当前观看时间.
	 * @return true设置成功，false设置失败.
	 */
	abstract public boolean setLastPlayTime(String url, int milliTime);
}
