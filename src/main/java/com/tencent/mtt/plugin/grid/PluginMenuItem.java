package com.tencent.mtt.plugin.grid;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.controller.PageManager;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.BrowserCore;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.settings.AppPreferences;
import com.tencent.mtt.engine.snapshot.IconLoadCallback;
import com.tencent.mtt.engine.snapshot.IconItem;
import com.tencent.mtt.engine.snapshot.SnapshotManager;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.engine.x5webview.TabPageView;
import com.tencent.mtt.tab.HostController;
import com.tencent.mtt.ui.animation.Animator;
import com.tencent.mtt.ui.animation.RectAnimation;
import com.tencent.mtt.plugin.PluginCallback;
import com.tencent.mtt.plugin.PluginConfig;
import com.tencent.mtt.plugin.PluginManager;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.ImageControl;
import com.tencent.mtt.ui.controls.ComponentFilter;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog2.MenuDialog;

/**
 * The handler is a MenuHandler that keeps a reference to this item in its owner field.
 */
@SuppressLint("HandlerLeak")
public class PluginMenuItem
    extends TextControl implements IconLoadCallback, PluginCallback, ComponentFilter
{

    /**
     * Read only by startAnimation as the duration of the drag lift.
     */
    private static int ANIM_DURATION = 60;

    /**
     * The install and icon callbacks check this for null. The click paths and updateBadge read it
     * directly, so it must be set before they run.
     */
    IconItem item;
    private boolean checkVisible;
    /**
     * Holds the requested clickability even in state 0, where the base control's flag is left
     * unchanged; performClick reads this copy.
     */
    private boolean clickable;
    /**
     * Refilled with the badge rectangle each time drawOverlay draws a badge.
     */
    private RectF closeIconBounds;
    private int contentTop;
    private int iconRightMargin;
    private int iconTop;
    private Handler handler;
    /**
     * True while an install runs. drawText then shows the bar instead of the title, and applyState
     * keeps the cell unclickable.
     */
    private boolean inProgress;
    private int leftMargin;
    /**
     * Chooses how an action closes the menu: MODE_DEFAULT hides the app menu, and any other value
     * dismisses PluginMenuDialog. switchMode also uses it to pick the drag style.
     */
    private int mode;
    /**
     * Lower bound for progress in onPluginResumed, loaded from the plugin_progress_align_top
     * dimension.
     */
    private int minProgress;
    private PluginMenuScroller menuPanel;
    private ImageControl toggle;
    /**
     * Read as a percent by drawProgress; onInstallStart sets 0, onInstallError 1 and
     * onInstallComplete 100.
     */
    private int progress;
    /**
     * Values used here: 0 allows badges, the uninstall dialogs, actions and long-press drag; 1
     * opens a menu on click; 2 makes applyState disable the cell.
     */
    private int state;
    private SnapshotManager bitmapLoader;
    private Drawable progressDrawable;
    private Drawable trackDrawable;
    /**
     * The mode until setMode is called. It differs from MODE_DEFAULT, so every check treats it as
     * a non-default mode, and switchMode takes its placeholder branch for it.
     */
    private static int MODE_UNSET = -1;
    public static int MODE_DEFAULT = 0;
    public static int MODE_ALT = 1;
    public static int MODE_THIRD = 2;

    /**
     * Target size for every icon passed through setIcon, loaded once when the class is
     * initialised.
     */
    private static int ICON_WIDTH = ResourceUtils.getDimen(R.dimen.plugin_icon_width);
    private static int ICON_HEIGHT = ResourceUtils.getDimen(R.dimen.plugin_icon_height);
    
    private static int COLOR_START = ResourceUtils.getColor(R.color.plugin_mask_start_color);
    private static int COLOR_END = ResourceUtils.getColor(R.color.plugin_mask_end_color);

    public static int getIconWidth()
    {
        return ICON_WIDTH;
    }

    /**
     * Runs on the main looper for message 2. A result whose uuid differs from the current item's
     * uuid is dropped, so a late load after setItem changed the cell has no effect. For an entry
     * of type -1 with a positive uuid, a copy that carries the new uuid becomes the item. The
     * bitmap, read before the copy is made, is then set as the icon, stored on the entry and
     * saved.
     */
    void applyBitmap(IconItem entry, int uuid)
    {
        if (entry != null && item != null && item.uuid == entry.uuid)
        {
            Bitmap bitmap = entry.bitmap;
            if (entry.type == -1 && uuid > 0)
            {
                entry = entry.copy();
                entry.uuid = uuid;
                setItem(entry);
            }
            setIcon(bitmap);
            entry.setBitmap(bitmap);
            bitmapLoader.saveThumbnail(entry, bitmap);
            postInvalidate();
        }
    }

    /**
     * The handler is bound to the main looper, so every posted callback runs there.
     * registerListener needs pluginManager, so it must follow that assignment.
     */
    public PluginMenuItem()
    {
        contentTop = 0;
        minProgress = 0;
        badgeType = -1;
        mode = MODE_UNSET;
        inProgress = false;
        progress = 0;
        clickable = true;
        disabled = false;
        bitmapLoader = AppEngine.getInstance().getSnapshotManager();
        handler = new MenuHandler(this, Looper.getMainLooper());
        pluginManager = AppEngine.getInstance().getPluginEngine().getPluginManager();
        initViews();
        registerListener();
        // With this filter set, onItemLongClick receives long presses on this cell.
        setLongPressAction((ComponentFilter) this);
    }

    /**
     * The page shown in the current tab, or null when no tab is open.
     */
    private static BrowserCore currentPage()
    {
        PageManager pages = AppEngine.getInstance().getPageManager();
        // Each link of the chain is checked, so a missing page manager, page view or tab gives
        // null instead of an exception.
        if (pages == null || pages.getPageView() == null)
        {
            return null;
        }
        HostController tab = pages.getPageView().getCurrentTab();
        return tab != null ? tab.getBrowserCore() : null;
    }

    public static int getIconHeight()
    {
        return ICON_HEIGHT;
    }

    /**
     * The top argument is ignored, and the bar is drawn contentTop below the offset. The bar spans
     * from left to width - left and fills by progress/100. For example, with left 10,
     * width 110 and progress 40, the fill ends at 10 + 100 * 0.4 = 50.
     */
    private void drawProgress(Canvas canvas, Paint paint, int left, int top, int offset)
    {
        top = contentTop + offset;
        // The bar is fully opaque in night mode and drawn at alpha 128 of 255 otherwise.
        if (AppEngine.getInstance().getSettings().isNightMode())
        {
            trackDrawable.setAlpha(255);
            progressDrawable.setAlpha(255);
        }
        else
        {
            trackDrawable.setAlpha(128);
            progressDrawable.setAlpha(128);
        }
        trackDrawable.setBounds(left, top, width - left, top + trackDrawable.getIntrinsicHeight());
        trackDrawable.draw(canvas);
        // The fill scales the inner span (width - 2*left) by progress, so progress 100 ends at
        // width - left, the same right edge as the track.
        progressDrawable.setBounds(left, top, (int) ((float) left + (float) (width - left * 2) * ((float) progress / 100F)), top + progressDrawable.getIntrinsicHeight());
        progressDrawable.draw(canvas);
    }

    void onItemReady(IconItem entry)
    {
    }

    void onItemUpdated(IconItem entry)
    {
    }

    private boolean handleMenuAction()
    {
        boolean handled = true;
        // the menu is closed afterwards only for the actions that do not close it themselves
        boolean dismissMenu = true;
        String url = item.getUrl();
        AppEngine appengine = AppEngine.getInstance();
        PageManager actionhandler = appengine.getPageManager();
        if(url.contains("qb://plugin/copy") || 
        		url.contains("qb://plugin/fontsize")|| 
        		url.contains("qb://plugin/share")|| 
        		url.contains("qb://plugin/pageflip"))
        {
            // The menu is closed before the URL opens: the app menu in MODE_DEFAULT, otherwise the
            // plugin panel without its dismiss animation.
            if (mode == MODE_DEFAULT)
            {
                AppEngine.getInstance().setMenuVisible(false);
            } else
            {
                PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                PluginMenuDialog.getInstance().dismiss();
            }
            AppEngine.getInstance().openUrl(url, (byte) 11, 1);
            dismissMenu = false;
        } 
        else if (url.contains("qb://plugin/nightmode"))
        {
            if (mode == MODE_DEFAULT)
            {
                AppEngine.getInstance().setMenuVisible(false);
            } else
            {
                PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                PluginMenuDialog.getInstance().dismiss();
            }
            // The toggle itself runs later as message 8 on the main looper, after the menu has
            // been closed.
            sendNightModeMessage();
            dismissMenu = false;
        } else
        if (url.contains("qb://plugin/copy"))
        {
            BrowserCore browserpage = currentPage();
            if (browserpage instanceof TabPageView)
            {
                TabPageView webview = (TabPageView) browserpage;
                if (!webview.hasNativePage())
                {
                    webview.enterSelectionMode();
                }
            }
        } else
        if (url.contains("qb://plugin/proxy"))
        {
            // Each toggle flips a stored preference, then shows the new state on the item's check
            // mark through setDesktopMode.
            // No proxy switch exists in the settings store (listed in left-out-homeqr.md); the item
            // only closes the menu.
        } else
        if (url.contains("qb://plugin/noimage"))
        {
            Boolean imageEnabled = appengine.getSettings().isImageLoadEnabled();
            appengine.getSettings().setImageLoadEnabled(!imageEnabled.booleanValue());
            // The check mark shows the old value, so turning images off (old value true) makes the
            // mark visible.
            setCheckVisible(imageEnabled.booleanValue());
            appengine.refreshPages(true, false);
            // Records 0 when images were on before this click and 1 when they were off.
            EngineManager.getInstance().getStatCollector().setBehaviorCount(232, imageEnabled.booleanValue() ? 0 : 1);
        } else
        if (url.contains("qb://plugin/notrace"))
        {
            Boolean noTraceEnabled = appengine.getSettings().isNoTraceEnabled();
            appengine.getSettings().setNoTraceEnabled(!noTraceEnabled.booleanValue());
            // Here the check mark follows the new value.
            setCheckVisible(!noTraceEnabled.booleanValue());
            if (noTraceEnabled.booleanValue())
            {
                ToastUtils.show(R.string.open_no_trace_mode, Toast.LENGTH_SHORT);
            } else
            {
                ToastUtils.show(R.string.close_no_trace_mode, Toast.LENGTH_SHORT);
            }
        } else
        if (url.contains("qb://plugin/hidebar"))
        {
            boolean barHidden = appengine.getSettings().isBottomBarHidden();
            appengine.getSettings().setBottomBarHidden(!barHidden);
            // (The page's web toast is not dismissed here: the page class has none; see
            // left-out-homeqr.md.)
            setCheckVisible(!barHidden);
            // The bar change takes effect through the toolbar's animated toggle.
            AppEngine.getInstance().getAnimatedToolbarView().scheduleToggle(true, -1);
        } else
        {
            handled = false;
        }
        // A handled action that has not already closed the menu closes it here, in the same way
        // for each mode.
        if (handled && dismissMenu)
        {
            if (mode == MODE_DEFAULT)
            {
                AppEngine.getInstance().setMenuVisible(false);
            } else
            {
                PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                PluginMenuDialog.getInstance().dismiss();
            }
        }
        return handled;
    }

    /**
     * Only type-2 items launch anything, and nothing happens while an install is in progress. The
     * method tries, in order, a registered plugin record, a located plugin APK, a category-6 item
     * with a URL, and finally opening the URL as a page; the last three close the menu first. It
     * returns true only when an APK was run or when inProgress blocked the click, and performClick
     * ignores the result.
     */
    private boolean launchPlugin()
    {
        boolean handled = true;
        boolean launched = false;
        if (!inProgress)
        {
            String url = item.getUrl();
            int type = item.getType();
            if (type == 2)
            {
                String packageName = item.getPackageName();
                // Counts a statistic for this one package before launching it.
                if (packageName != null && packageName.equalsIgnoreCase("com.tencent.qb.plugin.screencut"))
                {
                    EngineManager.getInstance().getStatCollector().countBehavior(7151);
                }
                // A record in the manager means the plugin is launched directly; this branch does
                // not close the menu.
                if (pluginManager.getRecord(packageName) != null)
                {
                    pluginManager.launchPlugin(packageName, url, false);
                } else
                if (!TextUtils2.isBlank(packageName) && (bitmapLoader.locatePluginApk(packageName) != null))
                {
                    if (mode == MODE_DEFAULT)
                    {
                        AppEngine.getInstance().setMenuVisible(false);
                    } else
                    {
                        PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                        PluginMenuDialog.getInstance().dismiss();
                    }
                    AppEngine.getInstance().getPluginEngine().runApk("qb://addon/" + packageName, packageName);
                    launched = true;
                } else
                if (!TextUtils2.isBlank(url) && type == 2 && "6".equals(item.getCategory()))
                {
                    if (mode == MODE_DEFAULT)
                    {
                        AppEngine.getInstance().setMenuVisible(false);
                    } else
                    {
                        PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                        PluginMenuDialog.getInstance().dismiss();
                    }
                    pluginManager.launchPlugin(packageName, url, false);
                } else
                {
                    if (mode == MODE_DEFAULT)
                    {
                        AppEngine.getInstance().setMenuVisible(false);
                    } else
                    {
                        PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                        PluginMenuDialog.getInstance().dismiss();
                    }
                    AppEngine.getInstance().openUrl(url, (byte) 1, 33);
                }
            }
            handled = launched;
        }
        return handled;
    }

    /**
     * Runs for message 4 when the task's URL equals the item's URL. It resets the bar to 0, blocks
     * clicks and makes drawText show the bar.
     */
    void onInstallStart(DownloadTask task)
    {
        if (item != null && item.url.equals(task.getUrl()))
        {
            setProgress(0);
            setClickableEnabled(false);
            setInProgress(true);
            postInvalidate();
        }
    }

    /**
     * For a matching task, restores clickability and the normal look, then runs the installed APK.
     * If runApk returns true, an open app menu or plugin panel is closed.
     */
    void onInstallComplete(DownloadTask task)
    {
        if (item != null && item.url.equals(task.getUrl()))
        {
            setInProgress(false);
            // inProgress must be cleared before applyState, which would otherwise disable the cell
            // again.
            setClickableEnabled(true);
            applyState();
            setProgress(100);
            postInvalidate();
            if (AppEngine.getInstance().getPluginEngine().runApk("qb://addon/" + item.getPackageName(), item.getPackageName()))
            {
                if (MenuDialog.hasInstance() && MenuDialog.getInstance().isShowing())
                {
                    AppEngine.getInstance().setMenuVisible(false);
                }
                if (PluginMenuDialog.hasInstance() && PluginMenuDialog.getInstance().isShowing())
                {
                    PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                    PluginMenuDialog.getInstance().dismiss();
                }
            }
        }
    }

    /**
     * For a matching task, clears the install state and restores clicks, leaving progress at 1.
     */
    void onInstallError(DownloadTask task)
    {
        if (item != null && item.url.equals(task.getUrl()))
        {
            setInProgress(false);
            setClickableEnabled(true);
            setProgress(1);
            postInvalidate();
        }
    }

    private void registerListener()
    {
        pluginManager.addListener(this);
    }

    /**
     * Loads the dimensions and drawables used in drawing, then builds the check toggle as a
     * non-clickable child. It is placed by gravity 2 with the same top and right margins as the
     * badge in drawOverlay.
     */
    private void initViews()
    {
        minProgress = ResourceUtils.getDimen(R.dimen.plugin_progress_align_top);
        contentTop = ResourceUtils.getDimen(R.dimen.plugin_progress_height);
        iconRightMargin = ResourceUtils.getDimen(R.dimen.plugin_icon_close_right);
        iconTop = ResourceUtils.getDimen(R.dimen.plugin_icon_close_top);
        closeIconBounds = new RectF();
        progressDrawable = ResourceUtils.getDrawable(R.drawable.plugin_progress_top);
        trackDrawable = ResourceUtils.getDrawable(R.drawable.plugin_progress_top_track);
        leftMargin = ResourceUtils.getDimen(R.dimen.plugin_progress_left_margin);
        toggle = new ImageControl();
        toggle.setClickableEnabled(false);
        toggle.setDrawable(ResourceUtils.getDrawable(R.drawable.toggle_track_selector));
        toggle.setGravity((byte) 2);
        toggle.setMargins(0, ResourceUtils.getDimen(R.dimen.plugin_icon_close_top), ResourceUtils.getDimen(R.dimen.plugin_icon_close_right), 0);
        addChild(toggle);
    }

    /**
     * Message 8 makes MenuHandler flip night mode on the main looper.
     */
    private void sendNightModeMessage()
    {
        Message message = new Message();
        message.what = 8;
        handler.sendMessage(message);
    }

    /**
     * Hides the app menu at once and queues message 9, so the plugin panel is shown on a later
     * pass of the main looper.
     */
    private void sendOpenPanelMessage()
    {
        AppEngine.getInstance().setMenuVisible(false);
        Message message = new Message();
        message.what = 9;
        handler.sendMessage(message);
    }

    /**
     * Starts a drag of this cell inside PluginMenuDialog and does nothing in MODE_DEFAULT. The
     * grid adapter is locked, reflowed and re-measured first. MODE_ALT detaches the cell and uses
     * drag state 1, with the adapter's index for the cell as the pending index. Any other mode
     * swaps in a placeholder, moves the cell into panel coordinates and uses drag state 2. Both
     * paths hide the grid and play the lift animation.
     */
    private void switchMode()
    {
        if (getMode() != MODE_DEFAULT)
        {
            menuPanel = PluginMenuDialog.getInstance().getScroller();
            menuPanel.getGridAdapter().lock();
            if (getMode() == MODE_ALT)
            {
                menuPanel.getGridAdapter().reflowItems();
                menuPanel.getGridAdapter().computeRects(false);
                getParent().removeChild(this);
                menuPanel.setDragItem(this);
                menuPanel.setPendingIndex(menuPanel.getGridAdapter().indexOf(this));
                menuPanel.setSelectedIndex(-1);
                menuPanel.setDragState(1);
                menuPanel.setGridVisible(false);
                setScaleClipCentered(false);
                startAnimation();
                startNextAnimation();
                getControlHost().markDirty();
            } else
            {
                menuPanel.getGridAdapter().reflowItems();
                menuPanel.getGridAdapter().computeRects(false);
                menuPanel.setPendingIndex(-1);
                menuPanel.setSelectedIndex(-1);
                menuPanel.setDragState(2);
                setScaleClipCentered(false);
                // Adds the parent's top and the page container's top to the cell's own top, so the
                // cell keeps its place on screen once it is taken out of the flow.
                setPosition(getLeft(), getParent().getTop() + getTop() + menuPanel.getPageContainer().getTop());
                PluginMenuItem placeholder = ItemCache.createDefaultItem();
                // The placeholder takes this cell's slot in both the page container and the parent
                // control.
                menuPanel.getPageContainer().replaceItem(this, placeholder);
                                getParent().replaceChild(this, placeholder);
                menuPanel.setDragItem(this);
                setOutOfFlow(true);
                menuPanel.setGridVisible(false);

                startAnimation();

                startNextAnimation();
                getControlHost().markDirty();
            }
            EngineManager.getInstance().getStatCollector().countBehavior(512);
        }
    }

    /**
     * Returns the input unchanged when it is null, recycled or already width by height. Otherwise
     * it returns a new filtered bitmap of that size.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width, int height)
    {
        if (bitmap != null && !bitmap.isRecycled() && (bitmap.getWidth() != width || bitmap.getHeight() != height))
        {
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        return bitmap;
    }

    public IconItem getItem()
    {
        return item;
    }

    /**
     * Looks up a record by position in the plugin manager; performClick passes item.uuid as the
     * index.
     */
    public PluginConfig getPlugin(int index)
    {
        return pluginManager.getRecordAt(index);
    }

    /**
     * While an install runs, the title area shows the progress bar starting at leftMargin instead
     * of the text.
     */
    @Override
    protected void drawText(Canvas canvas, Paint paint, int left, int top, int offset)
    {
        if (!inProgress)
        {
            super.drawText(canvas, paint, left, top, offset);
        } else
        {
            drawProgress(canvas, paint, leftMargin, top, offset);
        }
    }

    public void setItem(IconItem item)
    {
        this.item = item;
    }

    /**
     * Posts the result as message 2 with the uuid in arg1. The bitmap argument is not sent;
     * applyBitmap reads the bitmap from the item.
     */
    @Override
    public void onIconLoaded(IconItem item, Bitmap bitmap, int uuid)
    {
        Message message = handler.obtainMessage();
        message.obj = item;
        message.arg1 = uuid;
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * Posts message 4, which MenuHandler routes to onInstallStart.
     */
    @Override
    public void onPluginLoaded(DownloadTask task)
    {
        Message message = handler.obtainMessage();
        message.what = 4;
        message.obj = task;
        handler.sendMessage(message);
    }

    @Override
    public void onPluginProgress(DownloadTask task, int percent)
    {
        Message message = handler.obtainMessage();
        message.what = 5;
        message.obj = task;
        handler.sendMessage(message);
    }

    public void setInProgress(boolean inprogress)
    {
        inProgress = inprogress;
    }

    public boolean isInProgress()
    {
        return inProgress;
    }

    /**
     * Only state 0 starts a drag, and the press is reported as consumed in every state.
     */
    @Override
    public boolean onItemLongClick(UiComponent touchelement)
    {
        if (state == 0)
        {
            switchMode();
        }
        return true;
    }

    /**
     * First tells the current web page that its window has focus again. In state 1 a click opens
     * menus: outside MODE_DEFAULT it shows the app menu at position 1, and in MODE_DEFAULT it
     * hides the app menu and shows the plugin panel. In any other state an unclickable cell only
     * shows a loading toast. In state 0 a badge opens an uninstall or delete dialog; with no badge
     * the click goes to handleMenuAction and then to launchPlugin.
     */
    @Override
    protected void performClick()
    {
    	BrowserCore page = currentPage();
    	if (page instanceof TabPageView)
    	{
    		((TabPageView) page).onWindowFocusChanged(true);
    	}    	
    	
        if (state == 1)
        {
            if (mode != MODE_DEFAULT)
            {
                PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                MenuDialog.getInstance().setMenuPosition(1);
                AppEngine.getInstance().setMenuVisible(true);
                EngineManager.getInstance().getStatCollector().countBehavior(511);
            } else
            {
                sendOpenPanelMessage();
                EngineManager.getInstance().getStatCollector().countBehavior(468);
            }
        } else
        if (!clickable)
        {
            if (isInProgress())
            {
                ToastUtils.show(ResourceUtils.getString(R.string.plugin_page_loading), Toast.LENGTH_SHORT);
            } else
            {
                ToastUtils.show(ResourceUtils.getString(R.string.web_page_loading), Toast.LENGTH_SHORT);
            }
        } else
        if (state == 0)
        {
            // Badge 2 marks an installed plugin that is not required; this dialog's buttons go to
            // PluginClickListener.
            if (badgeType == 2)
            {
                PluginConfig config = getPlugin(item.uuid);
                if (config != null)
                {
                    ActionDialog dialog = new ActionDialog(AppEngine.getInstance().getActivity(), null, ResourceUtils.getString(R.string.plugin_uninstall_title), ResourceUtils.getString(R.string.plugin_uninstall_action));
                    dialog.addTextItem((new StringBuilder()).append(item.title).append(ResourceUtils.getString(R.string.plugin_uninstall_desc)).toString());
                    dialog.setButtonListener(new PluginClickListener(this, config, dialog));
                    PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                    dialog.show();
                }
            } else
            {
                // Badge 1 marks an installed plugin that is required.
                if (badgeType == 1)
                {
                    PluginConfig config = getPlugin(item.uuid);
                    if (config != null)
                    {
                        ActionDialog dialog = new ActionDialog(AppEngine.getInstance().getActivity(), null, ResourceUtils.getString(R.string.plugin_uninstall_title), ResourceUtils.getString(R.string.plugin_uninstall_action));
                        dialog.addTextItem((new StringBuilder()).append(item.title).append(ResourceUtils.getString(R.string.plugin_delete_desc)).toString());
                        dialog.setButtonListener(new ButtonClickListener(this, config, dialog));
                        PluginMenuDialog.getInstance().setAnimateOnDismiss(false);
                        dialog.show();
                    }
                } else
                if (!handleMenuAction())
                {
                    launchPlugin();
                }
            }
        }
    }

    /**
     * Every icon is scaled to ICON_WIDTH by ICON_HEIGHT before the base control stores it.
     */
    @Override
    public void setIcon(Bitmap bitmap)
    {
        super.setIcon(scaleBitmap(bitmap, ICON_WIDTH, ICON_HEIGHT));
    }

    /**
     * Draws the shared MenuDialog content drawable as a badge in the top-right corner, inset by
     * iconRightMargin and iconTop, and records that rectangle in closeIconBounds. For example,
     * width 100, margin 4 and a 20 by 20 drawable give left 76 and right 96.
     */
    @Override
    protected void drawOverlay(Canvas canvas)
    {
        Drawable drawable = MenuDialog.getInstance().getContentDrawable();
        super.drawOverlay(canvas);
        if (badgeType != -1)
        {
            drawable.setBounds(width - iconRightMargin - drawable.getIntrinsicWidth(), iconTop, width - iconRightMargin, iconTop + drawable.getIntrinsicHeight());
            closeIconBounds.set(width - iconRightMargin - drawable.getIntrinsicWidth(), iconTop, width - iconRightMargin, iconTop + drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
    }

    /**
     * When set, updateBadge always clears the badge.
     */
    boolean disabled;

    /**
     * -1 means no badge; updateBadge sets 1 or 2, and drawOverlay and performClick read the value.
     */
    private int badgeType;

    PluginManager pluginManager;

    @Override
    public void onPluginStarted(DownloadTask task)
    {
    }

    /**
     * The toggle is a child control, so the children are laid out again after its visibility
     * changes.
     */
    public void setCheckVisible(boolean checked)
    {
        checkVisible = checked;
        toggle.setVisible(checked);
        layoutChildren();
    }

    public int getState()
    {
        return state;
    }

    /**
     * Needs item to be set. A badge appears only when the package name is non-blank and installed:
     * 2 when the plugin is not required, 1 when it is.
     */
    public void updateBadge()
    {
        if (disabled)
        {
            badgeType = -1;
        } else
        if (!TextUtils2.isBlank(item.getPackageName()) && pluginManager.isInstalled(item.getPackageName()))
        {
            if (!pluginManager.isRequired(item.getPackageName()))
            {
                badgeType = 2;
            } else
            {
                badgeType = 1;
            }
        } else
        {
            badgeType = -1;
        }
    }

    public void setProgress(int value)
    {
        progress = value;
    }

    @Override
    public void onPluginPaused(DownloadTask task)
    {
    }

    /**
     * The flag is always recorded, but in state 0 the base control is not updated, so the cell
     * still receives clicks and performClick decides by clickable.
     */
    @Override
    public void setClickableEnabled(boolean enabled)
    {
        clickable = enabled;
        if (state != 0)
        {
            super.setClickableEnabled(enabled);
        }
    }

    public int getMode()
    {
        return mode;
    }

    /**
     * Updates progress directly rather than through the handler and asks for a redraw. Progress
     * never drops below minProgress: task progress 3 with a minimum of 5 is drawn as 5.
     */
    @Override
    public void onPluginResumed(DownloadTask task)
    {
        if (item != null && item.url.equals(task.getUrl()))
        {
            progress = Math.max(minProgress, task.getProgress());
            postInvalidate();
        }
    }

    public void setState(int value)
    {
        state = value;
    }

    /**
     * Posts message 6, which MenuHandler routes to onInstallError.
     */
    @Override
    public void onPluginDestroyed(DownloadTask task)
    {
        Message message = handler.obtainMessage();
        message.what = 6;
        message.obj = task;
        handler.sendMessage(message);
    }

    public void setMode(int value)
    {
        mode = value;
    }

    /**
     * Only type-2 items are forwarded, as message 1 to onItemReady.
     */
    @Override
    public void onIconFailed(IconItem item)
    {
        if (item != null && item.getType() == 2)
        {
            Message message = handler.obtainMessage();
            message.what = 1;
            message.obj = item;
            handler.sendMessage(message);
        }
    }

    /**
     * Recomputes clickability, badge, alpha, text size and the check mark from state and the
     * settings. State 2 disables the cell, and state 0 refreshes the badge. The check-mark pass
     * and the final alpha pass run only when a page is open and the item has a non-blank URL; in
     * that case an install in progress disables the cell again. Alpha is 255 or 128 in night mode
     * and 128 or 50 otherwise, for clickable and unclickable cells.
     */
    public void applyState()
    {
        if (state != 2)
        {
            setClickableEnabled(true);
        } else
        {
            setClickableEnabled(false);
        }
        if (state == 0)
        {
            updateBadge();
        }
        if (state == 1)
        {
            if (AppEngine.getInstance().getSettings().isNightMode())
            {
                if (clickable)
                {
                    setAlpha(255);
                } else
                {
                    setAlpha(128);
                }
            } else
            if (clickable)
            {
                setAlpha(128);
            } else
            {
                setAlpha(50);
            }
        }
        setTextSize(ResourceUtils.getDimen(R.dimen.item_text));
        BrowserCore page = currentPage();
        if (page != null)
        {
            String url;
            if (getItem() != null)
            {
                url = getItem().getUrl();
            } else
            {
                url = null;
            }
            if (!TextUtils2.isBlank(url))
            {
                // Matching here is exact and ignores case, unlike the contains checks in
                // handleMenuAction.
                if (url.equalsIgnoreCase("qb://plugin/nightmode"))
                {
                    setCheckVisible(!Boolean.valueOf(AppEngine.getInstance().getSettings().isNightMode()).booleanValue());
                    setClickableEnabled(true);
                } else
                if (url.equalsIgnoreCase("qb://plugin/copy"))
                {
                } else
                if (url.equalsIgnoreCase("qb://plugin/fontsize"))
                {
                } else
                if (url.equalsIgnoreCase("qb://plugin/share"))
                {
                } else
                if (url.equalsIgnoreCase("qb://plugin/proxy"))
                {
                } else
                if (url.equalsIgnoreCase("qb://plugin/noimage"))
                {
                    setCheckVisible(!AppEngine.getInstance().getSettings().isImageLoadEnabled());
                } else
                if (url.equalsIgnoreCase("qb://plugin/notrace"))
                {
                    setCheckVisible(Boolean.valueOf(AppEngine.getInstance().getSettings().isNoTraceEnabled()).booleanValue());
                } else
                if (url.equalsIgnoreCase("qb://plugin/rotate"))
                {
                    setClickableEnabled(true);
                } else
                if (url.equalsIgnoreCase("qb://plugin/pageflip"))
                {
                    AppPreferences preferences = AppEngine.getInstance().getSettings();
                    boolean pageFlipOn;
                    if (!preferences.isVolumeTurnPage())
                    {
                        pageFlipOn = false;
                    } else
                    {
                        pageFlipOn = true;
                    }
                    setCheckVisible(pageFlipOn);
                } else
                if (url.equalsIgnoreCase("qb://plugin/hidebar"))
                {
                    setCheckVisible(Boolean.valueOf(AppEngine.getInstance().getSettings().isBottomBarHidden()).booleanValue());
                }
                if (inProgress)
                {
                    setClickableEnabled(false);
                }
                if (AppEngine.getInstance().getSettings().isNightMode())
                {
                    if (clickable)
                    {
                        setAlpha(255);
                    } else
                    {
                        setAlpha(128);
                    }
                } else
                if (clickable)
                {
                    setAlpha(128);
                } else
                {
                    setAlpha(50);
                }
            }
        }
    }

    /**
     * Forwards only items whose type is not 2, as message 3 to onItemUpdated.
     */
    @Override
    public void onIconCancelled(IconItem item)
    {
        if (item != null && item.getType() != 2)
        {
            Message message = handler.obtainMessage();
            message.what = 3;
            message.obj = item;
            handler.sendMessage(message);
        }
    }

    /**
     * Reloads the background, text colours and toggle drawable from resources.
     */
    public void applyTheme()
    {
        setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.title_icon_bg));
        setTextColor(ResourceUtils.getColor(R.color.defaultplugin_text_color_normal));
        setPressedTextColor(ResourceUtils.getColor(R.color.defaultplugin_text_color_press));
        toggle.setDrawable(ResourceUtils.getDrawable(R.drawable.toggle_track_selector));
    }

    /**
     * Does nothing without an item, when ensureSaved returns false, or when a live icon is already
     * set. A stored thumbnail is used at once. Otherwise a placeholder icon is shown and a
     * deferred load is requested with this cell as callback; its result comes back through
     * onIconLoaded and applyBitmap.
     */
    public void loadIconImage()
    {
        if (item != null && bitmapLoader.ensureSaved(item))
        {
            if (icon == null || icon.isRecycled())
            {
                String url = item.getUrl();
                Bitmap bitmap = null;
                if (!TextUtils2.isBlank(url))
                {
                    bitmap = bitmapLoader.getThumbnail(item);
                }
                if (bitmap != null)
                {
                    setIcon(bitmap);
                    item.setBitmap(bitmap);
                } else
                {
                	setIcon(ResourceUtils.getBitmap(R.drawable.ic_add_website));
                    bitmapLoader.loadThumbnailDeferred(item, this);
                }
            }
        }
    }

    /**
     * Adds the lift animation for a drag, with the rectangle animation as the only one in the
     * Animator. For a 100 by 80 cell at (0,0), the bounds end at (-10,-8) to (110,88).
     */
    public void startAnimation()
    {
        Animator composeAnim = new Animator();
        RectAnimation scalAnim = new RectAnimation();
        // Grows the bounds from 1.0 to 1.2 around the centre to lift the dragged item.
        float dx = width * 0.1F;
        float dy = height * 0.1F;
        scalAnim.setValues(left, top, left + width, top + height,
                left - dx, top - dy, left + width + dx, top + height + dy);
        composeAnim.addAnimation(scalAnim);

        composeAnim.setDuration(ANIM_DURATION);
        addAnimator(composeAnim);
    }
}
