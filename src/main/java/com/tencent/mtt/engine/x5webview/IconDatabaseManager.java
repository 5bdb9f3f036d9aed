/*
 * A lazily created, shared BitmapLoader whose bitmaps are page icons fetched by page URL from the
 * engine's web view wizard. It also opens the wizard's icon database at a given path and closes
 * it.
 */
package com.tencent.mtt.engine.x5webview;

import android.graphics.Bitmap;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BitmapLoader;

public class IconDatabaseManager extends BitmapLoader {
	private static IconDatabaseManager instance;
	
	public static IconDatabaseManager getInstance(){
	  if(instance == null)
		  instance = new IconDatabaseManager();
	  
	  return instance;
	}
	
	@Override
	public Bitmap loadBitmap(String url) {
		return AppEngine.getInstance().getWebViewWizard().getIconForPageUrl(url);
	}

	public void closeIconDb() {
    	AppEngine.getInstance().getWebViewWizard().closeIconDB();		
	}
	
	public void openIconDb(String path) {
    	AppEngine.getInstance().getWebViewWizard().openIconDB(path);		
	}	

}
