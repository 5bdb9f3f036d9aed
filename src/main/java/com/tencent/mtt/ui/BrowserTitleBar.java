/*
 * The title bar over the current window, holding the page title, an https icon, an extension
 * button and a close button. setWindow stores the window and applies the home or browser style.
 * The title text and the https icon then follow that window's display mode and URL. Clicks on the
 * bar scroll the page or toggle home. A click on the title opens a tab menu, and the extension
 * button launches an outside app described by the engine's extend intent. setTitle locks the title
 * against setDefaultTitle.
 */
package com.tencent.mtt.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.ibibo.mtt.R;
import com.tencent.mtt.AppLaunchInfo;
import com.tencent.mtt.base.ui.ToastHelper;
import com.tencent.mtt.base.util.StringUtils;
import com.tencent.mtt.base.util.UrlResources;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.Statistics;
import com.tencent.mtt.ui.dialog.OptionMenu;
import com.tencent.mtt.ui.home.Home;
import com.tencent.mtt.ui.window.BrowserWindow;
import com.tencent.mtt.ui.window.MttWindow;

import java.util.Iterator;
import java.util.List;

/**
 * 浏览器标题栏
 */
public class BrowserTitleBar extends LinearLayout implements View.OnClickListener {
    /**
     * Rebuilt from the engine's extend intent on each launch, and null when there is no intent.
     */
    private AppLaunchInfo launchInfo;
    /** 标题 */
    protected final TextView titleView;

    /**
     * Set only by setWindow. It decides the style, the https icon, and which window the close
     * action targets.
     */
    private MttWindow currentWindow = null;

    /** 是否锁定标题 */
    private boolean titleLocked = false;
    /** 操作按钮下拉列表 */
    private OptionMenu optionMenu = null;

    private TabBarMenuDialog tabMenu;

    /**
     * True while the extension button is shown; updateTitle then keeps the https icon hidden.
     */
    private boolean extendShown = false;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文环境
     */
    public BrowserTitleBar(Context context) {
        // Every construction path goes through the two-argument constructor.
        this(context, null);
    }

