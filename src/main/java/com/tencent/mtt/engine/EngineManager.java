/*
 * Shared engine object that builds the browser's background services (thread pool, task manager,
 * statistics, WUP and update managers), wires them into the HTTP proxy manager and the web view,
 * and sets up crash reporting. Calls must follow an order: init takes the context from AppEngine
 * and builds the services; load then configures Java and native exception upload, which read that
 * context and the WUP manager; startSubsystems starts the daemon, applies any stored update and
 * installs MessageForwarder as dispatcher; shutdown clears the pool and closes the icon database.
 * Cookie and clearing calls go to AppEngine's web view wizard and do nothing without it.
 */
package com.tencent.mtt.engine;

import MTT.UpdateRsp;

import android.content.Context;

import com.tencent.feedback.common.Constants;
import com.tencent.feedback.eup.ExceptionUpload;
import com.tencent.feedback.eup.jni.NativeExceptionHandlerRQDImp;
import com.tencent.feedback.eup.jni.NativeExceptionUpload;
import com.tencent.feedback.upload.UploadHandler;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.engine.download.UpdateManager;
import com.tencent.mtt.engine.entrystat.StatCollector;
import com.tencent.mtt.engine.http.QProxyManager;
import com.tencent.mtt.engine.lifecycle.Loadable;
import com.tencent.mtt.engine.lifecycle.Shutdownable;
import com.tencent.mtt.engine.push.pushchannel.DelayedLoader;
import com.tencent.mtt.engine.task.TaskManager;
import com.tencent.mtt.engine.task.ThreadPool;
import com.tencent.mtt.engine.tasks.WupManager;
import com.tencent.mtt.engine.x5webview.AppCacheHelper;
import com.tencent.mtt.engine.x5webview.IconDatabaseManager;
import com.tencent.qbx.RoutineDaemon;

import java.net.URL;
import java.util.Map;

public class EngineManager implements Loadable, Shutdownable {

    /* 消息分发接口 */
    private StringCallbackHolder dispatcher;

    private Context context;

    private PushChannelManager settings;

    private StatCollector statCollector;

    /* 下载管理 */
    private UpdateManager updateManager;

    private ThreadPool threadPool;

    private TaskManager taskManager;

    private WupManager wupManager;

    private RoutineDaemon routineDaemon;
    private DelayedLoader pushChannel = null;

    /* 版本升级 */
    private UpdateRsp updateRsp;

    /**
     * Read by MessageForwarder on each dispatched callback; while it is true, the file picker's
     * type selector is also shown.
     */
    boolean forwardActions = true;

    /**
     * Built when the class loads; getInstance always returns this one object, though the public
     * constructor can make others.
     */
    private static EngineManager instance = new EngineManager();

    public static EngineManager getInstance() {
        return instance;
    }

    public EngineManager() {
    }

