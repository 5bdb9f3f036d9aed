/*
 * Public static wrappers pass networking settings and tracing commands to private native methods:
 * HTTP stack choice, SPDY settings, network type, IO thread priority, Wi‑Fi login and a direct
 * whitelist. One application Context is stored once by setContext. The directory, autofill and
 * memory helpers check for it through checkInitialized before use. The content URL helpers read
 * the same Context, and the directory helpers cache their results under the class lock.
 */
package com.tencent.smtt.export.chromium;

import android.app.ActivityManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

public class JniUtil {
    private static final String LOGTAG = "mttwebkit";
    private static final String ANDROID_CONTENT = "content:";
    /**
     * Holds the application context taken from whatever Context is passed in, not that Context
     * itself.
     */
    private static Context sContext;
    private static String sDatabaseDirectory;
    private static String sCacheDirectory;
    /**
     * Boxed so that null can mean the native side has not been asked yet.
     */
    private static Boolean sUseChromiumHttpStack;

    private JniUtil() {
    }

    /**
     * Fails fast with a clear message when setContext has not run, instead of a
     * NullPointerException deeper in a helper.
     */
    private static void checkInitialized() {
        if (sContext == null) {
            throw new IllegalStateException(
                    "Call CookieSyncManager::createInstance() or create a webview before using this class");
        }
    }

    public synchronized static void setContext(Context context) {
        // The first call wins; later calls with another context are ignored.
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    protected synchronized static Context getContext() {
        return sContext;
    }

    private synchronized static String getDatabaseDirectory() {
        checkInitialized();
        if (sDatabaseDirectory == null) {
            // getDatabasePath is used only to find the parent folder of the app's database files;
            // the name "dummy" just supplies a file inside it.
            sDatabaseDirectory = sContext.getDatabasePath("dummy").getParent();
        }
        return sDatabaseDirectory;
    }

    private synchronized static String getCacheDirectory() {
        checkInitialized();
        if (sCacheDirectory == null) {
            sCacheDirectory = sContext.getCacheDir().getAbsolutePath();
        }
        return sCacheDirectory;
    }

    // Given url that starts with content: scheme, treat it as a content URL
    // and open it with ContentProvider to return the size.
    private synchronized static long contentUrlSize(String url) {
        // The size is found by reading the whole stream in 1024-byte chunks and summing the
        // counts. Example: 2500 bytes read as 1024, 1024 and 452, giving 2500. URLs without the
        // content: scheme, and any exception, give 0.
        InputStream is;
        long size = 0;
        // We only support content: urls.
        if (url.startsWith(ANDROID_CONTENT)) {
            try {
                // Strip everything from the last '?' on before opening
                int mimeIndex = url.lastIndexOf('?');
                if (mimeIndex != -1) {
                    url = url.substring(0, mimeIndex);
                }
                Uri uri = Uri.parse(url);
                is = sContext.getContentResolver().openInputStream(uri);
                byte[] buffer = new byte[1024];
                try {
                    int getBytes;
                    while ((getBytes = is.read(buffer)) != -1) {
                        size += getBytes;
                    }
                } finally {
                    // Closed in finally so the stream is released even when a read throws; that
                    // exception then reaches the outer catch and the result is 0.
                    is.close();
                }
            } catch (Exception e) {
                Log.e(LOGTAG, "Exception: " + url);
                size = 0;
            }
        }
        return size;
    }

    private synchronized static InputStream contentUrlStream(String url) {
        // Stays null for URLs without the content: scheme or when opening fails; the caller owns
        // any returned stream and must close it.
        InputStream is = null;
        // We only support content: urls.
        if (url.startsWith(ANDROID_CONTENT)) {
            try {
                // Strip everything from the last '?' on before opening
                int mimeIndex = url.lastIndexOf('?');
                if (mimeIndex != -1) {
                    url = url.substring(0, mimeIndex);
                }
                Uri uri = Uri.parse(url);
                is = sContext.getContentResolver().openInputStream(uri);
            } catch (Exception e) {
                Log.e(LOGTAG, "Exception: " + url);
            }
        }
        return is;
    }

    public static boolean useChromiumHttpStack() {
        // The native side is asked only on the first call; later calls return the cached answer.
        if (sUseChromiumHttpStack == null) {
            sUseChromiumHttpStack = nativeUseChromiumHttpStack();
        }
        return sUseChromiumHttpStack.booleanValue();
    }

    public static void SetChromiumHttpStack(boolean isUseChromium) {
        nativeSetChromiumHttpStack(isUseChromium);
    }
   
    public static void SetSPDYInfos(boolean bUseSPDY, long spdySessionMaxCount, String[] proxyLists) {                
        nativeSetSPDYSettings(bUseSPDY, spdySessionMaxCount, proxyLists);
    }    
    
    private synchronized static String getAutofillQueryUrl() {
        checkInitialized();
        // Returns a new String holding the fixed text shown, once the context check passes.
        return new String("web_autofill_query_url");

    }

    private static boolean canSatisfyMemoryAllocation(long bytesRequested) {
        checkInitialized();
        ActivityManager am = (ActivityManager) sContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // longs are signed
        long leftToAllocate = mi.availMem - mi.threshold;
        return (!mi.lowMemory)
                && (bytesRequested < leftToAllocate);
    }
    
    public static void setSPDYPreConnect() {
        nativeSPDYPreconnect();
    }
    
    public static void setNetworkType(int newwrokType) {
        nativeSetNetworkType(newwrokType);
    }  
    
    public static void setIOThreadPriority(int priority) {
        nativeSetIOThreadPriority(priority);
    }
    
    public static void setUseWifiLogin(boolean isUseWifiLogin) {
        nativeSetUseWifiLogin(isUseWifiLogin);
    }
    
    public static void setDirectWhiteList(String[] whiteList) {
        nativeSetDirectWhiteList(whiteList);
    }    
    
    
    
    // nativeBeginTracing，开启tracing
    public static void startTracing() {
        nativeBeginTracing();
    }
    
    // nativeEndTracing, 传入一个输出的文件路径
    public static void stopTracing(String filename) {
        final String tracingName = "/sdcard/tracing.data";
        String traceFileName = tracingName;
        // A null or empty name sends the trace to the fixed default path.
        if (TextUtils.isEmpty(filename)) {
            traceFileName = tracingName;
        } else {
            traceFileName = filename;
        }
        
        File file = new File(traceFileName);
        // Any file already at the target path is deleted so the native side starts a new file.
        if(file != null && file.exists()) {
            file.delete();
        }
        
        nativeEndTracing(traceFileName);
    }

    /**
     * These native methods are bound only after the library loads; calling one earlier throws
     * UnsatisfiedLinkError.
     */
    private static native boolean nativeUseChromiumHttpStack();

    private static native void nativeSetChromiumHttpStack(boolean isUseChromium);
        
    private static native void nativeSetSPDYSettings(boolean bUseSPDY, long spdySessionMaxCount, String[] proxyLists);

    private static native void nativeSetNetworkType(int networkType);
    
    private static native void nativeSetIOThreadPriority(int priority);
    
    private static native void nativeSPDYPreconnect();
    
    private static native void nativeSetUseWifiLogin(boolean useWifiLogin);
    
    private static native void nativeSetDirectWhiteList(String[] whiteList);
    
    private native static void nativeBeginTracing();
    private native static void nativeEndTracing(String filename);    
}
