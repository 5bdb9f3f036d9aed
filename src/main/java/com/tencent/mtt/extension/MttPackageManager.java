/*
 * Keeps lists of installed, non-system packages that qualify as browser plugins, split into
 * players and apps. A package qualifies when one of its signatures matches an entry of
 * MttPluginEngine.SIGNATURES, or develop mode is on, and it requests a plugin permission.
 * refreshPluginPackage rebuilds both lists from the system package manager, while the added and
 * removed callbacks update them one package at a time and then notify every registered
 * MttPackageChangeListener. shutdown sends an exit intent to one specific player package whose
 * service is still running.
 */
package com.tencent.mtt.extension;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.tencent.mtt.device.PackageInfoHelper;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.lifecycle.Shutdownable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MttPackageManager implements Shutdownable, PluginPackageChangedObserver {
	private final String TAG = MttPackageManager.class.getSimpleName();
	/**
	 * Holds PackagePlayer entries; the list is raw, so getPlayer, removal and shutdown cast each
	 * element.
	 */
	private List mPlayers = null;
	/**
	 * Holds PackageApp entries, added only when the app's plugin class was found.
	 */
	private List mApps = null;
	/**
	 * Listeners told of each package add or remove; addPackageChangeListener keeps nulls and
	 * duplicates out.
	 */
	private List mPackageChangeListeners = null;
	private Context mContext = null;

	public static final String PLUGIN_ACTION        = "plugin_action";
	public static final String PLUGIN_CLASS         = "plugin_class";
	public static final String PLUGIN_MIME          = "plugin_mime";
	public static final String PLUGIN_LINK_APPID    = "plugin_link";
	public static final String PLUGIN_LINK_ACTIVITYNAME = "plugin_activityname";
	public static final String PLUGIN_LINK_PkNAME   = "plugin_pkname";
	
	/**
	 * These names are compared case-insensitively with each package's requestedPermissions; only
	 * PLAYER, PAGE, APP and THEME are matched in this class.
	 */
	public static final String PLUGIN_PERMISSION_PRE = "com.tencent.mtt.extension";
	public static final String PLUGIN_PERMISSION_ADDON = PLUGIN_PERMISSION_PRE + ".ADDON";
	// 播放器
	public static final String PLUGIN_PERMISSION_PLAYER = PLUGIN_PERMISSION_PRE + ".PLAYER";
	// 页面扩展
	public static final String PLUGIN_PERMISSION_PAGE = PLUGIN_PERMISSION_PRE + ".PAGE";
	// 应用扩展
	public static final String PLUGIN_PERMISSION_APP = PLUGIN_PERMISSION_PRE + ".APP";
	public static final String PLUGIN_PERMISSION_THEME = PLUGIN_PERMISSION_PRE + ".THEME";

	/**
	 * Context comes from the AppEngine singleton, which must already be set up; both plugin lists
	 * stay empty until refreshPluginPackage or onPluginPackageAdded fills them.
	 */
	public MttPackageManager() {
		mContext = AppEngine.getInstance().getContext();
		mPlayers = new ArrayList();
		mApps = new ArrayList();
		mPackageChangeListeners = new ArrayList();
	}

	/**
	 * Returns the live list rather than a copy, so changes made by the caller alter this manager's
	 * state.
	 */
	public List getPlayers() {
		return mPlayers;
	}

	public List getApps() {
		return mApps;
	}

	/**
	 * Linear search comparing package names case-insensitively; returns the first match or null
	 * when no player has that name.
	 */
	public PackagePlayer getPlayer(String packageName) {
		Iterator iter = mPlayers.iterator();
		PackagePlayer player = null;
		while (iter.hasNext()) {
			player = (PackagePlayer) iter.next();
			if (player.getPackageName().equalsIgnoreCase(packageName)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * Returns a fixed signature string for one fixed package name, compared case-insensitively,
	 * and null for any other name; a null packageName throws NullPointerException.
	 */
	public String getSafeSignatureStrByPkgName(String packageName) {
		String pkgSignature = null;
		if (packageName.equalsIgnoreCase("com.unionpay.uppay")) {
			pkgSignature="30820267308201d0a00302010202044ecb7d98300d06092a864886f70d01010505003078310b30090603550406130238363111300f060355040813085368616e676861693111300f060355040713085368616e6768616931173015060355040a130e4368696e6120556e696f6e50617931173015060355040b130e4368696e6120556e696f6e5061793111300f06035504031308556e696f6e506179301e170d3131313132323130343634385a170d3336313131353130343634385a3078310b30090603550406130238363111300f060355040813085368616e676861693111300f060355040713085368616e6768616931173015060355040a130e4368696e6120556e696f6e50617931173015060355040b130e4368696e6120556e696f6e5061793111300f06035504031308556e696f6e50617930819f300d06092a864886f70d010101050003818d0030818902818100c42e6236d5054ffccaaa430ecd929d562b1ff56cef0e21c87260c63ce3ca868bf5974c14d9255940da7b6cd07483f4b4243fd1825b270508eb9b5c67474d027fa03ce35109b11604083ab6bb4df2c46240f879f8cc1d6ed5e1b2cc00489215aec3fc2eac008e767b0215981cb5ee94ddc285669ec06b8a405dd4341eac4ea7030203010001300d06092a864886f70d0101050500038181001a3e74c601e3beb1b7ae4f9ab2872a0aaf1dbc2cba89c7528cd54aa526e7a37d8ba2311a1d3d2ab79b3fbeaf3ebb9e7da9e7cdd9be1ae5a53595f47b1fdf62b0f540fca5458b063af9354925a6c3505a18ff164b6b195f6e517eaee1fb78364c2f89fdffa16729c9779f99562bc189d2ce4722ba0faedb11aa22d0d9db228fda";
		}
		return pkgSignature;
	}

    /**
     * Classifies one PackageInfo and adds it to at most one list; the info must have been fetched
     * with GET_SIGNATURES and GET_PERMISSIONS, or the null checks below drop it.
     */
    private void addPkgToPluginListIfNeed(PackageInfo packageInfo) {

        if (packageInfo == null) {
            return;
        }
        
        AppEngine engine = AppEngine.getInstance();
        
        // 跳过系统内置的包
        if ((packageInfo.applicationInfo.flags & android.content.pm.ApplicationInfo.FLAG_SYSTEM) > 0) {
            return;
        }
		
        // Info with no signatures, including info fetched without GET_SIGNATURES, is never treated
        // as a plugin.
        if( null == packageInfo.signatures )
        {
        	return;
        }
        else
        {
        	// signatureLevel is the 1-based index of the matched SIGNATURES entry and stays 0 when
        	// none matched; a match on SIGNATURES[2] gives level 3.
        	int signatureLevel = 0;
        	String pkgSignature = null;
        	Signature[] pkgSignatures = packageInfo.signatures;
        	boolean bCheckSignature = false;
        	// The break leaves only the inner loop, so every signature is checked and the last one
        	// that matches sets pkgSignature and the level.
        	for (Signature signature : pkgSignatures) {
                for (int index = 0; index < MttPluginEngine.SIGNATURES.length; ++index) {
                    if (MttPluginEngine.SIGNATURES[index].equals(signature)) {
                    	pkgSignature = signature.toCharsString();
                        bCheckSignature = true;
                        signatureLevel = index + 1;    // set signature lv to pkgs
                        break;
                    }
                }
            }
        	engine.getPluginEngine();
            // In develop mode a package with no matching signature still passes, with level 0 and
            // a null pkgSignature.
            if (bCheckSignature ||MttPluginEngine.PLUGIN_DEVELOP_MODE) {
                PackageApp app = null;
                String[] permissionNames = packageInfo.requestedPermissions;
                if (permissionNames != null) {
                    String name;
                    // The first requested permission that names a plugin type decides the kind,
                    // and the break in each branch stops the scan, so a THEME match adds nothing
                    // and no package lands in both lists.
                    for (int i = 0; i < permissionNames.length; ++i) {
                        name = permissionNames[i];
                        // first check player
                        if (name.equalsIgnoreCase(PLUGIN_PERMISSION_PLAYER)) {
                            // found the player plugin
                            PackagePlayer player = new PackagePlayer(mContext,
                                    packageInfo);
                            player.setSignatureLevel(signatureLevel);
                            // Only players carry the signature string; apps receive just the
                            // level.
                            if (pkgSignature != null)
                            	player.setSignature(pkgSignature);
                            mPlayers.add(player);
                            break;
                        } else if (name.equalsIgnoreCase(PLUGIN_PERMISSION_APP) || name.equalsIgnoreCase(PLUGIN_PERMISSION_PAGE)){
                        	// Any Throwable while building PackageApp is printed and the package
                        	// is skipped, so one bad package does not abort a full refresh.
                        	try {
                        		app = new PackageApp(mContext, packageInfo);
                        		app.setSignatureLevel(signatureLevel);
                        		if (app.IsPluginClassFind()) {	
                        			mApps.add(app);
                        		}
                        	} catch (Throwable e) {
                        		e.printStackTrace();
                        	}
	                    	break;
	                    } else if (name.equalsIgnoreCase(PLUGIN_PERMISSION_THEME)){
	                    	// found the theme plugin
	                    	break;
	                    }
                    }
                }
            }
        }
    }

	/**
	 * Clears both lists before rescanning every installed package, so plugins that were
	 * uninstalled are forgotten; listeners are not notified on this path.
	 */
	public void refreshPluginPackage() {
		mPlayers.clear();
		mApps.clear();
		PackageManager pm = mContext.getPackageManager();
		// Signatures feed the signature check and requested permissions feed the type check;
		// without either flag addPkgToPluginListIfNeed would add nothing.
		int flag = PackageManager.GET_PERMISSIONS | PackageManager.GET_SIGNATURES;
		List packages = pm.getInstalledPackages(flag);
		if (packages != null) {
			Iterator iter = packages.iterator();
			while (iter.hasNext()) {
				PackageInfo info = (PackageInfo)iter.next();
				addPkgToPluginListIfNeed(info);
			}
		}
	}

	/**
	 * Removes at most one entry: a matching player ends the search before apps are checked.
	 * Matching is case-sensitive, unlike getPlayer, and a null or empty name is ignored.
	 */
	private void removePluginFromListIfNeed(String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return;
		}
		Iterator iter = mPlayers.iterator();
		while (iter.hasNext()) {
			PackagePlayer player = (PackagePlayer) iter.next();
			if (TextUtils.equals(player.getPackageName(), packageName)) {
				iter.remove();
				return;
			}
		}
		iter = mApps.iterator();
		while (iter.hasNext()) {
			PackageApp app = (PackageApp) iter.next();
			if (TextUtils.equals(app.getPackageName(), packageName)) {
				iter.remove();
				return;
			}
		}
	}

	/**
	 * Scans up to 1000 running services for one whose package name equals packageName exactly; a
	 * blank name or a SecurityException gives false.
	 */
	private static boolean isServiceStarted(String packageName) {
		boolean status = false;
		if (false == TextUtils2.isBlank(packageName)) {
			try {
				ActivityManager am = (ActivityManager) AppEngine.getInstance().getContext()
						.getSystemService(Context.ACTIVITY_SERVICE);
				for (ActivityManager.RunningServiceInfo runningService : 
					am.getRunningServices(1000)) {
					if (runningService.service.getPackageName().compareTo(packageName) == 0) {
						return true;
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
				status = false;
			}
		}
		return status;
	}
	/**
	 * Launches the exit action on component packageName + exitClass, so package a.b with
	 * .MessageListener targets class a.b.MessageListener. NEW_TASK lets the launch start from a
	 * non-Activity Context; blank arguments do nothing, and launch failures are printed and
	 * ignored.
	 */
	private void sendExitIntent(String packageName, String exitClass) {
		if ((true == TextUtils2.isBlank(exitClass))
					|| (true == TextUtils2.isBlank(packageName))) {
			return;
		}
		try {
			Intent intent = new Intent("com.tencent.QQBrowser.action.EXIT");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
			                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			intent.setComponent(new ComponentName(packageName,
													packageName + exitClass));
			AppEngine.getInstance().getContext().startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPluginPackageAdded(String pkgName) {
		// Fetches permissions and signatures so addPkgToPluginListIfNeed can classify the package;
		// listeners are notified afterwards whether or not it qualified.
		PackageInfo packageInfo = PackageInfoHelper.getPackageInfo(pkgName,
				mContext, PackageManager.GET_PERMISSIONS |
				PackageManager.GET_SIGNATURES);
		addPkgToPluginListIfNeed(packageInfo);
		Iterator itr = mPackageChangeListeners.iterator();
		while (itr.hasNext()) {
			((MttPackageChangeListener)itr.next()).onPackageAdded(pkgName);
		}
	}

	@Override
	public void onPluginPackageRemoved(String pkgName) {
		// Listeners hear of every removal, even for packages that were never in either list.
		removePluginFromListIfNeed(pkgName);
		Iterator itr = mPackageChangeListeners.iterator();
		while (itr.hasNext()) {
			((MttPackageChangeListener)itr.next()).onPackageRemoved(pkgName);
		}
	}

	/**
	 * Null and already-registered listeners are ignored, so each listener gets one call per
	 * change.
	 */
	public void addPackageChangeListener(MttPackageChangeListener listener) {
		if (listener != null) {
			if (mPackageChangeListeners.contains(listener) == false) {
				mPackageChangeListeners.add(listener);
			}
		}
	}

	public boolean containsPackageChangeListener(MttPackageChangeListener listener) {
		if (listener != null) {
			return mPackageChangeListeners.contains(listener);
		}
		return false;
	}

	public void removePackageChangeListener(MttPackageChangeListener listener) {
		if (listener != null) {
			mPackageChangeListeners.remove(listener);
		}
	}

	/**
	 * Reports whether any signature of the named package matches MttPluginEngine.SIGNATURES; a
	 * null name, a missing PackageManager or an unknown package gives false. Unlike the list scan,
	 * it ignores system flags, develop mode and requested permissions.
	 */
	public boolean checkPackageSign(String packageName)
	{
		if( null == packageName )
		{
			return false;
		}
		
		boolean bAuth = false;
        PackageManager pm = mContext.getPackageManager();
        if( null == pm )
        {
        	return bAuth;
        }
        
        PackageInfo pi;
		try {
			pi = pm.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS|PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
        	return bAuth;
		}
        
        int signatureLevel;
        Signature[] pkgSignatures = pi.signatures;
        if( null != pkgSignatures )
        {
        	for (Signature signature : pkgSignatures) {
	            for (int index = 0; index < MttPluginEngine.SIGNATURES.length; ++index) {
	                if (MttPluginEngine.SIGNATURES[index].equals(signature)) {
	                    bAuth = true;
	                    signatureLevel = index + 1;    // set signature lv to pkgs
	                    break;
	                }
	            }
	        }
        }
		return bAuth;
	}
	/**
	 * Walks the current players and sends an exit intent only to one fixed package name, and only
	 * while its service is running; every other player gets nothing.
	 */
	@Override
	public void shutdown() {
        Iterator<PackagePlayer> iterator = getPlayers().iterator();
        PackagePlayer player = null;	
        while (iterator.hasNext()) {
        	player = iterator.next();
        	if (player != null) {
        		String packageName = player.getPackageName();
                if ((false == TextUtils2.isBlank(packageName))
                		&& (true == isServiceStarted(packageName))
                		&& ("com.microrapid.flash".equalsIgnoreCase(packageName))) {
                	sendExitIntent(packageName, ".MessageListener");
                }
        		
        	}
        }
	}
}