    /**
     * Takes its context from getContext, so init must have stored the field first. The statistics
     * collector and the WUP manager must exist before they are handed to the proxy manager at the
     * end.
     */
    private void initEngine(Context context) {
        threadPool = new ThreadPool();
        // This always replaces any TaskManager that getTaskManager created lazily, whereas the
        // statistics collector below keeps an existing one.
        taskManager = new TaskManager();
        statCollector = getStatCollector();
        wupManager = new WupManager();
        updateManager = new UpdateManager();

        IconDatabaseManager iconDB = IconDatabaseManager.getInstance();
        // The icon database lives in the app's private databases directory and is closed again in
        // shutdown.
        iconDB.openIconDb(getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        // A failed copy of the app cache database is only printed, so initialization still goes on
        // to wire the proxy manager.
        try {
            AppCacheHelper.copyAppCacheDb();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The proxy manager receives the collector, the WUP manager and the AppEngine settings
        // before it is attached to the wizard's request queue.
        QProxyManager proxyManager = QProxyManager.getInstance();
        proxyManager.setStatsReporter(statCollector);
        proxyManager.setProxyConfig(wupManager);
        proxyManager.setSettings(AppEngine.getInstance().getSettings());
        AppEngine.getInstance().getWebViewWizard()
                .requestQueueSetExtendHttpSerivceManager(proxyManager);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Fetched from PushChannelManager on the first call and cached in the field after that.
     */
    public PushChannelManager getPushChannelManager() {
        if (settings == null) {
            settings = PushChannelManager.getInstance();
        }
        return settings;
    }

    /**
     * Null until init has run; applyPendingUpdate and stopServices test for that.
     */
    public UpdateManager getUpdateManager() {
        return updateManager;
    }

    public StatCollector getStatCollector() {
        if (statCollector == null) {
            statCollector = new StatCollector();
        }
        return statCollector;
    }

    public TaskManager getTaskManager() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }

    /**
     * Null before init; shutdown uses the pool and waitForLoad uses the WUP manager directly, so
     * both need init to have run first.
     */
    public ThreadPool getThreadPool() {
        return threadPool;
    }

    public WupManager getWupManager() {
        return wupManager;
    }

    public RoutineDaemon getRoutineDaemon() {
        return routineDaemon;
    }

    /**
     * Returns null when AppEngine has no web view wizard.
     */
    public String getCookie(String key) {
        return ( ( AppEngine.getInstance().getWebViewWizard() != null ) 
                ? AppEngine.getInstance().getWebViewWizard().getCookie(key) 
                : null);
    }

    /**
     * Written by EngineLoadCallback and polled by waitForLoad; both start false.
     */
    boolean loadFinished = false;
    boolean loadSuccess = false;

    /**
     * Blocks the calling thread and checks every 200 ms until EngineLoadCallback reports or 30 s
     * pass. Only a reported success marks loading as done and resumes it; failure and timeout both
     * report false. Example: a result that arrives at 1.1 s is seen at the check near 1.2 s.
     */
    public void waitForLoad() {
        wupManager.load();
        // The listener is registered before requestVerify, so that request's result can reach it.
        wupManager.addResultListener(new EngineLoadCallback(this));
        wupManager.requestVerify();
        loadStartTime = System.currentTimeMillis();
        // Polls until the listener reports a result or 30 seconds have passed
        while (!loadFinished && ( System.currentTimeMillis() - loadStartTime < 30000 )) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException interruptedException) {
                // An interrupt is printed and polling continues until the deadline.
                interruptedException.printStackTrace();
            }
        }
        if (loadSuccess == false)
            AppEngine.getInstance().getMainPresenter().setLoadingDone(false);
        else {
            AppEngine.getInstance().getMainPresenter().setLoadingDone(true);
            AppEngine.getInstance().getMainPresenter().resumeLoading();
        }
    }

    /**
     * Asks the VM to collect garbage; a nonzero argument is also passed to ToastUtils.show, while
     * 0 shows nothing.
     */
    public void releaseMemory(int priority) {
        System.gc();
        if (priority != 0) {
            ToastUtils.show(priority, 0);
        }
    }

    /**
     * Start of the current waitForLoad window.
     */
    private long loadStartTime = 0;

    public void setUpdateRsp(UpdateRsp updateRsp) {
        this.updateRsp = updateRsp;
    }

    /**
     * Registers native crash capture with logs under the given context's files directory; the
     * handler is built from the context field, so init must have run.
     */
    public void initExceptionUpload(Context context) {
        NativeExceptionUpload.setmHandler(new NativeExceptionHandlerRQDImp(this.context));
        NativeExceptionUpload.setNativeLogMode(NativeExceptionUpload.ANDROID_LOG_INFO);
        NativeExceptionUpload.registEUP(context, context.getFilesDir().getAbsolutePath());
        NativeExceptionUpload.enableNativeEUP(true);
    }

