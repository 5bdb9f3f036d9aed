/*
 * Static helpers built around one Activity saved by init, which also creates a storage folder
 * under external storage. readFile, getMediaStoreFile, openInputStream and openOutputStream all
 * use that Activity's ContentResolver, so init must run before any of them or they fail on a null
 * Activity. getFullFilePath turns a bare media path into a content URI string, and the remaining
 * methods check strings and whether external storage is mounted.
 */
package com.tencent.smtt.html5.sdk;

import android.app.Activity;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public class SDKUtil {
	static Activity activity = null;
	static File storagePath;
	public static void init(Activity act){
		activity = act;
		String path = Environment.getExternalStorageDirectory()
		.getAbsolutePath()+"/Tencent/ADRBrowser/";
		storagePath = new File(path);
		storagePath.mkdirs();		
	}
	
	public static File getStorageDirectory(){
		return storagePath;
	}
	
    /**
     * Reads the whole stream in 1024-byte chunks into memory. Any exception is printed and turns
     * into a null result, so callers must treat null as a failed read.
     */
    public static byte[] readFile(Uri aFileName){
    
		try {
			    InputStream fis = activity.getContentResolver().openInputStream(aFileName);
			    ByteArrayOutputStream ous = new ByteArrayOutputStream();
			    byte[] buffer = new byte[1024];
			    int read = 0;
			    while((read=fis.read(buffer))!=-1){
			        ous.write(buffer, 0, read);
			    }
			    ous.close();
			    fis.close();
			    return ous.toByteArray();
        } catch (Exception e) {
			e.printStackTrace();
			try{
				  return null;
					
			}catch(Exception e2){
			}
		}
        
             return null;
    }
    
    public static String getFullFilePath(String filepath){
    	String str = filepath;
    	if(str!=null){
    		String local = str.toLowerCase();
    		int index = local.indexOf("://");
    		if(index<=0) 
    		{    
    			if(local.startsWith("/media/"))	str = "content:/" + str;
    			else
    			str = "content://media" + str;
    		}
    	}
    	return str;
    }
    
    /**
     * Inserts an external audio row whose title and date are both the current time in milliseconds
     * and whose data column is the given path. It returns whatever Uri the resolver's insert gives
     * back.
     */
    public static Uri getMediaStoreFile(String aFileName){
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, String.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.Audio.Media.DATE_ADDED, System.currentTimeMillis());
        values.put(MediaStore.MediaColumns.DATA, aFileName);
        Uri audioUri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        
        return audioUri;
    
    }
    
    public static InputStream openInputStream(Uri aFileName)throws FileNotFoundException{
    	return activity.getContentResolver().openInputStream(aFileName);
    }
    
    public static OutputStream openOutputStream(Uri aFileName)throws FileNotFoundException{
    	return activity.getContentResolver().openOutputStream(aFileName);
    }
    
	  public static boolean IsEmptyString(String str)
      {
          return str == null || str.equals("");
      }
	  
	  public static boolean isSDAvailable(){
		  return android.os.Environment.getExternalStorageState().equals(
		    	android.os.Environment.MEDIA_MOUNTED);
	  }
}
