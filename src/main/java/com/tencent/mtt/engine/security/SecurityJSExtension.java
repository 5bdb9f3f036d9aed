/*
 * Collects device and app statistics and launches a separate security app. The constructor obtains
 * the optimize and software managers and the memory and auto-boot helpers, then registers a
 * battery receiver. Most query methods call these objects synchronously and return at once.
 * getApkCount, getCacheGarbage, getInstallAppCount and getRunningApp only start helper threads
 * that are given this object, and the getFinal* getters return the matching fields. The receiver
 * stays registered until unregisterBatteryState runs.
 */
package com.tencent.mtt.engine.security;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import com.tencent.mtt.engine.AppServices;
import com.tencent.mtt.engine.ServiceLocator;
import com.tencent.mtt.util.common.ResourceUtils;
import com.tencent.mtt.util.common.StorageUtils;
import com.tencent.mtt.view.dialog.PromptDialog;
import com.tencent.tmsecure.common.ManagerCreator;
import com.tencent.tmsecure.module.optimize.IAutoBootHelper;
import com.tencent.tmsecure.module.optimize.IMemoryHelper;
import com.tencent.tmsecure.module.optimize.OptimizeManager;
import com.tencent.tmsecure.module.optimize.ProcessEntity;
import com.tencent.tmsecure.module.software.AppEntity;
import com.tencent.tmsecure.module.software.SoftwareManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SecurityJSExtension
{
    private static final String TAG = "SecurityJSExtension";
	
	/**
	 * Package name that installMttSecurity probes and that startSecurity targets with an explicit
	 * intent.
	 */
	private static final String SECURITYPACKAGE = "com.tencent.qqpimsecure";
	
	private static final String SECURITYCLASS = "com.tencent.qqpimsecure.ui.activity.SplashActivity";
	
	/**
	 * Starts at 50, and getBattery returns it unchanged until something assigns it; the battery
	 * receiver is constructed with this object.
	 */
	int level =50;
	/**
	 * These four counters start at -1, and the getFinal* getters return them as they are, so -1
	 * means no value has been stored yet; getRunningApp resets runningAppCount to -1 before each
	 * run.
	 */
	int runningAppCount = -1;
	int cacheGarbage = -1;
	int deleteApkCount = -1;
	int installedAppCount = -1;
	/**
	 * getApkCount starts a thread only while this is false; this class only reads it.
	 */
	boolean threadStatus = false;
	
	
	/**
	 * killProcess counts the processes optimize tried to close; freeMemory keeps the last
	 * getRamSize result.
	 */
	private int killProcess = 0;
	private int freeMemory = 0;
    
	private IntentFilter batteryLevelFilter;
	private BroadcastReceiver batteryLevelRcvr;
	OptimizeManager mOptimizeManager;
	SoftwareManager mSoftwareManager;
	
	private IMemoryHelper mMemoryHelper;
	private IAutoBootHelper mAutoBootHelper;
	
	public SecurityJSExtension()
	{
		// Any exception is caught and printed, so construction still completes. Fields after the
		// failing step stay null, and in that case the battery receiver is not registered.
		try
		{
			mOptimizeManager = ManagerCreator.getManager(OptimizeManager.class);
			mSoftwareManager = ManagerCreator.getManager(SoftwareManager.class);
			mMemoryHelper = mOptimizeManager.getMemoryHelper();
			mAutoBootHelper = mOptimizeManager.getAutoBootHelper();
			monitorBatteryState();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
    private void monitorBatteryState()
    {
        batteryLevelRcvr = new BatteryLevelReceiver(this);
        batteryLevelFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // Registers for the sticky battery-changed broadcast on the app context;
        // unregisterBatteryState is the only place it is removed.
        AppServices.getInstance().getContext().registerReceiver(batteryLevelRcvr, batteryLevelFilter);        
    }
	
	public void getApkCount()
	{
		if(!threadStatus)
		{
			Thread apkThread = new ApkCountThread(this);
			apkThread.start();
		}
	}

	public int getAppToSDCount()
	{
		ArrayList<AppEntity> appList = mSoftwareManager
				.getAppsCanMovable(1, 1, false);
		return appList.size();
	}

	public int getAutoBootAppCount()
	{
		int appSDCount = 0;
		ArrayList<IAutoBootHelper.Pair<String, Boolean>> appList = mAutoBootHelper
				.getAllAutoBootApps();

		for (int i = 0; i < appList.size(); i++)
		{
			AppEntity appInfo = mSoftwareManager.getAppInfo(
					appList.get(i).first, 1);
			// Entries the software manager has no info for are skipped. An app counts only when
			// its auto-boot flag is true and it is not a system app, so (true user app, false user
			// app, true system app) gives 1.
			if (appInfo != null)
			{
				if (appList.get(i).second && !appInfo.isSystemApp())
				{
					appSDCount++;
				}
			}
		}

		return appSDCount;
	}

	public float getAvaiableSDMemery()
	{
		float availableMemory = 0;
		// Returns 0 when external storage is unavailable. Casting to float keeps the fraction:
		// 1,000,000 available blocks of 4096 bytes are 4,096,000,000 bytes, about 3.81 GB.
		if (StorageUtils.isExternalStorageAvailable())
		{
			File fd = Environment.getExternalStorageDirectory();

			StatFs stFs = new StatFs(fd.getPath());

			long nBlockSize = stFs.getBlockSize();

			availableMemory = (float) stFs.getAvailableBlocks() * nBlockSize
					/ 1024 / 1024 / 1024;
		}
		return availableMemory;
	}
	
	public int getBattery()
	{
		return this.level;
	}
	
	public void getCacheGarbage()
	{
		// Starts a new thread on every call, with no guard like the one in getApkCount.
		Thread cacheGarbage = new CacheGarbageThread(this);
		cacheGarbage.start();
	}
	
	public int getCacheGarbageCount()
	{
		ArrayList<AppEntity> appInfoEntities = mSoftwareManager
				.getInstalledApp(1, 0);

		List<String> packageNames = new ArrayList<String>();

		for (int i = 0; i < appInfoEntities.size(); i++)
		{
			packageNames.add(appInfoEntities.get(i).getPackageName());
		}

		ArrayList<PackageStats> packageNotes = mMemoryHelper
				.getAllAppPackageStats(packageNames);

		int cacheCount = 0;
		for (int i = 0; i < packageNotes.size(); i++)
		{
			// Null stats are skipped, and a package counts once if its cache size is above zero,
			// whatever that size is.
			if(packageNotes.get(i) != null)
			{
				if(packageNotes.get(i).cacheSize > 0)
				{
					cacheCount++;
				}
			}
		}
		
		return cacheCount;
	}

	public int getCacheGarbageThread()
	{
		ArrayList<AppEntity> appInfoEntities = mSoftwareManager
				.getInstalledApp(1, 0);

		List<String> packageNames = new ArrayList<String>();

		for (int i = 0; i < appInfoEntities.size(); i++)
		{
			packageNames.add(appInfoEntities.get(i).getPackageName());
		}

		ArrayList<PackageStats> packageNotes = mMemoryHelper
				.getAllAppPackageStats(packageNames);

		// Runs synchronously and sums the cache bytes of all non-null stats, then truncates to
		// whole megabytes: 5,500,000 bytes give 5,500,000/1024/1024 = 5.
		long totalCache = 0;
		for (int i = 0; i < packageNotes.size(); i++)
		{
			if(packageNotes.get(i) != null)
			{
				totalCache += packageNotes.get(i).cacheSize;
			}
		}
		
		return (int)(totalCache/1024/1024);
	}
	
	public String getDeviceName()
	{
        // MODEL is a static field of Build; the new instance only serves to reach it.
        return new Build().MODEL;
	}
	
	public int getFinalApkCount()
	{
		return deleteApkCount;
	}
	
	public int getFinalCacheGarbage()
	{
		return cacheGarbage;
	}
	
	public int getFinalInstallAppCount()
	{
		return installedAppCount;
	}
	
	public int getFinalRunningApp()
	{
		return runningAppCount;
	}
	
	public int getFreeMemery()
	{
		return (int)(mMemoryHelper.getFreeMemery()/1024);
	}
	
	public void getInstallAppCount()
	{
		// Delegates directly, so each call starts another thread.
		getInstallAppCountThread();
	}
	
	public void getInstallAppCountThread()
	{
		Thread installApp = new InstallAppCountThread(this);
		installApp.start();
	}
	
	public int getMemery()
	{
		return (int)(mMemoryHelper.getTotalMemery()/1024);
	}
	
	public int getOptimizeRunningApp()
	{
		// Counts every process the manager reports, with no priority filtering.
		return mOptimizeManager.getAllRunningProcess(false).size();
	}
	
	public int getRamSize()
	{
		ArrayList<ProcessEntity> allProcesses = mOptimizeManager.getAllRunningProcess(false);

		ArrayList<String> killProcessPkg = new ArrayList<String>();

		for (int i = 0; i < allProcesses.size(); i++)
		{
			// Selects the same processes that optimize closes: those with a priority group above
			// 2.
			if (allProcesses.get(i).mPriorityGroup > 2)
			{
				killProcessPkg.add(allProcesses.get(i).mPackageName);
			}
		}

		String[] processArray = new String[killProcessPkg.size()];
		for (int i = 0; i < killProcessPkg.size(); i++)
		{
			processArray[i] = killProcessPkg.get(i);
		}
		
		Debug.MemoryInfo[] processMemInfoArray = mMemoryHelper
				.getRamSize(processArray);

		int ramSize = 0;
		// A null result leaves the total at 0. Private dirty sizes are summed and divided by 1024,
		// so 20480, 10240 and 5120 give 35840/1024 = 35, which is also stored in freeMemory.
		if (processMemInfoArray != null)
		{
			for (int i = 0; i < processMemInfoArray.length; i++)
			{
				ramSize = ramSize + processMemInfoArray[i].getTotalPrivateDirty();
			}
		}
		freeMemory = ramSize/1024;
		return (ramSize/1024);
	}
	
	public void getRunningApp()
	{
		runningAppCount = -1;
		getRunningAppThread();
	}
	
	public void getRunningAppThread()
	{
		Thread apkThread = new RunningAppThread(this);
		apkThread.start();
	}

	public float getSDMemery()
	{
		float sdmemery = 0;
		if (StorageUtils.isExternalStorageAvailable())
		{
			File fd = Environment.getExternalStorageDirectory();

			StatFs stFs = new StatFs(fd.getPath());

			long nBlockSize = stFs.getBlockSize();

			sdmemery = (float) stFs.getBlockCount() * nBlockSize / 1024 / 1024
					/ 1024;
		}

		return sdmemery;
	}
	
	public void unregisterBatteryState()
	{
		// The null checks, together with the resets below, make every call after the first
		// unregister a no-op.
		if (batteryLevelFilter != null && batteryLevelRcvr != null)
		{
			AppServices.getInstance().getContext()
					.unregisterReceiver(batteryLevelRcvr);
			batteryLevelFilter = null;
			batteryLevelRcvr = null;
		}
	}
	
	/**
	 * 判断是否已安装手机管家
	 */
	public boolean installMttSecurity()
	{
		PackageInfo packageInfo = null;
		boolean installed = false;
		try
		{
			PackageManager pm = AppServices.getInstance()
			.getContext()
			.getPackageManager();
			
			// getPackageInfo throws NameNotFoundException when the package is absent; the empty
			// catch leaves packageInfo null, so the method returns false.
			packageInfo = pm.getPackageInfo(SECURITYPACKAGE, 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{

		}

		if (packageInfo != null)
		{
			installed = true;
		}

		return installed;
	}
	
	public boolean isSupport()
	{
		// Always true here, while SecurityJSLowVersion returns false for the same query.
		return true;
	}
	
	public boolean optimize()
	{
		killProcess = 0;
		
		ArrayList<ProcessEntity> allProcesses = mOptimizeManager
				.getAllRunningProcess(false);

		for (int i = 0; i < allProcesses.size(); i++)
		{
			if (allProcesses.get(i).mPriorityGroup > 2)
			{
				try
				{
					mOptimizeManager.closeProcess(allProcesses.get(i).mPackageName);
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				// The counter rises for each selected process even when closeProcess throws, and
				// the method returns true in every case.
				killProcess ++;
			}
		}
		
		return true;
	}
	
	/**
	 * 拉起手机管家，未安装时提示安装
	 */
	public void startSecurity()
	{
		if(installMttSecurity())
		{
			Intent intent = new Intent("android.intent.action.MAIN", null);
			intent.setClassName(SECURITYPACKAGE, SECURITYCLASS);
			// NEW_TASK lets the activity start from a context that is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("extra_optimize_ignore_pkg", "com.tencent.mtt");
			AppServices.getInstance().getContext().startActivity(intent);
			
    		// The event is recorded only after startActivity returns without throwing.
    		ServiceLocator.getInstance().getStatManager().recordEvent(343);
		}
		else
		{
			// When the package is missing, a prompt dialog with one added button is shown, and
			// InstallPromptListener receives this object and the dialog to handle the click.
			PromptDialog installDialog = new PromptDialog(AppServices.getInstance().getContext(),
				ResourceUtils.getString(2131034124),
				ResourceUtils.getString(2131034767),
				ResourceUtils.getString(2131034207));
			installDialog.addButton(ResourceUtils
							.getString(2131034766),
					true);
			installDialog.setOnButtonClickListener(new InstallPromptListener(this,installDialog));
			installDialog.show();
		}
	}
}