    public void setDispatcher(StringCallbackHolder dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Does nothing until a dispatcher exists; startSubsystems installs MessageForwarder.
     */
    public void dispatchAction(StringCallback action) {
        if (dispatcher != null) {
            dispatcher.setCallback(action);
        }
    }

    public void setCookies(URL url, Map cookies) {
        if (AppEngine.getInstance().getWebViewWizard() != null) {
            AppEngine.getInstance().getWebViewWizard().setCookie(url, cookies);
        }
    }

    public void setForwardActions(boolean forwardActions) {
        this.forwardActions = forwardActions;
    }

    public String getQCookie(String cookieId) {
        return ( ( AppEngine.getInstance().getWebViewWizard() != null ) 
                ? AppEngine.getInstance().getWebViewWizard().getQCookie(cookieId) 
                : null );
    }


    /**
     * Must come before load and startSubsystems, which read the context and the services built
     * here.
     */
    public void init() {
        context = AppEngine.getInstance().getContext();
        initEngine(context);
    }

    /**
     * Creates the daemon, applies an update response stored earlier through setUpdateRsp, then
     * installs the dispatcher.
     */
    public void startSubsystems() {
        routineDaemon = new RoutineDaemon();
        applyPendingUpdate();
        setDispatcher(new MessageForwarder(this));
    }

    /**
     * Handles a stored response once and then clears it. Before init there is no update manager,
     * so the response stays stored for a later call.
     */
    public void applyPendingUpdate() {
        if (getUpdateManager() != null && updateRsp != null) {
            getUpdateManager().handleUpdateResponse(updateRsp, true, false);
            updateRsp = null;
        }
    }

    public void onStart() {  }

    /**
     * The first call only ensures the statistics collector exists; the method then resumes a
     * pending install and checks WUP state, skipping either manager that init has not built.
     */
    public void stopServices() {
        getInstance().getStatCollector();
        UpdateManager dm = getUpdateManager();
        if (dm != null) {
            dm.onResumeInstall();
        }
        WupManager wt = getWupManager();
        if (wt != null) {
            wt.checkWupState();
        }
    }

    /**
     * With these settings upload is enabled and the debug branch is skipped.
     */
    private ExceptionUpload exceptionUpload = null;
    private boolean debugMode = false;
    private boolean enableExceptionUpload = true;

    /**
     * In debug mode the reporting library's global Constants switch to debug and test-server
     * settings before anything is created. The user ID is the WUP manager's language string, or
     * "10000" when that is null or empty.
     */
    public void configureExceptionUpload() {
        if (enableExceptionUpload) {
            if (debugMode) {
                Constants.IS_DEBUG = true;
                Constants.IS_CORE_DEBUG = true;
                Constants.IS_USETESTSERVER = true;
                Constants.Is_AutoCheckOpen = true;
            }
            String userID = getWupManager().getLanguage();
            if (userID == null || userID.length() <= 0) {
                userID = "10000";
            }
            ExceptionUpload.setUserID(userID);
            UploadHandler defaultUpload = ExceptionUpload.getDefaultUpload(context);
            exceptionUpload = ExceptionUpload.getInstance(context, userID, true, defaultUpload);
            enableDefaultEUP();
            exceptionUpload.setIsUseEup(true);
        }
    }

    /**
     * Protected, so a subclass can change how default reporting is switched on.
     */
    protected void enableDefaultEUP() {
        ExceptionUpload.setDefaultEUP(true);
    }

    /**
     * This and the other clearing methods do nothing when AppEngine has no web view wizard.
     */
    public void clearFormData() {
        if (AppEngine.getInstance().getWebViewWizard() != null) {
            AppEngine.getInstance().getWebViewWizard().clearFormData(context);
        }
    }

    public void clearCache() {
        if (AppEngine.getInstance().getWebViewWizard() != null) {
            AppEngine.getInstance().getWebViewWizard().clearCache();
        }
    }

    public void clearPasswords() {
        if (AppEngine.getInstance().getWebViewWizard() != null) {
            AppEngine.getInstance().getWebViewWizard().clearPasswords(context);
        }
    }

    public void clearCookies() {
        if (AppEngine.getInstance().getWebViewWizard() != null) {
            AppEngine.getInstance().getWebViewWizard().clearCookie(context);
        }
    }

    /**
     * Java-side reporting is configured before native reporting; both need init to have set the
     * context and the WUP manager.
     */
    @Override
    public void load() {
        configureExceptionUpload();
        initExceptionUpload(AppEngine.getInstance().getContext());
    }

    /**
     * Needs the thread pool from init; clears it, then closes the icon database that initEngine
     * opened.
     */
    @Override
    public void shutdown() {
        getThreadPool().clear();
        IconDatabaseManager.getInstance().closeIconDb();
    }
}
