/*
 * Coordinates loading of thumbnails for IconItem pages. requestThumbnail and deliverThumbnail
 * create LoadRequest objects and keep them in activeTasks or waitingTasks, with requestThumbnail
 * holding active requests to three. Scheduled requests are passed to a ResultHandler as messages.
 * loadThumbnail tries, in order, a preset site icon, the snapshot file, an online composite for
 * folders, the shared image cache, a download, or an app-icon request. Results are reported
 * through finishTask or finishWithoutThumbnail, which notify callbacks, free the active slot and
 * promote the oldest waiting request. While a thumbnail reloads, the old file sits under a "_bak"
 * name and is then restored or deleted.
 */
package com.tencent.mtt.engine.snapshot;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.cardflow.StartPageView;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.engine.http.NetworkState;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.home.HomePage;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.tab.BrowserTab;
import com.tencent.mtt.tab.HostController;
import com.tencent.smtt.export.interfaces.IX5WebSettings;
import com.tencent.smtt.export.interfaces.IX5WebView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ThumbnailManager
{
	/**
	 * Built lazily by loadSiteIcons on the first getSiteIcon call. Keyed by URL with "&amp;"
	 * unescaped to "&".
	 */
	private HashMap siteIcons = null;
    /**
     * Created together with siteIcons by loadSiteIcons. getSiteIcon rebuilds both maps when either
     * one is null.
     */
    private HashMap siteIconsByUrl = null;
    
    /**
     * Holds the requests being worked on. requestThumbnail adds here only while fewer than three
     * are present. finishTask, finishWithoutThumbnail and cancelTask remove from it, and mutations
     * lock on the list itself.
     */
    private ArrayList activeTasks = new ArrayList();
    /**
     * Holds requests kept back while three are active. startNextWaitingTask takes them in FIFO
     * order from index 0.
     */
    private ArrayList waitingTasks = new ArrayList();
    
    /**
     * Receives what=1 messages from scheduleTask, what=2 from sendTask and LoadRunnable posts from
     * postFinish. clearQueues drops pending what=1 and what=2 messages.
     */
    private Handler handler = null;

    private int getActiveCount(){
    	return activeTasks.size();
    }

    /**
     * The SnapshotManager argument is not stored; only the result handler is created.
     */
    public ThumbnailManager(SnapshotManager manager) {
    	handler = new ResultHandler(this);
    }
    
    
    /**
     * Draws the page into a 128x128 RGB_565 bitmap pre-filled white (-1 is 0xFFFFFFFF). The 0.45
     * scale makes the canvas cover roughly the top-left 284x284 page pixels (128 / 0.45). The
     * result is blurred and passed to SnapshotManager.makeThumbnail. Returns null on
     * OutOfMemoryError or when blurring yields null.
     */
    Bitmap captureThumbnail(IX5WebView p)
    {
        Bitmap bitmap;
        try {
        	bitmap = Bitmap.createBitmap(128, 128, Bitmap.Config.RGB_565);
        	bitmap.eraseColor(-1);	
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}

        Canvas canvas = new Canvas(bitmap);
        canvas.scale(0.45f, 0.45f);
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        p.drawPage(canvas);
        
        Bitmap blurBitmap = BitmapUtils.blur(bitmap);
        Bitmap thumbBitmap;
        // The intermediate bitmaps are recycled only after makeThumbnail has used them.
        if (blurBitmap != null) {
        	thumbBitmap = SnapshotManager.makeThumbnail(blurBitmap);
        	bitmap.recycle();
        	blurBitmap.recycle();
        } else {
        	thumbBitmap = null;
        }
        return thumbBitmap;
    }
    
    /**
     * Active requests are searched first, so a page listed in both lists yields its active
     * request.
     */
    private LoadRequest findTaskByPage(IconItem page)
    {
    	LoadRequest info = findTaskInList(activeTasks, page);
    	if(info == null)
			info = findTaskInList(waitingTasks, page);
    	return info;
    }

    /**
     * Walks the list with an iterator up to position index and removes that element. Returns null
     * for a null list, a negative index, or an index at or beyond the size. It is called only with
     * 0, to pop the oldest waiting request.
     */
    private LoadRequest removeTaskAt(ArrayList list, int index)
    {
        if (list == null || index < 0) 
        	return null;
        
        synchronized (list) {
        	int count = list.size();
        	Iterator it = list.iterator();
        	if(it != null && it.hasNext()){
        		for(int i = 0; i < count && it.hasNext(); i++){
        			LoadRequest item = (LoadRequest)it.next();
        			if(index == i){
            			it.remove();
            			return item;
            		}
        		}
        	}
		}
        
        return null;
    }
    
    /**
     * Matches on the item's uuid, not the IconItem instance, so separate IconItem objects for one
     * page find the same request. The first match wins.
     */
    private LoadRequest findTaskInList(ArrayList list, IconItem page)
    {
        if (list == null || list.size() < 1 || page == null)
            return null;
        synchronized (list) {
        	Iterator it = list.iterator();
        	while(it.hasNext()){
        		LoadRequest task = (LoadRequest)it.next();
        		if(task.item != null && task.item.uuid == page.uuid)
        			return task;
        	}
		}

        
        return null;
    }
    
    /**
     * Encoded bytes are preferred, which avoids re-encoding. The bitmap is used only when there
     * are no bytes and it is not recycled. A blank filename writes nothing.
     */
    void saveThumbnail(Bitmap bitmap, String filename, byte[] data)
    {
        if (TextUtils2.isBlank(filename))
            return;
        
        if(data != null && data.length > 0)
        	FileUtils.saveToSnapshotDir(filename, data);
        else if(bitmap != null && !bitmap.isRecycled())
        	FileUtils.saveSnapshot(filename, bitmap);
    }
    
    /**
     * This is the success path. Every callback gets onIconLoaded with fromType (callers here pass
     * -1). The request then leaves activeTasks, the next waiting request is scheduled, and
     * discardBackup deletes the "_bak" copy that the new thumbnail replaces.
     */
    protected void finishTask(LoadRequest task, Bitmap bitmap, int fromType)
    {
        IconItem page = task.item;
        
        ArrayList callbacks = task.callbacks;
        if (callbacks != null) {
        	Iterator it = callbacks.iterator();
        	while(it.hasNext()){
        		IconLoadCallback callback = (IconLoadCallback)it.next();
        		callback.onIconLoaded(page, bitmap, fromType);
        	}
		}
        
        if(task.item.position > 0 && page.getIndex() < 4) {
			StartPageView view = null;
			
			if(HomePage.hasInstance()) {
				view = StartPageView.getInstance();
			}
		}	
        
        removeTask(activeTasks, task);
        
        startNextWaitingTask();
        
        discardBackup(page);
    }
    
    /**
     * Finds the first equal element with indexOf, then advances the iterator index + 1 times so
     * that remove() deletes exactly that element. For index 2, next() runs three times. An absent
     * request changes nothing.
     */
    private void removeTask(ArrayList list, LoadRequest task){
        if (list == null || task == null) {
            return;
        }
        
        synchronized (list) {
        	int index = list.indexOf(task);
        	Iterator it = list.iterator();
        	if(index != -1 && it != null && it.hasNext()){
        		for(int i = 0; i <= index && it.hasNext();i++){
        			it.next();
        		}
    			it.remove();
    		}
		}
    }
    
    /**
     * Null or duplicate requests are rejected under the list lock, so scheduling one request twice
     * adds it only once.
     */
    private boolean addActiveTask(LoadRequest task)
    {
        boolean result;
        synchronized (activeTasks) {  
            if (task == null || activeTasks.contains(task)) {
                result = false;
            } else {
                result = activeTasks.add(task);
            }
        }
        return result;
    }
    
    /**
     * Pairs the preset titles and URLs with the drawable table by position. The loop stops at the
     * shortest of the five arrays, so with 13 drawables only the first 13 preset entries are used
     * even if the resource arrays are longer.
     */
    private void loadSiteIcons()
    {
    	int imageIds[] = ResourceUtils.getIntArray(R.array.preset_site_uuids);
    	int bookmarkImages[] = ResourceUtils.getIntArray(R.array.preset_site_types);
    	String titles[] = ResourceUtils.getStringArray(R.array.preset_site_titles);
    	String urls[] = ResourceUtils.getStringArray(R.array.preset_site_urls);
    	
    	//load icons
    	int ids[] = {
			R.drawable.speeddial_news,
			R.drawable.speeddial_photos,
			R.drawable.speeddial_facebook,
			R.drawable.speeddial_google,
            R.drawable.speeddial_youtube,
            R.drawable.speeddial_yahoo,
            R.drawable.speeddial_twitter,
            R.drawable.speeddial_espn,
            R.drawable.speeddial_gmail,
            R.drawable.speeddial_wiki,
            R.drawable.speeddial_cricket,
            R.drawable.speeddial_wechat,
            R.drawable.speeddial_wallpaper_from_one,
        };
    	
    	siteIcons = new HashMap();
        siteIconsByUrl = new HashMap();
        
        int minLen = Math.min(Math.min(Math.min(Math.min(titles.length, urls.length), ids.length), imageIds.length), bookmarkImages.length);
        for(int i = 0; i< minLen; i++){
        	int resId = bookmarkImages[i];
        	int imageId = imageIds[i];
        	
        	String url = urls[i].replace("&amp;", "&");
        	//put icons to HashMap
        	SiteIconInfo info = new SiteIconInfo(ids[i], titles[i]);
        	// A later duplicate URL overwrites the earlier entry.
        	siteIcons.put(url, info);

        }
        
        // This entry is added after the loop, so it overrides any preset entry with the same URL.
        siteIcons.put("http://m.flikie.com", new SiteIconInfo(R.drawable.speeddial_photos_411, "Wallpaper"));
    }
    
    /**
     * The request joins activeTasks before the message is sent. getActiveCount therefore counts it
     * during the 100 ms delay before the handler receives the what=1 message.
     */
    void scheduleTask(LoadRequest task) {
        if (task == null)
            return;
        
		addActiveTask(task);
		Message msg = handler.obtainMessage();
		msg.what = 1;
		msg.obj = task;
		handler.sendMessageDelayed(msg, 100L);
    }
    
    private boolean addWaitingTask(LoadRequest task)
    {
        boolean result;
        synchronized (waitingTasks) {
        	 if (task == null || waitingTasks.contains(task)) {
                 result = false;
             } else {
            	 result = waitingTasks.add(task);
             }
		}
       
        return result;
    }
    
    /**
     * Moves the oldest waiting request into the active set, or does nothing when none are waiting.
     */
    private void startNextWaitingTask()
    {
        if (waitingTasks.size() < 1)
            return;
        
        scheduleTask(removeTaskAt(waitingTasks, 0));
    }
    
    /**
     * A statistics report is sent first. Apart from the early app-icon branch for type -1 pages
     * while online, sources are tried in a fixed order and each success returns through
     * finishTask. So a preset site icon wins over a saved snapshot, which wins over any network
     * source.
     */
    void loadThumbnail(LoadRequest task)
    {
        if (task == null || task.item == null) {
            return;
        }
        
        //statistic
        {
            IconItem page = task.item;
            String posName = "点击快链_" + (page.getIndex() + 1);
            StatsReporter.getInstance().report("快链页", posName, page.getUrl(), Long.valueOf(0L));
        }
        
        IconItem page = task.item;
        String urlStr = page.getUrl();
        
        // is it builtin page?
        if (page.type == -1 && NetworkState.isConnected()) {
            if (TextUtils2.isBlank(urlStr))
                finishWithoutThumbnail(task);
            else {
                // initiate a request
                notifyTaskStarted(task);
                IconResponseListener li = new IconResponseListener(this, task);
                AppEngine.getInstance().getAppRequestManager().requestAppIcon(page, li);
            }
            return;
        }
        
        // The category field holds the URL used for the cache lookup and download in step 4.
        String downloadUrl = page.getCategory();
        
        //step 1: load from special site's icon.
        Bitmap bitmap = getSiteIcon(page);
        if (bitmap != null) {
        	page.setBitmap(bitmap);
            finishTask(task, bitmap, -1);
            return;
        }
        
        //step 2: load from internal cache
        bitmap = getCachedThumbnail(page, false);
        if (bitmap != null) {
        	page.setBitmap(bitmap);
            finishTask(task, bitmap, -1);
            return;
        }
        
        //step 3: builtin page is captured online
        if (page.isFolder())
        {
            requestOnlineCapture(task);
            return;
        }
        
        //step 4: download from category url
        if (!TextUtils2.isBlank(downloadUrl))
        	
        {
            notifyTaskStarted(task);
        	
        	boolean finished = false;
            CacheHandle cacheHandle = AppEngine.getInstance().getImageCache();
            ImageData imgData = null;
            if (cacheHandle != null) {
            	imgData = cacheHandle.get(downloadUrl);
            	
                if (imgData != null) {
                	bitmap = imgData.getBitmap();
                }
                
                if (bitmap != null && !bitmap.isRecycled()) {
                	// The cached bitmap is copied, so the page holds its own immutable ARGB_8888
                	// bitmap apart from the cache's instance.
                	Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
                	page.setBitmap(copy);
                	
                	// The cached encoded bytes are written as the snapshot file, so the image is
                	// not re-encoded.
                	byte[] bytes = imgData.getEncodedBytes(downloadUrl);
                    saveThumbnailData(page, bytes);
                	
                    finishTask(task, copy, -1);
                    finished = true;
                }
            }
     
            if (!finished) {
            	BitmapTaskListener listener = new BitmapTaskListener(this, task);

            	DownloadTask2 newTask = new DownloadTask2(downloadUrl, listener);

            	EngineManager.getInstance().getTaskManager().addTask((BaseTask) newTask);

                // For type -1 pages, the current browser tab is captured if its URL equals the
                // page URL exactly. Otherwise the request is ended without a thumbnail.
                if (page.getType() == -1) {
                    // try to capture from the currently active page
                    PageManager pm = AppEngine.getInstance().getPageManager();
                    BrowserTab tab;
                    
                    if(pm != null){
                		HostController controller = pm.getPageView().getCurrentTab();
                		
                		if (controller instanceof BrowserTab) {
                			tab = (BrowserTab)controller;
                			
                			String fullUrl = tab.getBrowserCore().getUrl();
                			
                			if (page.getUrl().equals(fullUrl)) {
                				Bitmap capture =  tab.captureThumbnail();
                				if (capture != null) {
                					page.setBitmap(capture);
                					saveBitmap(page, capture);
                					finishTask(task, capture, -1);	
                					return;
                				}
                			}
                    	}
                    }
                	
                    finishWithoutThumbnail(task);	
                }
            }
        }
        else {
            notifyTaskStarted(task);
            IconResponseListener listener = new IconResponseListener(this, task);
            AppEngine.getInstance().getAppRequestManager().requestAppIcon(page, listener);
        }  
    }
    
    /**
     * Runs the request's LoadRunnable on the handler's thread instead of the caller's.
     */
    void postFinish(LoadRequest m)
    {
		LoadRunnable r = new LoadRunnable(this, m);
		handler.post(r);
    }
    
    /**
     * Loads the page URL in an offscreen X5 WebView sized 320x480. The SnapshotWebViewClient
     * captures the page and ends the request when loading finishes. App cache and databases use
     * the app's private "appcache" and "databases" directories, and day or night mode follows the
     * night-mode setting.
     */
    protected void captureWebPage(LoadRequest m) {
		String url = m.item.url;

		Context context = AppEngine.getInstance().getContext();
		SnapshotWebViewClient client = new SnapshotWebViewClient(this, m);
		
		ThumbnailWebViewCallback callback = new ThumbnailWebViewCallback(this, context);

		IX5WebView view = AppEngine.getInstance().getWebViewWizard().createWebview(context,callback);
		
		if(view != null) {
			IX5WebSettings settings = view.getSettings();
			settings.setJavaScriptEnabled(true);
			settings.setAppCacheEnabled(true);
			settings.setDatabaseEnabled(true);
			settings.setDomStorageEnabled(true);
			settings.setAppCacheMaxSize(Long.MAX_VALUE);
			
			boolean isDayModel = (AppEngine.getInstance().getSettings().isNightMode() == false);
			settings.setDayOrNight(isDayModel);
			
			final String appCacheDir = context.getDir("appcache", Context.MODE_PRIVATE).getPath();
            final String databaseDir = context.getDir("databases", Context.MODE_PRIVATE).getPath();
            
			settings.setAppCachePath(appCacheDir);
			settings.setDatabasePath(databaseDir);
			
			view.setWebViewClient(AppEngine.getInstance().getWebViewWizard().createWebViewClient(client));
			view.onSizeChanged(320, 480, 0, 0);
			view.loadUrl(url);
		}		
	}
    
    /**
     * Looks up the item URL as an exact string in the preset table. Returns null for folders,
     * blank or unknown URLs, or a resource id of zero or less.
     */
    public Bitmap getSiteIcon(IconItem item)
    {
        if (item == null)
            return null;
        
        if (item.isFolder()) {
            return null;
        }
        
        if (siteIcons == null || siteIconsByUrl == null){
            loadSiteIcons();
        }
        
        int bookmarkResId = -1;
        
        String urlStr = item.getUrl();
        if (TextUtils2.isBlank(urlStr))
            bookmarkResId = -1;
        else {
        	  SiteIconInfo value = (SiteIconInfo)siteIcons.get(urlStr);
              if (value != null) {
            	  bookmarkResId = value.iconResId;
              }
        }
        
        return  (bookmarkResId > 0) ? ResourceUtils.getBitmap(bookmarkResId) : null;
    }
    
    private void restoreBackupFile(IconItem page)
    {
        if (page == null)
            return;
        
        String filename = page.getFileName();
        File file = FileUtils.findSnapshotFile(filename + "_bak");
        if (file != null && file.exists())
            file.renameTo(new File(FileUtils.getSnapshotCacheDir(), filename));
    }
    
    /**
     * Reads the snapshot file named after the page. With allowBookmarkFallback, the preset site
     * icon is returned when no file loads; getThumbnail passes true.
     */
    protected Bitmap getCachedThumbnail(IconItem page, boolean allowBookmarkFallback)
    {
        if (page == null)
            return null;
        
        Bitmap r = FileUtils.loadBitmapByName(page.getFileName());
        
        if (allowBookmarkFallback && r == null)
            r = getSiteIcon(page);
        
        return  r;
    }
    
    
    /**
     * Forgets every queued request and drops pending what=1 and what=2 messages. Downloads or
     * WebViews already started are not touched here.
     */
    protected void clearQueues()
    {
    	synchronized (activeTasks) {
    		activeTasks.clear();
		}
    	synchronized (waitingTasks) {
    		waitingTasks.clear();
		}
    	handler.removeMessages(1);
    	handler.removeMessages(2);
    }
    
	/**
	 * Unlike scheduleTask, this sends at once and does not add the request to activeTasks.
	 */
	protected void sendTask(LoadRequest item) {
		Message msg = new Message();
		msg.what = 2;
		msg.obj = item;
		handler.sendMessage(msg);
	}
    
    /**
     * Changes only the lists. An active request is removed and its slot passed to the next waiting
     * one; a waiting request is simply removed.
     */
    public void cancelTask(IconItem page)
    {
        if (page == null)
            return;
        
        LoadRequest task = findTaskInList(activeTasks, page);
        if (task != null) {
                removeTask(activeTasks, task);

                startNextWaitingTask();
            
            return;
        }
        
        task = findTaskInList(waitingTasks, page);
        if (task != null) {
        	removeTask(waitingTasks, task);
            return;
        }
    }
    
    protected void saveBitmap(IconItem page, Bitmap bitmap)
    {
        if (bitmap == null || page == null) {
            return;
        }
        
        String fileName = page.getFileName();
        FileUtils.saveSnapshot(fileName, bitmap);
    }
    
    /**
     * With a bitmap, the old file is deleted and any listed request cancelled before saving and
     * notifying the callback directly. Without one, the current file is renamed to "_bak" and a
     * new request goes to the handler. Success later discards the backup and failure restores it.
     */
    protected void deliverThumbnail(IconItem page, Bitmap bitmap, IconLoadCallback callback)
    {
        if (page == null) {
            return;
        }
        
        if (bitmap != null) {
            deleteThumbnail(page);
            
            saveBitmap(page, bitmap);
            
            if (callback != null)
                callback.onIconLoaded(page, bitmap, -1);
        } else {
            backupThumbnail(page);
            LoadRequest task = new LoadRequest(this, page, callback);
            sendTask(task);
        }
    }

    /**
     * Joins an existing request for the same page (matched by uuid) by adding the callback.
     * Otherwise it creates a request and schedules it, or queues it when three are already active.
     */
    protected void requestThumbnail(IconItem page, final IconLoadCallback callback)
    {
        if (page == null)
            return;
        
        LoadRequest task = findTaskByPage(page);
        if (task != null) {
            task.addCallback(callback);      
        } else {
        	 task = new LoadRequest(this, page, callback);

            if (getActiveCount() >= 3) {
                addWaitingTask(task);
            } else {
            	scheduleTask(task);
            }
        }
    }    
    
    /**
     * The bitmap already set on the page is the fallback when data is null or empty.
     */
    protected void saveThumbnailData(IconItem page, byte[] data)
    {
        if (page == null)
            return;
        
        String filename = page.getFileName();
        Bitmap bitmap = page.getBitmap();
        saveThumbnail(bitmap, filename, data);
    }
    
    protected boolean hasThumbnailFile(IconItem page) {
	        if (page == null)
	            return false;
	        return FileUtils.hasSnapshot(page.getFileName());
	}
    
    protected Bitmap getThumbnail(IconItem page)
    {
       return getCachedThumbnail(page, true);
    }
    
    /**
     * Also removes any listed request for the page through cancelTask.
     */
    protected void deleteThumbnail(IconItem page){
        if (page == null)
            return;
        FileUtils.deleteSnapshot(page.getFileName());
        cancelTask(page);
    }
    
    
    /**
     * Always takes the reload path of deliverThumbnail, which backs up the current file first.
     */
    protected void requestThumbnailAsync(IconItem page, IconLoadCallback callback)
    {
        deliverThumbnail(page, null, callback);
    }
    
    protected void backupThumbnail(IconItem page)
    {
        if (page == null)
            return;
        
        String filename = page.getFileName();
        File file = FileUtils.findSnapshotFile(filename);
        if (file != null && file.exists())
            file.renameTo(new File(FileUtils.getSnapshotCacheDir(), filename + "_bak"));
    }
    
    /**
     * Also runs cancelTask, so any other request still listed for the page is removed and, if it
     * was active, its slot is passed on.
     */
    protected void discardBackup(IconItem page)
    {
        if (page == null)
            return;
        
        FileUtils.deleteSnapshot(page.getFileName() + "_bak");
        cancelTask(page);
    }
    

    /**
     * Only folders get a CompositeIconTask on the engine's task manager; anything else ends
     * without a thumbnail.
     */
    private void requestOnlineCapture(LoadRequest m)
    {
        if (m == null || m.item == null || !m.item.isFolder()) {
            finishWithoutThumbnail(m);
            return;
        }
        
        notifyTaskStarted(m);
        CompositeIconTask task = new CompositeIconTask(this, m);
        
        EngineManager.getInstance().getTaskManager().addTask(task);        
    }
    
    /**
     * Calls onIconFailed with the item on every registered callback when network work for the
     * request begins.
     */
    private void notifyTaskStarted(LoadRequest task) {
        if (task == null || task.callbacks == null)
            return;
        
        for (Object o : task.callbacks) {
            IconLoadCallback callback = (IconLoadCallback)o;
            callback.onIconFailed(task.item);
        }
    }
    
    /**
     * This is the failure path. It restores the backup, sends onIconCancelled to each callback,
     * frees the active slot and promotes the next waiting request. m must be non-null.
     */
    final void finishWithoutThumbnail(LoadRequest m)
    {
        IconItem page = m.item;
        restoreBackupFile(page);
        
        //notify callbacks
        if (m.callbacks != null){
        	Iterator it = m.callbacks.iterator();
        	while(it.hasNext()){
        		((IconLoadCallback)it.next()).onIconCancelled(page);
        	}
		}
        
        removeTask(activeTasks, m);
        
        startNextWaitingTask();
    }


}
