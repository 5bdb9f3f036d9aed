/*
 * Exposes app installation, desktop shortcut and launcher queries to web pages. Every public
 * method except stringtoBitmap first passes the view's title to the manager's isUrlAllowed check
 * and returns early when it fails. Simple queries delegate to an X5WebAppJsExtensions2 built for
 * the same view. Requests that act or call back into the page are parsed from JSON into string
 * arrays and posted to a main-looper handler as messages tagged with the CALLJS codes. Install and
 * desktop outcomes reach the page the same way, through notifyJSInstallSucc and
 * notifyJSInstallError, which post only the name of the page function.
 */
package com.tencent.mtt.engine.x5webview;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.device.BitmapUtils;
import com.tencent.mtt.common.device.StringCodec;
import com.tencent.mtt.common.device.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class X5WebAppJsExtensions {
    private static final String TAG = "X5WebAppJsExtensions";

    /** 相关成功失败的函数类型定义 */
    public static final int CALLJS_INSTALL_SUCCESS = 1;
    public static final int CALLJS_INSTALL_ERROR = 2;
    /**
     * CALLJS_LOADAPPURL, CALLJS_INSTALLAPP and CALLJS_SENDAPPTODESKTOP messages carry the arrays
     * built by loadAppUrl, asyncInstall and sendAppToDesktop; codes 1 and 2 carry a one-element
     * array holding a callback name.
     */
    public static final int CALLJS_LOADAPPURL = 3;
    public static final int CALLJS_INSTALLAPP = 4;
    public static final int CALLJS_LOGIN = 5;
    public static final int CALLJS_SENDAPPTODESKTOP = 6;

    /** 其他常量定义 */
    private static final int OPER_APK_INSTALL = 0;
    /**
     * Values of the oper field that installApk switches on.
     */
    private static final int OPER_APK_UPDATE = 1;
    private static final int OPER_APK_UNINSTALL = 2;

    /**
     * Names for the ten slots of the array built by asyncInstall and loadAppUrl; for example, slot
     * 5 holds the success callback and slot 8 the source page.
     */
    private final int JSON_INDEX_APPID = 0;
    private final int JSON_INDEX_URL = 1;
    private final int JSON_INDEX_ICONDATA = 2;
    private final int JSON_INDEX_TEXT = 3;
    private final int JSON_INDEX_TOAST = 4;
    private final int JSON_INDEX_ONSUCCESS = 5;
    private final int JSON_INDEX_ONERROR = 6;
    private final int JSON_INDEX_POSITION = 7;
    private final int JSON_INDEX_SOURCE = 8;
    private final int JSON_INDEX_TAGS = 9;

    /**
     * The page view whose title is passed to every isUrlAllowed check and recorded as a source.
     */
    TabPageView mWebView = null;
    /**
     * Delegate for queries and APK operations, created in the constructor for the same view.
     */
    private X5WebAppJsExtensions2 mWebApp = null;

    public X5WebAppJsExtensions(TabPageView webview) {
        mWebView = webview;
        mWebApp = new X5WebAppJsExtensions2(mWebView);
    }

    /**
     * Parses an install request and posts it as a CALLJS_INSTALLAPP message; if the key is already
     * among the installed uuids, only the success callback is posted.
     */
    public void asyncInstall(String successFunc, String errorFunc, String jsonStr) {
        boolean valid = true;
        boolean textParsed = false;
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return;
        }

        // Unfilled slots stay empty strings rather than null; slot 8 is never set on this path.
        String[] arrayStr = new String[] { "", "", "", "", "", "", "", "", "", "" };
        // success函数
        arrayStr[5] = successFunc;
        arrayStr[6] = errorFunc;

        // Null or empty JSON returns with no callback at all.
        if (jsonStr == null || jsonStr.length() <= 0) {
            return;
        }

        try {
            JSONObject json = new JSONObject(jsonStr);
            String appName = json.getString("key");
            arrayStr[0] = appName;
            // 先核对这个应用是否已安装
            if (("|" + checkInstallApps()).contains("|" + appName + "|")) {
                notifyJSInstallSucc(successFunc);
                return;
            }

            String appUrl = json.getString("url");
            arrayStr[1] = appUrl;

            String iconUrl = json.getString("iconData");
            arrayStr[2] = iconUrl;
            String app_name = json.getString("text");
            arrayStr[3] = app_name;
            // Marks the point after which missing fields are tolerated: JSON missing url throws
            // before this and yields the error callback, while JSON missing only toastType still
            // posts the install with slots 4, 7 and 9 left empty.
            textParsed = true;
            String toast_type = json.getString("toastType");
            arrayStr[4] = toast_type;
            String position = json.getString("position");
            arrayStr[7] = position;
            String tags = json.getString("tags");
            arrayStr[9] = tags;
        } catch (Exception e) {
            e.printStackTrace();
            // text 之后的字段缺失时仍继续安装
            valid = textParsed;
        }
        if (valid) {
            Message msg = mWebAppJSHandler.obtainMessage(CALLJS_INSTALLAPP, arrayStr);
            mWebAppJSHandler.sendMessage(msg);
        } else {
            notifyJSInstallError(errorFunc);
        }
    }

    public String checkUpdate() {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return null;
        }
        return mWebApp.checkUpdate();
    }

    /**
     * Installs an app from already split fields and reports the outcome through the page
     * callbacks; indexUrl is parsed as an int argument, so a non-numeric value throws
     * NumberFormatException out of this method.
     */
    final void installAppImpl(String appName, String iconUrl, String appUrl, String indexUrl, String appSource,
            String successFunc, String errorFunc, boolean update, String tags) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return;
        }
        // 检测输入的参数是否默认
        if (TextUtils.isBlank(indexUrl) == true) {
            notifyJSInstallError(errorFunc);
            return;
        }
        // The icon is optional: with no stream, bmp stays null and the install still proceeds; a
        // failed close is ignored because decoding has already finished.
        InputStream input = AppCacheHelper.getStream(iconUrl);
        Bitmap bmp = null;
        if (input != null) {
            bmp = AppCacheHelper.decodeStream(input);
            try {
                input.close();
            } catch (IOException e) {
            }
        }

        // The view title is recorded as the install's source.
        String sourceUrl = mWebView.getTitle();
        if (AppEngine.getInstance().getAppManager().installApp(appUrl, appName, bmp, iconUrl, Integer.parseInt(indexUrl), sourceUrl, null,
                tags, update)) {
            notifyJSInstallSucc(successFunc);
        } else {
            notifyJSInstallError(errorFunc);
        }
    }

    /**
     * Returns -1 for a disallowed page, otherwise the delegate's result.
     */
    public int addQuickLink(String jsonStr) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return -1;
        }
        return mWebApp.addQuickLink(jsonStr);
    }

    public void callQuickLink() {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return;
        }
        mWebApp.callQuickLink();

    }

    /**
     * Unlike notifyJSInstallSucc, this has no isUrlAllowed check of its own, so the error callback
     * is posted whenever it is called.
     */
    private void notifyJSInstallError(String errorFunc) {
        String[] arrayStr = new String[] { errorFunc };
        Message msg = mWebAppJSHandler.obtainMessage(CALLJS_INSTALL_ERROR, arrayStr);
        mWebAppJSHandler.sendMessage(msg);
    }

    /**
     * Public and gated, so a disallowed page gets no success message even when this is called from
     * inside the class.
     */
    public void notifyJSInstallSucc(String succFunc) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return;
        }

        String[] arrayStr = new String[] { succFunc };
        Message msg = mWebAppJSHandler.obtainMessage(CALLJS_INSTALL_SUCCESS, arrayStr);
        mWebAppJSHandler.sendMessage(msg);
    }

    /**
     * Builds a |-terminated list of installed icon uuids in reverse of the app manager's order:
     * icons 3 then 7, both installed, give "7|3|". An absent or empty icon list gives "", and a
     * disallowed page gives null.
     */
    public String checkInstallApps() {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return null;
        }

        ArrayList arr = AppEngine.getInstance().getAppManager().getAllIcons();
        // 首先倒序
        if (arr != null && arr.size() > 0) {
            // Collections.reverse reorders the list object returned by getAllIcons in place.
            Collections.reverse(arr);
        } else {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        IconItem item = null;
        for (int i = 0; i < arr.size(); ++i) {
            item = (IconItem)arr.get(i);
            // Icons that are not installed are skipped, so the result can be empty even when the
            // list is not.
            if (item.isInstalled()) {
                buffer.append(item.uuid).append("|");
            }
        }

        return buffer.toString();
    }

    public String getHistoryInfo() {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return null;
        }
        return mWebApp.getHistoryInfo();
    }

    public String getBookmarkInfo() {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return null;
        }
        return mWebApp.getBookmarkInfo();
    }

    /**
     * The whole JSON text, not the parsed object, is forwarded to the delegate; oper must be a
     * JSON integer, and values other than 0, 1 and 2 are ignored.
     */
    public void installApk(String url, String action) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return;
        }
        try {
            JSONObject json = new JSONObject(url);
            int opertype = (Integer) json.get("oper");
            switch (opertype) {
                case OPER_APK_INSTALL:
                    mWebApp.installApk(url, action);
                    break;
                case OPER_APK_UPDATE:
                    mWebApp.updateApk(url, action);
                    break;
                case OPER_APK_UNINSTALL:
                    mWebApp.uninstallApk(url, action);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查指定应用是否正常安装
     */
    public int checkApkStatus(String packagename) {
        // Returns -1 for a disallowed page before asking the delegate.
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return -1;
        }

        return mWebApp.checkApkStatus(packagename);
    }

    /**
     * Lists the package name of each activity that handles the home intent, which are the
     * installed launchers; MATCH_DEFAULT_ONLY keeps only activities that accept the default
     * category.
     */
    private List getHomes() {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return null;
        }

        List<String> names = new ArrayList<String>();
        PackageManager packageManager = AppEngine.getInstance().getContext().getPackageManager();
        // 属性
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo ri : resolveInfo) {
            names.add(ri.activityInfo.packageName);
        }
        return names;
    };

    /**
     * Scans up to 50 running tasks in the order ActivityManager returns them and gives the package
     * of the first whose top activity is in homes, or null when none match; homes is dereferenced
     * once per task.
     */
    public String getRunningHome(List homes) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return null;
        }

        Context context = AppEngine.getInstance().getContext();
        AppEngine.getInstance().getContext();
        ActivityManager manager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(50);
        for (int i = 0; i < runningTaskInfos.size(); i++) {
            if (homes.contains(runningTaskInfos.get(i).topActivity.getPackageName())) {
                return runningTaskInfos.get(i).topActivity.getPackageName();
            }
        }
        return null;
    }

    /**
     * Checks whether the running launcher's favorites table holds an intent containing the app's
     * URL; exceptions while looking up the launcher or querying are caught and read as false.
     */
    public boolean isAppOnDesktop(int appid) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return false;
        }

        List homes = getHomes();
        String home = getRunningHome(homes);
        PackageManager packageManager = AppEngine.getInstance().getContext().getPackageManager();
        IconItem item = AppEngine.getInstance().getAppManager().findIcon(appid);
        // An app id with no icon reads as not on the desktop, without touching the launcher.
        if (item == null) {
            return false;
        }
        // 通过查询provider 获得默认应用的content
        try {
            // Only the first provider declared by the launcher package is queried, at its
            // favorites path, for the intent column.
            PackageInfo pacakageInfo = packageManager.getPackageInfo(home, PackageManager.GET_PROVIDERS);
            ProviderInfo[] providerInfos = pacakageInfo.providers;
            Cursor cursor = AppEngine.getInstance().getContext().getContentResolver()
                    .query(Uri.parse("content://" + providerInfos[0].authority + "/favorites?notify=true"),
                            new String[] {"intent" }, null, null, null);
            if (cursor != null) {
                try {
                // Walks rows until an intent string contains the icon URL or the cursor runs out;
                // the finally block closes the cursor on both exits.
                do {
                    if (cursor == null) {
                        break;
                    }
                    if (cursor.moveToNext()) {
                        String url = cursor.getString(0);
                        if (url.contains(item.getUrl())) {
                            return true;
                        }
                    } else {
                        break;
                    }
                } while (true);
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return false;
    }

    /**
     * Wraps the two values into JSON and reuses the string overload, which repeats the gate; put
     * failures are printed and the partly filled JSON is still passed on.
     */
    public void loadAppUrl(String appid, String url) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("appid", appid);
            json.put("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadAppUrl(json.toString());
    }

    /**
     * Posts CALLJS_LOADAPPURL with appid in slot 0, url in slot 1, position in slot 7 and the view
     * title in slot 8 as source; a missing appid or url sends nothing and gives the page no
     * callback.
     */
    public void loadAppUrl(String json) {
        String url = mWebView.getTitle();
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(url, false) == false) {
            return;
        }

        boolean valid = true;
        if (TextUtils.isBlank(json) || json.length() <= 0 == true) {
            return;
        }
        String[] arrayStr = new String[] { "", "", "", "", "", "", "", "", "", "" };
        try {
            JSONObject jsonArr = new JSONObject(json);
            String appid = jsonArr.getString("appid");
            arrayStr[0] = appid;
            String appUrl = jsonArr.getString("url");
            arrayStr[1] = appUrl;
            arrayStr[8] = url;
            // Position is optional: a missing key is printed, slot 7 stays empty, and the request
            // is still posted.
            try {
                String position = jsonArr.getString("position");
                arrayStr[7] = position;
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            valid = false;
        }
        if (valid) {
            Message msg = mWebAppJSHandler.obtainMessage(CALLJS_LOADAPPURL, arrayStr);
            mWebAppJSHandler.sendMessage(msg);
        }
    }

    /**
     * Decodes a text-encoded image with StringCodec and scales it through BitmapUtils; on a decode
     * error the array stays null and is still passed on. This is the one public method without the
     * isUrlAllowed gate.
     */
    public Bitmap stringtoBitmap(String string) {
        // 将字符串解码为图片
        byte[] bitmapArray = null;
        try {
            bitmapArray = StringCodec.decode(string);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapUtils.decodeBytesScaled(bitmapArray, null);
        return bitmap;
    }

    /**
     * Puts the app's icon on the desktop from an id and encoded icon text; a null or empty id or a
     * null icon goes to the error callback, and appid must parse as an int.
     */
    final void sendAppToDesktopImpl(String appid, String successFunc, String errorFunc, String iconUrl) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return;
        }
        if (appid == null || "".equals(appid) || iconUrl == null) {
            notifyJSInstallError(errorFunc);
            return;
        }
        Bitmap bitmap = stringtoBitmap(iconUrl);
        // The icon string is decoded to a bitmap first, and the app manager's boolean result picks
        // the success or error callback.
        if (AppEngine.getInstance().getAppManager().sendToDesktop(Integer.parseInt(appid), bitmap) == true) {
            notifyJSInstallSucc(successFunc);
        } else {
            notifyJSInstallError(errorFunc);
        }
    }

    public void getAppInfo(String appid, String func) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return;
        }
        mWebApp.getAppInfo(appid, func);
    }

    public void getAllAppsInfo(String func) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return;
        }
        mWebApp.getAllAppsInfo(func);
    }

    /**
     * Reports success at once if the app is already on the desktop; otherwise it posts
     * CALLJS_SENDAPPTODESKTOP with appid, success, error and icon data in that order, a layout
     * different from the ten-slot arrays.
     */
    public void sendAppToDesktop(String successFunc, String errorFunc, String jsonString) {
        if (EngineManager.getInstance().getWupManager().isUrlAllowed(mWebView.getTitle(), false) == false) {
            return;
        }
        // 先判读应用是否已经添加到桌面了
        if (jsonString == null) {
            return;
        }
        try {
            if (jsonString.length() == 0) {
                return;
            }
            JSONObject json = new JSONObject(jsonString);
            String appid = json.getString("appid");
            String iconData = json.getString("icon");
            if (isAppOnDesktop(Integer.parseInt(appid))) {
                notifyJSInstallSucc(successFunc);
            } else {
                if (iconData == null) {
                    notifyJSInstallSucc(errorFunc);
                } else {
                    String[] arrayStr = new String[] { appid, successFunc, errorFunc, iconData };
                    Message msg = mWebAppJSHandler.obtainMessage(CALLJS_SENDAPPTODESKTOP, arrayStr);
                    mWebAppJSHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Missing appid or icon keys, or an appid that is not an int, end in the error
            // callback.
            notifyJSInstallError(errorFunc);
            return;
        }
    }

    /**
     * Bound to the main looper, so posted messages run on the UI thread whatever thread calls
     * these methods; field initializers run before the constructor body, so the handler exists
     * before any method can post.
     */
    private Handler mWebAppJSHandler = new JsCallbackHandler(this, Looper.getMainLooper());
}
