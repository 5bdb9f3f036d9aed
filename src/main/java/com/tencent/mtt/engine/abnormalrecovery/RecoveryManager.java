/*
 * Keeps open pages recoverable by writing each page's Jce state to a numbered file in a
 * data-directory folder, plus a "commonData" file holding a current index and a status.
 * getInstance builds the singleton and runs init, which may delete stale files and reads
 * commonData into pageState. The first restorePages, saveCommonData or checkRecovery then loads
 * every page file once and deletes the folder's contents. commonState tracks the running session
 * and is written back to commonData, while pageState holds what the previous session left. Page
 * writes, restores and cleanups are posted as messages to RecoveryHandler.
 */
package com.tencent.mtt.engine.abnormalrecovery;

import android.os.Handler;
import android.os.Message;
import android.text.format.Time;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.lifecycle.Shutdownable;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.tab.HostController;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

public class RecoveryManager implements Shutdownable
{
	private static final String abnormalDir = FileUtils.getDataDir() + "/abnormal";
	private static RecoveryManager instance = null;
	private RecoveryState pageState = new RecoveryState();
	private RecoveryState commonState = new RecoveryState();
	/**
	 * Index of the previous session's current page, read from commonData; the page file with this
	 * name becomes pageState's current index.
	 */
	private int lastIndex = -1;
	private boolean loaded = false;
	/**
	 * Built during the first getInstance call; the no-argument Handler binds to that thread's
	 * Looper.
	 */
	private Handler handler = new RecoveryHandler(this);
	
	private RecoveryManager()
	{
		
	}

	public static RecoveryManager getInstance()
	{
        if (instance == null)
        {
        	instance = new RecoveryManager();
         	instance.init();
        }
        
        return instance;	
	}
	
