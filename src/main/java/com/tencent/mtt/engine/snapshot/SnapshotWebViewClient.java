/*
 * Drives one offscreen page load for a LoadRequest and turns it into a thumbnail. When the page
 * finishes, it captures the page through ThumbnailManager.captureThumbnail only if no snapshot
 * file exists or the saved one looks blank. It then saves the capture and reports success;
 * otherwise, or if capture fails, the request ends without a thumbnail. An error during loading
 * ends the request at once, and the later finish only destroys the view. The WebView is destroyed
 * in every finish branch where it is non-null.
 */
package com.tencent.mtt.engine.snapshot;

import android.graphics.Bitmap;

import com.tencent.mtt.device.FileUtils;
import com.tencent.smtt.export.interfaces.IX5WebView;
import com.tencent.smtt.export.proxy.ProxyWebViewClient;

class SnapshotWebViewClient extends ProxyWebViewClient
{
	public LoadRequest task;
	/**
	 * Set by onReceivedError. It tells onPageFinished not to capture, because the request has
	 * already been ended.
	 */
	private boolean errorOccurred = false;
	
	final ThumbnailManager manager;
	
	public SnapshotWebViewClient(ThumbnailManager manager, LoadRequest task) {
		super();
		
		this.manager = manager;
		this.task = task;
		errorOccurred = false;
	}

	/**
	 * A capture is set on the item, written to its snapshot file and reported with fromType -1. A
	 * null capture ends the request without a thumbnail.
	 */
	private void captureAndFinish(IX5WebView view){
		if (view != null) {
			Bitmap bitmap = manager.captureThumbnail(view);
			
			if (bitmap != null) {
				task.item.setBitmap(bitmap);
				manager.saveBitmap(task.item, bitmap);
				
				manager.finishTask(task, bitmap, -1);
			} else {
				manager.finishWithoutThumbnail(task);
			}
		}
	}
	
	@Override
	public void onPageFinished(final IX5WebView view, int navigationType, int loadType, final String url)
	{
		super.onPageFinished(view, navigationType, loadType, url);
		
		//如果已经截图 就算错误也不再截图
		if (view != null && (!manager.hasThumbnailFile(task.item) || isBlankBitmap(FileUtils.loadBitmapByName(task.item.getFileName())))) {
			if (errorOccurred) {
				view.destroy();
				return;
			}
			
			captureAndFinish(view);

			view.destroy();
		} else {
			manager.finishWithoutThumbnail(task);
			if (view != null) {
				view.destroy();
			}
		}
	}

	/**
	 * Returns true (blank) when every sampled pixel equals the centre pixel, and also for a null
	 * bitmap or one only 1 pixel wide or high. It samples 8 points on each diagonal and on the two
	 * centre lines, a ninth of the size apart. For 128x128 the step is 14: the first diagonal
	 * visits (14,14) to (112,112), and the second starts at x=114 and falls to x=16.
	 */
	private boolean isBlankBitmap(Bitmap bitmap)
	{
		
		if (bitmap != null)
		{
			//假设截图是自己竖着+横着划过去，都是同一个颜色的情况下，认为是错误的
			final int w = bitmap.getWidth();
			final int h = bitmap.getHeight();
			if( w > 1 && h > 1)
			{
				// This is integer division, so for sizes below 9 the step is 0 and every point of
				// a line repeats its start point.
				int step_w = w / 9;
				int step_h = h / 9;
				int centerColor = bitmap.getPixel(w / 2, h / 2);
				
				int x,y;
				//左上到右下的对角线，8个点
				x = step_w;
				y = step_h;
				for( int i = 0; i < 8; i++ )
				{
					int color = bitmap.getPixel(x, y);
					if( color != centerColor )
					{
						return false;
					}
					else
					{
						x += step_w;
						y += step_h;
					}
				}
				
				//右上到左下的对角线，8个点
				x = w - step_w;
				y = step_h;
				for( int i = 0; i < 8; i++ )
				{
					int color = bitmap.getPixel(x, y);
					if( color != centerColor )
					{
						return false;
					}
					else
					{
						x -= step_w;
						y += step_h;
					}
				}
				
				//竖向中线和横向中线，各8个点
				x = w / 2;
				y = step_h;
				for( int i = 0; i < 8; i++ )
				{
					int color = bitmap.getPixel(x, y);
					if( color != centerColor )
					{
						return false;
					}
					else
					{
						y += step_h;
					}
				}
				x = step_w;
				y = h / 2;
				for( int i = 0; i < 8; i++ )
				{
					int color = bitmap.getPixel(x, y);
					if( color != centerColor )
					{
						return false;
					}
					else
					{
						x += step_w;
					}
				}
			}
		}
		
		return true;
	}

	@Override
	public void onPageFrameFinished(IX5WebView view) {
		super.onPageFrameFinished(view);
	}

	@Override
	public void onPageStarted(IX5WebView view, int navigationType, int loadType, String url,
			Bitmap favicon) {
		super.onPageStarted(view, navigationType, loadType, url, favicon);
	}

	@Override
	public void onReceivedError(IX5WebView view, int errorCode, String description,
			String failingUrl) {
		// The request is finished here, before the page-finished callback arrives.
		errorOccurred = true;
		manager.finishWithoutThumbnail(task);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}

	@Override
	public void onUrlChange(String oldUrl, String newUrl) {
		super.onUrlChange(oldUrl, newUrl);
	}
	
	/**
	 * Returning false lets the WebView follow redirects itself, so the page that finally loads is
	 * the one captured.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(IX5WebView view, String url) {
		return false;
	}
}
