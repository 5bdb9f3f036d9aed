/*
 * Wraps PackageManager queries: package info, install checks, this app's version name and
 * detection of the default web browser. findDefaultBrowserPackage scans the preferred-activity
 * settings for a filter that handles http VIEW intents. openDefaultBrowserSettings and
 * isDefaultBrowserCurrentApp build on that scan, and openAppDetailsSettings opens the system
 * app-details screen. Several methods take the activity from AppEngine, so that activity must be
 * set before they run.
 */
package com.tencent.mtt.device;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import com.tencent.mtt.engine.AppEngine;

import java.util.ArrayList;
import java.util.List;

public class PackageInfoHelper {

    public static PackageInfo getPackageInfo(String packageName, Context context) {
        return getPackageInfo(packageName, context, 0);
    }

    /**
     * Returns null when context is null or when the lookup throws anything, such as for an unknown
     * package; flags are passed to PackageManager unchanged.
     */
    public static PackageInfo getPackageInfo(String packageName, Context context, int flags) {
        PackageInfo packageInfo = null;
        if (context != null) {
            PackageManager manager = context.getPackageManager();
            try {
                packageInfo = manager.getPackageInfo(packageName, flags);
            } catch (Exception e) {
            }
        }

        return packageInfo;
    }

    public static String findDefaultBrowserPackage() {
        String defaultBrowserPackage = null;

        PackageManager packageManager = ((Activity) AppEngine.getInstance().getActivity()).getPackageManager();

        List<IntentFilter> filters = new ArrayList<IntentFilter>();
        List<ComponentName> activities = new ArrayList<ComponentName>();
        // Fills the two lists in parallel, so index i of filters belongs to index i of activities.
        packageManager.getPreferredActivities(filters, activities, null);
        int nCount = filters.size();
        if (nCount > 0) {
            for (int i = 0; i < nCount; i++) {
                IntentFilter filter = filters.get(i);
                ComponentName activityInfo = activities.get(i);
                // A candidate filter needs at least one scheme, one action and one category, and
                // no MIME data type.
                if (filter.countDataSchemes() <= 0)
                    continue;
                if (filter.countActions() <= 0)
                    continue;
                if (filter.countCategories() <= 0)
                    continue;
                if (filter.countDataTypes() > 0)
                    continue;

                String strAction = filter.getAction(0);
                String strCategroy1 = filter.getCategory(0);
                String strCategroy2 = filter.countCategories() >= 2 ? filter.getCategory(1) : null;
                String strDataScheme = filter.getDataScheme(0);
                // Only the first action, the first scheme and the first two categories are
                // checked. The first filter with VIEW, a BROWSABLE or DEFAULT category and the
                // http scheme wins; if none matches, null is returned.
                if (!TextUtils2.isBlank(strAction) && (!TextUtils2.isBlank(strCategroy1) || !TextUtils2.isBlank(strCategroy2))
                        && !TextUtils2.isBlank(strDataScheme)) {
                    if (strAction.equalsIgnoreCase("android.intent.action.VIEW") && (isBrowseCategory(strCategroy1) || isBrowseCategory(strCategroy2))
                            && strDataScheme.equalsIgnoreCase("http")) {
                        defaultBrowserPackage = activityInfo.getPackageName();
                        break;
                    }
                }
            }
        }

        return defaultBrowserPackage;
    }

    public static void openDefaultBrowserSettings() {
        String defBrowserPackage = findDefaultBrowserPackage();
        if (!TextUtils2.isBlank(defBrowserPackage)) {
            Activity activity = (Activity) AppEngine.getInstance().getActivity();
            PackageManager packageMgr = activity.getPackageManager();
            try {
                ApplicationInfo info = packageMgr.getApplicationInfo(defBrowserPackage, 0);
                if (info != null) {
                    packageMgr.getApplicationLabel(info);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Runs only when a default browser was found; otherwise nothing happens.
            openAppDetailsSettings(activity, defBrowserPackage);
        }
    }

    public static void openAppDetailsSettings(Context context, String appPackageName) {
        Intent intent = new Intent();
        int sdkVersion = Build.VERSION.SDK_INT;
        // SDK 9 and later use the application-details action with a package: URI. Older releases
        // open the settings InstalledAppDetails activity directly and pass the package under the
        // extra key pkg on SDK 8, or under the longer key otherwise.
        if (sdkVersion >= 9) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", appPackageName, null));
        } else {
            final String appPkgName = (sdkVersion == 8 ? "pkg" : "com.android.settings.ApplicationPkgName");
            final String appDetailPackageName = "com.android.settings";
            final String appDetailClassName = "com.android.settings.InstalledAppDetails";

            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName(appDetailPackageName, appDetailClassName);
            intent.putExtra(appPkgName, appPackageName);
        }
        ((Activity) AppEngine.getInstance().getActivity()).startActivityForResult(intent, 3);
    }

    public static boolean isDefaultBrowserCurrentApp() {
        boolean ret = false;
        String defBrowserPackage = findDefaultBrowserPackage();
        if (!TextUtils2.isBlank(defBrowserPackage)) {
            // Compares case-insensitively with this app's own package name; the result is false
            // when no default browser is set.
            if (defBrowserPackage.equalsIgnoreCase(AppEngine.getInstance().getActivity().getPackageName()))
                ret = true;
        }

        return ret;
    }

    /**
     * True for the BROWSABLE or DEFAULT category names in any case; blank input gives false.
     */
    private static boolean isBrowseCategory(String strCategory) {
        if (!TextUtils2.isBlank(strCategory)) {
            if (strCategory.equalsIgnoreCase("android.intent.category.BROWSABLE")
                    || strCategory.equalsIgnoreCase("android.intent.category.DEFAULT")) {
                return true;
            }
        }

        return false;
    }

    public static boolean isPackageInstalled(String packageName, Context context) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        try {
            // Only whether the lookup throws matters here; context must be non-null.
            pm.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
            installed = false;
        }

        return installed;
    }
    /**
     * This app's version name from the package manager, or "" when it cannot be read.
     */
    public static String getVersionName() {
        Context context = AppEngine.getInstance().getContext();
        PackageInfo info = getPackageInfo(context.getPackageName(), context);
        return (info == null || info.versionName == null) ? "" : info.versionName;
    }
}
