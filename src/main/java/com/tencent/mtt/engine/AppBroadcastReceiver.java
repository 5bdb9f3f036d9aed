/*
 * Fans system broadcasts out to registered listener lists: package-added and package-removed
 * intents go to every PackageChangeListener, and storage mount or unmount intents go to every
 * media listener and are then posted to the engine's main handler. Callers get the IntentFilter
 * objects from the create*Filter methods and register receivers with them, while onReceive only
 * dispatches. Each list holds a listener at most once. The constructor puts this receiver at the
 * head of the package list, so it is called before listeners added later.
 */
package com.tencent.mtt.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Message;

import com.tencent.mtt.device.TextUtils2;

import java.util.ArrayList;

public class AppBroadcastReceiver extends BroadcastReceiver
		implements
			PackageChangeListener
{

	private ArrayList<PackageChangeListener> packageListeners;
	private ArrayList<PackageAddListener> mediaListeners;
	/**
	 * Helper receivers built around this instance in the constructor; the getters return them and
	 * create a new one only when the field is null.
	 */
	private AppActionReceiver packageObserver = null;
	private PhoneStateReceiver phoneStateObserver = null;

	ArrayList<CustomActionListener> stateListeners;
	ArrayList<PackageRemoveListener> connectionListeners;
	ArrayList<ConnectivityListener> secondaryListeners;

	public AppBroadcastReceiver()
	{
		packageListeners = new ArrayList<PackageChangeListener>();
		mediaListeners = new ArrayList<PackageAddListener>();
		stateListeners = new ArrayList<CustomActionListener>();
		connectionListeners = new ArrayList<PackageRemoveListener>();
		secondaryListeners = new ArrayList<ConnectivityListener>();

		packageObserver = new AppActionReceiver(this);
		phoneStateObserver = new PhoneStateReceiver(this);

		// Added right after the lists are created, so this receiver sits at index 0 of
		// packageListeners until it is removed, re-added or cleared.
		addPackageListener(this);
	}

	public IntentFilter createConnectivityFilter()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("action_update_security_info");
		filter.addAction("com.tencent.QQBrowser.action.PUSHMSG");

		filter.addAction("com.tencent.QQBrowser.action.qqbrowser.uppay");

		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

		// Screen status change events
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		return filter;
	}

	public IntentFilter createPackageFilter()
	{
		IntentFilter iF = new IntentFilter();
		iF.addAction("android.intent.action.PACKAGE_ADDED");
		iF.addAction("android.intent.action.PACKAGE_REMOVED");
		iF.addAction("android.intent.action.MEDIA_UNMOUNTED");
		iF.addAction("android.intent.action.MEDIA_EJECT");
		iF.addAction("android.intent.action.MEDIA_REMOVED");
		iF.addAction("android.intent.action.MEDIA_BAD_REMOVAL");
		iF.addAction("android.intent.action.MEDIA_MOUNTED");
		// Both schemes are needed: package broadcasts carry a package: URI and media broadcasts a
		// file: URI, and a filter that names data schemes only matches intents whose data uses one
		// of them.
		iF.addDataScheme("package");
		iF.addDataScheme("file");

		return iF;
	}

	public AppActionReceiver getPackageObserver()
	{
		if (packageObserver == null)
		{
			packageObserver = new AppActionReceiver(this);
		}

		return packageObserver;
	}

	public PhoneStateReceiver getPhoneStateObserver()
	{
		if (phoneStateObserver == null)
		{
			phoneStateObserver = new PhoneStateReceiver(this);
		}

		return phoneStateObserver;
	}

	/**
	 * Also drops the receiver's own entry added by the constructor, so its package callbacks stop
	 * until it is added again.
	 */
	public void clearListeners()
	{
		packageListeners.clear();
		mediaListeners.clear();
		stateListeners.clear();
		connectionListeners.clear();
		secondaryListeners.clear();
	}

	/**
	 * Removing before adding keeps one entry per listener and moves a re-added listener to the end
	 * of the order; for example [A, B] plus A becomes [B, A].
	 */
	public void addSecondaryListener(ConnectivityListener listener)
	{
		if (listener != null)
		{
			secondaryListeners.remove(listener);
			secondaryListeners.add(listener);
		}
	}

	public void addStateListener(CustomActionListener listener)
	{
		if (listener != null)
		{
			stateListeners.remove(listener);
			stateListeners.add(listener);
		}
	}

	public void addPackageListener(PackageChangeListener listener)
	{
		if (listener != null)
		{
			packageListeners.remove(listener);
			packageListeners.add(listener);
		}
	}

	public void addMediaListener(PackageAddListener listener)
	{
		if (listener != null)
		{
			mediaListeners.remove(listener);
			mediaListeners.add(listener);
		}
	}

	public void addConnectionListener(PackageRemoveListener listener)
	{
		// Unlike the other add methods, a duplicate is ignored and keeps its original position
		// rather than moving to the end.
		if (listener != null && !connectionListeners.contains(listener))
		{
			connectionListeners.add(listener);
		}
	}

	public void removePackageListener(PackageChangeListener listener)
	{
		if (listener != null)
		{
			packageListeners.remove(listener);
		}
	}

	public void removeMediaListener(PackageAddListener listener)
	{
		if (listener != null)
		{
			mediaListeners.remove(listener);
		}
	}

	/**
	 * Only reports whether the intent is a package-added broadcast; onReceive ignores the returned
	 * value.
	 */
	@Override
	public boolean OnPackageAdd(Intent intent)
	{
		return intent.getAction().equals("android.intent.action.PACKAGE_ADDED");
	}

	@Override
	public boolean OnPackageRemove(Intent intent)
	{
		return intent.getAction().equals(
				"android.intent.action.PACKAGE_REMOVED");
	}

	public IntentFilter createPhoneStateFilter()
	{
		IntentFilter filter = new IntentFilter();

		filter.addAction(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED);

		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Broadcasts without an action are dropped before any listener runs.
		if (TextUtils2.isBlank(action))
		{
			return;
		}
		// Actions are compared ignoring case.
		if (action.equalsIgnoreCase("android.intent.action.PACKAGE_ADDED"))
		{
			// The list size is read again on every pass, and null entries are skipped.
			for (int i = 0; i < packageListeners.size(); i++)
			{
				PackageChangeListener listener = packageListeners.get(i);
				if (listener != null)
				{
					listener.OnPackageAdd(intent);
				}
			}
		}
		else if (action.equalsIgnoreCase("android.intent.action.PACKAGE_REMOVED"))
		{
			for (int i = 0; i < packageListeners.size(); i++)
			{
				PackageChangeListener listener = packageListeners.get(i);
				if (listener != null)
				{
					listener.OnPackageRemove(intent);
				}
			}
		}
		else if ("android.intent.action.MEDIA_UNMOUNTED".equalsIgnoreCase(action)
				|| "android.intent.action.MEDIA_MOUNTED".equalsIgnoreCase(action)
				|| "android.intent.action.MEDIA_EJECT".equalsIgnoreCase(action)
				|| "android.intent.action.MEDIA_REMOVED".equalsIgnoreCase(action)
				|| "android.intent.action.MEDIA_BAD_REMOVAL".equalsIgnoreCase(action))
		{
			for (int i = 0; i < mediaListeners.size(); i++)
			{
				PackageAddListener listener = mediaListeners.get(i);
				if (listener != null)
				{
					listener.onMediaIntent(intent);
				}
			}
			
	    	// Pass the storage change on to the main handler
	    	Message msg = AppEngine.getInstance().getHandler().obtainMessage(116);
	    	// Posted only after every media listener has run; the handler gets the original intent
	    	// in obj.
	    	msg.obj = intent;
	    	msg.sendToTarget();
		}
	}

}
