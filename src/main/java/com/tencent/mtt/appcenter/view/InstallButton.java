/*
 * Drives an app-center button through the download and install of one app. When a download for the
 * matching url starts, a StateRunnable is posted to the handler, and it switches the button to the
 * downloading state 1. That starts InstallHandler's polling, which feeds progress into the bar
 * that drawContent paints. When a download task completes, the handler routes it to handleTask,
 * which moves the button to the install state and subscribes it to package broadcasts.
 * OnPackageAdd and OnPackageRemove then choose open, login, uninstall, failed or hidden. Every
 * other state packs 8 into its high byte and a sub-state into its low byte.
 */
package com.tencent.mtt.appcenter.view;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.tencent.mtt.R;
import com.tencent.mtt.d.appinfo.AppInfoBinder;
import com.tencent.mtt.startpage.AppPluginPage;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.PackageChangeListener;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.ui.controls.TextControl;

/**
 * 各种状态的按钮
 */
public class InstallButton
        extends TextControl implements PackageChangeListener, TaskListener {

    /**
     * Labels are read once, while the button is being built; onSkinChanged reloads the two
     * drawables but none of these strings.
     */
    private final String failedText = ResourceUtils.getString(R.string.installdownload_failed);

    private final String openText = ResourceUtils.getString(R.string.installapk_openapp);

    private final String loginText = ResourceUtils.getString(R.string.installapk_login);

    private final String uninstallText = ResourceUtils.getString(R.string.installapk_uninstall);

    /**
     * Package-private so that StateRunnable can show it when the downloading state begins.
     */
    final String toastText = ResourceUtils.getString(R.string.appcd_installapk_installing_toast);

    private final String retryText = ResourceUtils.getString(R.string.installdownload_retry);

    private final String installText = ResourceUtils.getString(R.string.installdownload_install);

    // 额外状态 1
    public String copyAddressText = ResourceUtils.getString(R.string.copy_cache_addr);

    // 额外状态2
    public String shareAppText = ResourceUtils.getString(R.string.share_app);

    /**
     * Only the value 2 is tested: in OnPackageAdd it sends a matched install to the login state,
     * whatever updating holds.
     */
    private int mode = 0;

    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private int type = 0;

    /**
     * 进度
     */
    private int progress = 0;

    private int retryCount = 0;

    /**
     * 待安装
     */
    private boolean pendingInstall = false;

    /**
     * 是否可卸载
     */
    private boolean removable = false;

    /**
     * 忙碌
     */
    private boolean busy = false;

    /**
     * 升级
     */
    private boolean updating = false;

    /**
     * 重新安装
     */
    private boolean reinstalling = false;

    /**
     * Compared case-insensitively with task urls rather than package names, and used by
     * InstallHandler as the key to find the running download.
     */
    String packageName;

    /**
     * 按钮状态
     */
    protected int state;

    /**
     * Matched as a substring against broadcast package names; while it is blank, remove broadcasts
     * and every add broadcast outside the pendingInstall branch return false.
     */
    private String appName;

    /**
     * Taken off the width before scaling, so at progress 100 the fill stops this many pixels short
     * of the full width.
     */
    private int progressInset = ResourceUtils.getDimension(R.dimen.appcenter_space_3);

    private String extraData;

    /**
     * The initial state is onTouchDown(8, 7) = 0x0807 = 2055; setState has no case for low byte 7,
     * so this only enables clicking and leaves the text unchanged.
     */
    public InstallButton() {
        // When not focusable, drawContent uses the padded geometry instead of the full bounds.
        this.focusable = false;

        // The track drawn under the progress fill in state 1.
        this.background = ResourceUtils.getDrawable(R.drawable.btn_public_transarent_large);

        // 状态左移8位 然后补全的方法：
        // (高8位(状态) & 0xff) << 8 | (低8位 & 0xff)
        setState(onTouchDown(8, 7));
    }

    private Drawable background;

    /**
     * Like handler, this initializer runs before the constructor body, so it is ready before the
     * first setState.
     */
    private Drawable progressFill = ResourceUtils.getDrawable(R.drawable.download_progress_fill);

    /**
     * Bits 8 to 15 of a packed state: getHighByte(0x0805) = 8. The plain downloading state 1 gives
     * 0, which is how setState tells it apart from packed states.
     */
    public static int getHighByte(int a) {
        return (a & 0xff00) >> 8;
    }

    /**
     * Runs on the handler thread after a download task completes; only a task whose url matches
     * packageName counts: cancelled, it puts the button in the failed state, else it switches it
     * to install and then waits for the package to be added.
     */
    void handleTask(BaseTask task) {
        // A cancelled task for another url falls into the else branch, where the same url check
        // rejects it, so only tasks for packageName change the button.
        if (task.isCancelled() && !TextUtils2.isBlank(task.getUrl()) && task.getUrl().equalsIgnoreCase(packageName)) {
            AppEngine.getInstance().getDownloadManager().removeListener(this);

            // 0x0802 shows the failed label and makes the button clickable again.
            setState(onTouchDown(8, 2));

        } else {
            String url = task.getUrl();

            if (!TextUtils2.isBlank(url) && url.equalsIgnoreCase(packageName)) {
                // 0x0804 binds the install label; the next lines set the same text and white
                // background again directly.
                setState(onTouchDown(8, 4));

                setClickableEnabled(true);

                setTextResource(R.string.installdownload_install);
                setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.btn_public_white_large));

                postInvalidate();

                // Download listening stops before package listening starts, so the next event this
                // button acts on is an installed-package broadcast.
                AppEngine.getInstance().getDownloadManager().removeListener(this);

                // 开始监听包添加
                AppEngine.getInstance().getBroadcastReceiver().addPackageListener(this);
            }
        }
    }

    /**
     * Bits 0 to 7 of a packed state: getLowByte(0x080B) = 11, the share state.
     */
    public static int getLowByte(int a) {
        return a & 0xff;
    }

    /**
     * Returns true only when the broadcast is consumed, which also unsubscribes the button; on
     * false it stays subscribed. Branches are checked in order: reinstalling gives uninstall
     * (0x0809), pendingInstall hides the button, mode 2 gives login (0x0806), then updating gives
     * login and anything else gives open (0x0805).
     */
    @Override
    public boolean OnPackageAdd(Intent intent) {
        // The data string is an Android package URI, and the first 8 characters are its "package:"
        // scheme prefix, so "package:com.example.app" yields "com.example.app".
        String pkgName = intent.getDataString().substring(8);
        if (reinstalling) {
            // This is containment rather than equality: any package whose name includes appName is
            // accepted.
            if (TextUtils2.isBlank(pkgName) || TextUtils2.isBlank(appName) || !pkgName.contains(appName)) {
                return false;
            }

            // 停止监听包添加
            AppEngine.getInstance().getBroadcastReceiver().removePackageListener(this);

            // 更新按钮UI
            setState(onTouchDown(8, 9));

            setClickableEnabled(true);
            postInvalidate();
            return true;
        } else {
            if (pendingInstall) {
                // Here the button hides on the first add broadcast of any package, because no name
                // is compared in this branch.
                setVisible(false);

                // 停止监听包添加
                AppEngine.getInstance().getBroadcastReceiver().removePackageListener(this);
                postInvalidate();
                return true;
            } else {
                if (mode == 2) {
                    if (TextUtils2.isBlank(appName)) {
                        return false;
                    }

                    if (TextUtils2.isBlank(pkgName) || TextUtils2.isBlank(appName) || !pkgName.contains(appName)) {
                        return false;
                    }

                    AppEngine.getInstance().getBroadcastReceiver().removePackageListener(this);

                    // 更新按钮UI
                    setState(onTouchDown(8, 6));

                    setClickableEnabled(true);
                    postInvalidate();
                    return true;
                } else {
                    if (TextUtils2.isBlank(pkgName) || TextUtils2.isBlank(appName) || !pkgName.contains(appName)) {
                        return false;
                    }

                    // 停止监听包添加
                    AppEngine.getInstance().getBroadcastReceiver().removePackageListener(this);

                    // 更新按钮UI
                    if (updating) {
                        setState(onTouchDown(8, 6));
                    } else {
                        setState(onTouchDown(8, 5));
                    }

                    setClickableEnabled(true);
                    postInvalidate();
                    return true;
                }
            }
        }

    }

    /**
     * Only a button that is not removable reacts. When the removed package contains appName, it
     * stops listening and shows the failed label (0x0802); otherwise it returns false and stays
     * subscribed.
     */
    @Override
    public boolean OnPackageRemove(Intent intent) {
        boolean handled = false;
        String pkgName = intent.getDataString().substring(8);
        if (!removable) {
            if (!TextUtils2.isBlank(pkgName) && !TextUtils2.isBlank(appName) && pkgName.contains(appName)) {
                // 停止监听
                AppEngine.getInstance().getBroadcastReceiver().removePackageListener(this);
                setState(onTouchDown(8, 2));
                postInvalidate();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Packs two bytes into a state: onTouchDown(8, 4) = (8 << 8) | 4 = 2052 = 0x0804. Each
     * argument is masked to 8 bits first, so onTouchDown(8, 260) also gives 0x0804.
     */
    static public int onTouchDown(int a, int b) {
        return (a & 0xff) << 8 | b & 0xff;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public void layoutChildren() {
        super.layoutChildren();

        layoutContent();
    }

    /**
     * The state is stored first, so the handler and drawContent see it. State 1 restarts progress
     * polling; a pending message 10 is removed before a new one is sent, so only one poll chain
     * runs. Packed states with high byte 8 enable clicks and bind the label for their low byte.
     * Low bytes without a case, such as 7, and other high bytes leave the look unchanged.
     */
    public void setState(int s) {
        state = s;
        if (1 == s) // 下载中
        {
            handler.removeMessages(10);
            handler.sendEmptyMessage(10);

            setTextResource(R.string.installdownload_retry);
            setTextColor(ResourceUtils.getColor(R.color.appcenter_mask));
        } else {
            if (getHighByte(s) == 8) {
                setClickableEnabled(true);
                switch (getLowByte(s)) {
                    case 2:
                        AppInfoBinder.bindIconWithText(
                                this,
                                R.drawable.appcenter_right_download,
                                ResourceUtils.getColor(R.color.mttapp_btn_add_text),
                                failedText);

                        break;
                    case 3:
                        AppInfoBinder.bindIconWithText(
                                this,
                                R.drawable.appcenter_right_download,
                                ResourceUtils.getColor(R.color.mttapp_btn_add_text),
                                retryText);
                        break;
                    case 4:
                        AppInfoBinder.bindIconWithText(
                                this,
                                R.drawable.btn_public_white_large,
                                ResourceUtils.getColor(R.color.blue_txt_color),
                                installText);
                        break;
                    case 5:
                        AppInfoBinder.bindIconWithText(
                                this,
                                R.drawable.btn_public_white_large,
                                ResourceUtils.getColor(R.color.blue_txt_color),
                                openText);

                        break;
                    case 6:
                        // The login state binds only a colour and text through bindIconWithHint,
                        // with no drawable id.
                        AppInfoBinder.bindIconWithHint(
                                this,
                                ResourceUtils.getColor(R.color.appcenter_mask),
                                loginText);

                        break;
                    case 9:
                        AppInfoBinder.bindIconWithText(
                                this,
                                R.drawable.btn_public_white_large,
                                ResourceUtils.getColor(R.color.blue_txt_color),
                                uninstallText);

                        break;
                    case 10:
                        // 第一个额外状态
                        AppInfoBinder.bindIconWithText(
                                this,
                                R.drawable.btn_public_white_large,
                                ResourceUtils.getColor(R.color.blue_txt_color),
                                copyAddressText);
                        break;
                    case 11:
                        // 第二个额外状态
                        AppInfoBinder.bindIconWithText(
                                this,
                                R.drawable.btn_public_white_large,
                                ResourceUtils.getColor(R.color.blue_txt_color),
                                shareAppText);
                        break;
                }

            }
        }
    }

    // 绘制 下载中的背景
    @Override
    protected void drawContent(Canvas canvas) {

        // Only state 1 is custom drawn, as a background track with a fill over it; every packed
        // state falls back to the control's normal drawing.
        if (1 == state) {
            int w = width - paddingLeft - paddingRight;
            int h = height - paddingTop - paddingBottom;

            if (!focusable) {
                tempRect.set(paddingLeft, paddingTop, w, h);
                background.setBounds(paddingLeft, paddingTop, paddingLeft + w, paddingTop + h);
            } else {
                tempRect.set(0, 0, width, height);
                background.setBounds(0, 0, width, height);
            }

            background.draw(canvas);

            int wp;

            if (!focusable) {
                // Example: w = 200, progressInset = 10, progress = 45 gives (190 * 45) / 100 = 85
                // px. Multiplying before dividing keeps precision in integer math.
                wp = (w - progressInset) * progress / 100;
            } else {
                wp = (width - progressInset) * progress / 100;
            }

            if (!focusable) {
                tempRect.set(paddingLeft, paddingTop, wp + paddingLeft, h + paddingTop);
            } else {
                tempRect.set(0, 0, wp, height);
            }

            progressFill.setBounds(tempRect);
            progressFill.draw(canvas);

            int _leftMargin = this.textOffset;

            // Saving here and restoring at the end keeps the clip below from affecting anything
            // drawn after this control.
            canvas.save();
            // 设定内容层的裁剪区域
            tempRect.set(paddingLeft, paddingTop, width - paddingLeft, height - paddingTop);

            // The icon and text are drawn over the bar, clipped to the inset area.
            canvas.clipRect(tempRect, Region.Op.INTERSECT);

            // 绘制图标
            _leftMargin = drawIcon(canvas, paint, paddingLeft, paddingTop, _leftMargin);

            paint.setUnderlineText(underline);
            drawText(canvas, paint, paddingLeft, paddingTop, _leftMargin);

            canvas.restore();
        } else {
            super.drawContent(canvas);
        }

    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isBusy() {
        return busy;
    }

    public String getExtraData() {
        return extraData;
    }

    public int getType() {
        return type;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        // A blank name is ignored and the earlier value stays, so appName cannot be cleared
        // through this setter.
        if (!TextUtils2.isBlank(appName)) {
            this.appName = appName;
        }
    }

    public boolean isRemovable() {
        return removable;
    }

    @Override
    public void release() {
        // Dropping the package-broadcast subscription keeps the receiver from calling back into a
        // released button.
        super.release();

        // 停止监听包安装
        AppEngine.getInstance().getBroadcastReceiver().removePackageListener(this);
    }

    public String getPackageName() {
        return packageName;
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are ignored and the previous progress is kept.
        if (progress >= 0 && progress <= 100) {
            this.progress = progress;
        }
    }

    public void setPackageName(String packageName) {
        // A blank value is ignored, so an earlier packageName stays in place.
        if (!TextUtils2.isBlank(packageName)) {
            this.packageName = packageName;
        }
    }

    @Override
    public void setText(String text) {
        super.setText(text);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void onSkinChanged(int fingerID) {
        super.onSkinChanged(fingerID);
        // The background and progress fill are reloaded and the current state is applied again so
        // the button's look is rebuilt after the refresh flag is cleared.
        background = ResourceUtils.getDrawable(R.drawable.btn_public_transarent_large);
        progressFill = ResourceUtils.getDrawable(R.drawable.download_progress_fill);

        setState(state);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public void setTextResource(int resId) {
        super.setTextResource(resId);
    }

    /**
     * Built during field initialization with the no-looper Handler constructor, so its messages
     * run on the looper of the thread that creates the button. Task callbacks go through it so
     * that their UI changes happen there.
     */
    Handler handler = new InstallHandler(this);

    /**
     * Tasks other than downloads are ignored; the task travels as msg.obj with what = 20 to
     * InstallHandler, which calls handleTask.
     */
    @Override
    public void onTaskCompleted(BaseTask task) {
        if (task instanceof DownloadTask) {
            Message msg = new Message();
            msg.what = 20;
            msg.obj = task;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onTaskCreated(BaseTask task) {
    }

    /**
     * Unlike the other task callbacks, this one runs directly on the caller's thread and does not
     * compare the task url with packageName.
     */
    @Override
    public void onTaskFailed(BaseTask task) {
        setClickableEnabled(true);

        if (removable) {
            // A removable button shows AppPluginPage.title instead of the retry label.
            AppInfoBinder.bindIconWithText(InstallButton.this, R.drawable.btn_public_white_large, -1,
                    AppPluginPage.title);
        } else {
            AppInfoBinder.bindIconWithText(
                    this,
                    R.drawable.appcenter_right_download,
                    -1,
                    retryText);
        }
    }

    @Override
    public void onTaskProgress(BaseTask task) {

    }

    /**
     * Only a download whose url matches packageName, ignoring case, posts StateRunnable, so the
     * switch to state 1 happens on the handler's thread.
     */
    @Override
    public void onTaskStarted(BaseTask task) {
        if (task instanceof DownloadTask) {
            String url = task.getUrl();

            if (!TextUtils2.isBlank(url) && url.equalsIgnoreCase(packageName)) {
                handler.post(new StateRunnable(this));
            }
        }

    }

}