    /**
     * 构造函数
     * 
     * @param context
     *            上下文环境
     * @param attrs
     *            视图属性
     */
    public BrowserTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.browser_title, this);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.browser_title_bg);
        // The bar listens to itself, so a tap on its background reaches onClick with v equal to
        // this.
        setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.title);
        titleView.setOnClickListener(this);

        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this);
    }

    /** 关闭按钮 */
    protected ImageView closeButton;

    /**
     * Bar visibility follows the title-bar-hidden setting. Home never shows the close button or
     * its separator.
     */
    private void applyHomeStyle() {
        if (AppEngine.getInstance().getSettings().isTitleBarHidden()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        
        closeButton.setVisibility(View.GONE);
        findViewById(R.id.separatior2).setVisibility(View.GONE); 
        setBackgroundResource(R.drawable.home_title_bar);
    }

    /**
     * Display mode 1 hides the close button and removes the title background. The separator always
     * takes the same visibility as the close button.
     */
    private void applyBrowserStyle() {
        int closeButtonVisibility = View.VISIBLE;
        if (currentWindow instanceof BrowserWindow) {
            int mode = ((BrowserWindow) currentWindow).getDisplayMode();
            if (mode == 1) {
                closeButtonVisibility = View.GONE;
                titleView.setBackgroundDrawable(null);
            } else {
                titleView.setBackgroundResource(R.drawable.browser_title_background);
            }
        } else {
            titleView.setBackgroundResource(R.drawable.browser_title_background);
        }
        
        closeButton.setVisibility(closeButtonVisibility);
        findViewById(R.id.separatior2).setVisibility(closeButtonVisibility);
        setBackgroundResource(R.drawable.browser_title_bg);
    }

    /**
     * 启动intent
     */
    private void launchExtendIntent() {
        // Reset first so a failed parse or a missing intent leaves no stale launch data.
        launchInfo = null;
        Intent intent = AppEngine.getInstance().getExtendIntent();
        if (intent != null) {
            launchInfo = new AppLaunchInfo();
            launchInfo.parse(intent);
        }

        if (launchInfo != null) {
            // The stored intent is cleared and the extension button hidden before launching, so
            // the button is gone whether or not the launch works.
            AppEngine.getInstance().clearExtendIntent();
            setExtendButton(null, null);
            Context context = getContext();

            // 启动失败时不将浏览器切到后台
            boolean needback = true;

            try {
                Intent intentApp = new Intent();
                launchInfo.prepare();
                String pkg = launchInfo.getPackageName();
                String clsName = launchInfo.getClassName();
                PendingIntent pendingIntent = launchInfo.getPendingIntent();
                // A pending intent wins over everything else. Returning here still runs the
                // finally block, so the browser task is moved to the back.
                if (pendingIntent != null) {
                    pendingIntent.send();
                    return;
                }

                // A component is set only when both package and class are non-empty. Otherwise the
                // code looks for a task id among up to 10 running tasks and uses that task's base
                // activity. If none matches, the intent carries only its action, categories and
                // flags.
                if (pkg != null && pkg.length() > 0 && clsName != null && clsName.length() > 0) {
                    intentApp.setComponent(new ComponentName(pkg, clsName));
                } else {
                    boolean finded = false;
                    int tid = launchInfo.getTaskId();
                    if (tid > 0) {
                        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List taskList = am.getRunningTasks(10);
                        for (Iterator iterator = taskList.iterator(); iterator.hasNext() && !finded;) {
                            android.app.ActivityManager.RunningTaskInfo runningTaskInfo = (android.app.ActivityManager.RunningTaskInfo) iterator.next();
                            if (runningTaskInfo.id == tid) {
                                intentApp.setComponent(runningTaskInfo.baseActivity);
                                finded = true;
                                break;
                            }
                        }
                    }
                }

                if (launchInfo.getAction() != null && launchInfo.getAction().length() > 0) {
                    intentApp.setAction(launchInfo.getAction());
                }

                if (launchInfo.getCategories() != null) {
                    for (String categroy : launchInfo.getCategories()) {
                        if (categroy != null && categroy.length() > 0) {
                            intentApp.addCategory(categroy);
                        }
                    }
                }

                // Flags of -1 mean none were given, and the fixed default value is used instead.
                if (launchInfo.getFlags() != -1) {
                    intentApp.setFlags(launchInfo.getFlags());
                } else {
                    intentApp.setFlags(269484032);
                }

                AppEngine.getInstance().getMainContext().startActivity(intentApp);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed launch keeps the browser in front. The toast appears only when the
                // package cannot be found; if it is installed, the failure is silent.
                needback = false;
                PackageManager manager = getContext().getPackageManager();
                PackageInfo packageInfo = null;
                try {
                    packageInfo = manager.getPackageInfo(launchInfo.getPackageName(), 0);
                } catch (Exception e2) {
                    packageInfo = null;
                }
                if (packageInfo == null) {
                    ToastHelper.show(context.getString(R.string.not_found_app, launchInfo.getAppName()), 1);
                }
            } finally {
                if (needback) {
                    ((Activity) AppEngine.getInstance().getMainContext()).moveTaskToBack(true);
                }
            }
        }
    }

    /**
     * 删除当前窗口
     */
    final void removeCurrentWindow() {
        if (currentWindow != null) {
            // Closes by window id and also drops the tab menu tied to that window.
            AppEngine.getInstance().getWindowManager().closeWindow(currentWindow.getWindowId());
            dismissTabMenu();
        }
    }

    /**
     * 设置扩展按钮
     * 
     * @param image
     *            扩展按钮图片
     * @param listener
     *            扩展按钮监听器
     */
    public void setExtendButton(Drawable image, View.OnClickListener listener) {
        // A null image hides the button and its separator and re-applies the current title. A
        // non-null image shows both and marks the extension as shown.
        ImageView e = (ImageView) findViewById(R.id.extend);
        View extendSeparator = findViewById(R.id.extendSeparatior);
        e.setImageDrawable(image);
        e.setOnClickListener(listener);

        if (image != null) {
            if (e.getVisibility() != View.VISIBLE) {
                e.setVisibility(View.VISIBLE);
            }
            if (extendSeparator.getVisibility() != View.VISIBLE) {
                extendSeparator.setVisibility(View.VISIBLE);
            }
            extendShown = true;
        } else {
            if (e.getVisibility() != View.GONE) {
                e.setVisibility(View.GONE);
            }
            if (extendSeparator.getVisibility() != View.GONE) {
                extendSeparator.setVisibility(View.GONE);
            }
            updateTitle(getTitle());
            extendShown = false;
        }
    }

    /**
     * 设置窗口
     * 
     * @param w
     *            新窗口
     */
    public void setWindow(MttWindow w) {
        // Home windows get the home style; any other window, including null, gets the browser
        // style.
        currentWindow = w;
        if (w instanceof Home) {
            applyHomeStyle();
        } else {
            applyBrowserStyle();
        }
    }

    /**
     * 设置标题，并锁定
     * 
     * @param title
     *            要设置的标题
     */
    public void setTitle(String title) {
        // Locking makes later setDefaultTitle calls do nothing; nothing in this class clears the
        // lock.
        titleLocked = true;
        updateTitle(title);
    }

    /**
     * 设置https图标是否可见
     * 
     * @param visible 是否可见
     */
    public void setHttpsIconVisible(boolean visible) {
        ImageView icon = (ImageView) findViewById(R.id.httpsicon);
        if (visible) {
            if (icon.getVisibility() != View.VISIBLE) {
                icon.setVisibility(View.VISIBLE);
            }
        } else {
            if (icon.getVisibility() != View.GONE) {
                icon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 返回标题
     * 
     * @return 当前标题
     */
    public String getTitle() {
        return (String) titleView.getText();
    }

    /**
     * 更新标题
     * 
     * @param title
     *            要设置的标题
     */
    public void updateTitle(String title) {
        // In display mode 1 the https icon is hidden and the method returns early. Otherwise an
        // https URL shows it. A shown extension button hides it in every case. For non-browser
        // windows the icon is left as it was unless the extension is shown.
        titleView.setText(title);
        ImageView icon = (ImageView) findViewById(R.id.httpsicon);
        if (currentWindow instanceof BrowserWindow) {
            BrowserWindow currentBrowserWindow = (BrowserWindow) currentWindow;
            if (currentBrowserWindow.getDisplayMode() == 1) {
                setHttpsIconVisible(false);
                return;
            }

            String url = currentBrowserWindow.getUrl();
            if (UrlResources.isHttps(url)) {
                setHttpsIconVisible(true);
            } else {
                setHttpsIconVisible(false);
            }
        }

        if (extendShown) {
            setHttpsIconVisible(false);
        }
    }

    /**
     * 设置默认标题，未锁定状态下才会生效
     */
    public void setDefaultTitle() {
        // Has an effect only while no explicit title has been set.
        if (!titleLocked) {
            updateTitle(getContext().getString(R.string.notitlepage));
        }
    }

    /**
     * Posting the close action makes it run on a later pass of the UI message queue, after this
     * click has been handled.
     */
    private Runnable closeAction = new CloseTitleRunnable(this);

    /**
     * 当浏览器标题区域被单击时被触发
     * 
     * @param v
     *            浏览器标题区域
     */
    public void onClick(View v) {
        // Any open option menu and the soft keyboard are dismissed before the click is handled.
        if (optionMenu != null) {
            optionMenu.dismiss();
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
        if (v == this) {
            int id = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getWindowId();
            // Windows with ids above 100 are cast to BrowserWindow: at the top the page scrolls to
            // its edge, otherwise to its top. Id 100 toggles the page only if the window is a
            // Home.
            if (id > 100) {
                Statistics.getInstance().getActionCounter().count(25);

                if (((BrowserWindow) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()).isAtTop())
                {
                    ((BrowserWindow) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()).scrollToEdge();
                } else {
                    ((BrowserWindow) AppEngine.getInstance().getPageManager().getPageView().getCurrentTab()).scrollToTop();
                }
            } else if (id == 100) {
                MttWindow wnd = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab();
                if (wnd instanceof Home) {
                    ((Home) wnd).togglePage();
                }
            }
        }

        switch (v.getId()) {
            case R.id.title:
                Statistics.getInstance().getActionCounter().count(51);

                int windowId = AppEngine.getInstance().getPageManager().getPageView().getCurrentTab().getWindowId();
                // The menu is shown only when the display mode is not 1. It is built once with the
                // favorite flag from that moment and reused until dismissTabMenu clears it.
                if (windowId > 100) {
                    BrowserWindow wnd = (BrowserWindow) currentWindow;
                    boolean canFav = StringUtils.canFavorite(wnd.getUrl());
                    boolean canShare = wnd.getDisplayMode() != 1;
                    if (canShare) {
                        if (tabMenu == null) {
                            tabMenu = new TabBarMenuDialog(getContext(), titleView, canFav);
                        }
                        tabMenu.showMenu();
                    }
                }
                break;

            case R.id.extend:
                Statistics.getInstance().getActionCounter().count(30);
                launchExtendIntent();
                break;

            // The https icon is hidden at once, while the window closes later through the posted
            // action.
            case R.id.close:
                Statistics.getInstance().getActionCounter().count(2);
                // 关闭当前窗口
                setHttpsIconVisible(false);
                post(closeAction);
                break;
            default:
                break;
        }
    }

    /**
     * 关闭菜单
     */
    public void dismissTabMenu() {
        if (tabMenu != null) {
            tabMenu.dismiss();
            // Nulling the menu makes the next title tap build a new one with a fresh favorite
            // flag.
            tabMenu = null;
        }
    }
}