	void savePage(AbnormalPageData page, int index)
	{
		if(page == null)
			return;
		FileOutputStream fout = null;
		try 
		{
		    JceOutputStream os = new JceOutputStream();
		    os.setServerEncoding("UTF-8");
		    page.writeTo(os);
			byte[] buf = os.toByteArray(); 
			// The file is named by the tab index, so saving index 3 replaces any earlier file "3".
			File file = new File(abnormalDir, String.valueOf(index));
			if(file.exists())
				file.delete();
			file.createNewFile();
			fout = FileUtils.openFileForWrite(file);
			fout.write(buf); 
		} catch (Throwable ex)
		{
			ex.printStackTrace();
		} finally
		{
			if(fout != null)
			{
				try
				{
					fout.close();
				}
				catch(IOException ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
	
	private void loadPages(RecoveryState state) throws IOException
	{			
		System.currentTimeMillis();
		File path = new File(abnormalDir);
		File[] argfiles = path.listFiles();
		if(argfiles != null && argfiles.length > 0)
		{
			// Names sort as strings, so page files 0, 1, 10, 2 load, and are later restored, in
			// that order.
			Arrays.sort(argfiles);
			byte buf[] = null;
			ArrayList pages = state.getPages();
			for(int i = 0; i < argfiles.length; i++)
			{
				if(!argfiles[i].getName().equals("commonData"))//not index data
				{
					AbnormalPageData page = new AbnormalPageData();
					// The buffer grows to the file length plus one when too small and is
					// zero-filled when reused, so bytes from a longer earlier file don't trail the
					// new data.
					if(buf == null || buf.length <= (int)argfiles[i].length())
						buf = new byte[(int)argfiles[i].length() + 1];
					else
						Arrays.fill(buf, (byte) 0);
					FileInputStream fin = FileUtils.openFileForRead(argfiles[i]);
					fin.read(buf) ;
					fin.close();
					
					JceInputStream is = new JceInputStream(buf);
		            is.setServerEncoding("utf8");
					page.readFrom(is);
					// The URL is also stored in the extras, which restorePages sends along with
					// each page.
					page.getExtras().putString("currentUrl", page.getActiveUrl());
					pages.add(page);
					// If no file matches lastIndex, the state's current index stays 0.
					if(argfiles[i].getName().equals(String.valueOf(lastIndex)))
						state.setCurrentIndex(pages.size() - 1);
				}
			}
		}
		System.currentTimeMillis();
	}	
	/**
	 * Loads at most once: loaded is set first, so a failure is not retried, and the finally block
	 * deletes every recovery file whether or not loading worked. It returns true only when some
	 * loaded page has a non-blank URL, and false on an IOException.
	 */
	private boolean ensureLoaded()
	{
		if(loaded) return true;
		loaded = true;
		try
		{							
			loadPages(pageState);
		} catch(IOException ex)
		{
			return false;
		}
		finally
		{
			clearFiles();
		}
		ArrayList pages = pageState.getPages();
		if(pages.size() > 0)
		{
			Iterator ite = pages.iterator();
			while(ite.hasNext())
			{
				AbnormalPageData page = (AbnormalPageData)ite.next();
				if(!TextUtils2.isBlank(page.getActiveUrl()))
					return true;
			}
		}
		return false;
	}
	private void init() 
	{
	    // The running session starts at status 1001; markRecovered and markClean change it and
	    // write it to commonData.
	    commonState.setStatus(1001);			
		File file = new File(abnormalDir);
		String[] files = file.list();
		// A missing folder is just created, with nothing to clean or read.
		if(!file.exists())
		{		
			file.mkdirs();
		}
		else if(files != null && files.length > 0)
		{
			Time tnow = new Time();
			Time t_file = new Time();
			tnow.setToNow();
			// The folder's own modification time stands for the age of the recovery files.
			t_file.set(file.lastModified());
			long mills = tnow.toMillis(false) - t_file.toMillis(false);//引动的时候间隔
			long hours = mills / (1000 * 60 * 60);
			boolean needClean = false;
			// Files are cleared if they are from an earlier day and it is now 4:00 or later. They
			// are also cleared if they are from before 4:00 today, it is now 4:00 or later and at
			// least two whole hours have passed. Example: files at 03:30 and a start at 05:40 give
			// 2 hours, so they are cleared, while a start at 05:00 gives 1 hour, so they are kept.
			if(t_file.yearDay == tnow.yearDay && t_file.year == tnow.year)//最近的恢复文件在同一天
			{
				if(hours >= 2 && t_file.hour < 0x04 && tnow.hour >= 0x04) //4点前的记录需清理
					needClean = true;
			}
			else if(tnow.hour >= 0x04)
				needClean = true;
			if(!needClean)
			{
				File common = new File(abnormalDir, "commonData");
				if(common.exists())
				{
					try 
					{
						DataInputStream fin = new DataInputStream(FileUtils.openFileForRead(common));
						// The two ints are read in the order saveCommonData writes them: the
						// current index, then the status.
						lastIndex = fin.readInt();
						int status = fin.readInt();
						fin.close();
						pageState.setStatus(status);
					} catch (IOException ex)
					{
						ex.printStackTrace();
					}
					common.delete();
					// no page files left to restore
					if(new File(abnormalDir).list().length <= 0)
						pageState.setStatus(1000);
				}
			}
			else
				clearFiles();
		}
	}
	/**
	 * The saved current page is opened first, then the others with a different open mode.
	 */
	final void restorePages()
	{
		if(!loaded)
    		ensureLoaded();
	    ArrayList pages = pageState.getPages();
	    int count = pages.size();
	    int currentIndex = pageState.getCurrentIndex();
	    // Nothing is sent when no page was loaded or the saved current index lies past the loaded
	    // pages.
	    if(currentIndex >= count || count <= 0)
	        return;
		StatCollector netStat = EngineManager.getInstance().getStatCollector();
		netStat.countBehavior(493);
		AbnormalPageData curPage = (AbnormalPageData)pages.get(currentIndex);
		// Each message carries the page's extras, which after loading hold "index", "history" and
		// "currentUrl".
		AppEngine.getInstance().sendBundleMessage(curPage.getActiveUrl(), 1, (byte) 19, curPage.getExtras());
	    Iterator ite = pages.iterator();
	    for(int i = 0; i < count; i++)
	    {
	        AbnormalPageData page = (AbnormalPageData)ite.next();
            if(i != currentIndex)
                AppEngine.getInstance().sendBundleMessage(page.getActiveUrl(), 15, (byte) 19, page.getExtras());
	    }
	}
	public void saveCommonData()
	{
		// Loading first runs the one-time cleanup, so that cleanup cannot delete the commonData
		// written below.
		if(!loaded)
    		ensureLoaded();
		File file = new File(abnormalDir, "commonData");
		try 
		{
			if(file.exists())
				file.delete();
			file.createNewFile();
			DataOutputStream fout = new DataOutputStream(FileUtils.openFileForWrite(file));
			fout.writeInt(commonState.getCurrentIndex());
			fout.writeInt(commonState.getStatus());
			fout.close();
		} catch (IOException ex)
		{
			ex.printStackTrace();
		} 
	}
    public void setCurrentIndex(int idx)
    {	
    	commonState.setCurrentIndex(idx);
    	saveCommonData();
    }
    public void queuePageState(TabPageView page, int idx)
    {
    	if(page != null)
    	{
			AbnormalPageData pageData = new AbnormalPageData();
			String url = page.getUrl();//pageData url
			// A blank URL still queues a save, with an empty URL and no web view state.
			if(!TextUtils2.isBlank(url))
			{
				pageData.setActiveUrl(url);
				page.getWebView().saveState(pageData.getExtras());
			}
			Message msg = handler.obtainMessage(1003);
			msg.obj = pageData;
			msg.arg1 = idx;
			handler.sendMessage(msg);
    	}
    }
    public boolean isRecovering()
    {
    	return pageState.getStatus() == 1002;
    }
    public void  requestRecovery()
    {
    	Message msg = handler.obtainMessage(1002);
    	handler.sendMessage(msg);
    }
    public void deletePageFile(int idx)
    {
    	File kick = new File(abnormalDir, String.valueOf(idx));
		if(kick.exists())
			kick.delete();    	
    }
    public boolean isCleanPending()
    {
    	return pageState.getStatus() == 1001;
    }
    public void requestClean()
    {
        if(handler != null)
        {
	    	Message msg = handler.obtainMessage(1001);
	    	handler.sendMessage(msg);
        }
    }
	public void clearFiles()
	{
		File path = new File(abnormalDir);
		// Deletes the folder's direct entries, commonData included.
		File[] argfiles = path.listFiles();
		if(argfiles != null && argfiles.length > 0)
			for(int i = 0; i < argfiles.length; i++)
				argfiles[i].delete();
	}
	public void checkRecovery()
	{
		if(!loaded)
    		ensureLoaded();
		if(pageState.getStatus() == 1001)
			AppEngine.getInstance().getPageManager().getPageView().showTip2();
	}
	
	public void markRecovered()
	{
		commonState.setStatus(1002);
		saveCommonData();
	}
	public void markClean()
	{
    	commonState.setStatus(1001);
		saveCommonData();
	}

    @Override
    public void shutdown()
    {
        // Deleting every file on shutdown leaves nothing to restore on the next start.
        clearFiles();
    }	
}
