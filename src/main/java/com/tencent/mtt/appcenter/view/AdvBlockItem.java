/*
 * Shows one advertising banner from an AdvBlock, fetches its image by URL, and opens the
 * advertised target when tapped. setUrl triggers requestImage, which either uses the shared image
 * cache or starts a DownloadTask2. The onTaskCompleted and onTaskFailed callbacks store the data,
 * clear the pending mark and remove the task. loadBitmap decodes the cached image at a banner size
 * that depends on screen orientation and makes it the background, and drawContent reloads it when
 * it is missing or recycled. onClick records a statistic built from adcIds and the block ID, then
 * acts on block.advType.
 */
package com.tencent.mtt.appcenter.view;

import MTT.AdvBlock;
import MTT.AdvRelation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.app.data.AppDataManager;
import com.tencent.mtt.app.data.AppEntry;
import com.tencent.mtt.startpage.AppTaskPage;
import com.tencent.mtt.startpage.StartPageController;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.ui.controls.ClickListener;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.TextControl;
import com.tencent.mtt.ui.controls.UiComponent;

import java.util.ArrayList;

public class AdvBlockItem extends TextControl implements TaskListener, ClickListener {

    private String url = null;
    private Bitmap bitmap = null;
    private AdvBlock block = null;
    private int position;
    /**
     * Statistic codes picked by adIndex; onClick counts nothing when adIndex is outside 0 to 5.
     */
    private static final int[] adcIds =
            new int[] { 268, 269, 270, 271, 272, 273 };
    private int adIndex = 0;    //  广告ADC adcIds的索引

    /**
     * Set only once the image is known to be cached; layoutChildren changes the image scale mode
     * only after this.
     */
    private boolean imageReady = false;

    public AdvBlockItem() {
        super();
        setClickListener(this);
        // The placeholder bitmap and page colour stay until loadBitmap replaces the background.
        updateAlpha();
        setBackgroundBitmap(ResourceUtils.getBitmap(R.drawable.navi_forum_default_bmp));
        setBackgroundColor(ResourceUtils.getColor(R.color.page_bg_color));
    }

    private void updateAlpha() {
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            setAlpha(128);
        }else{
            setAlpha(255);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Walks up the parent chain and returns the nearest PageStackView ancestor, or null when there
     * is none.
     */
    private PageStackView findPageStackView() {
        UiComponent ctrl = getParent();
        while (null != ctrl) {
            if (ctrl instanceof PageStackView) {
                return (PageStackView) ctrl;
            } else {
                ctrl = ctrl.getParent();
            }
        }
        return null;
    }

    /**
     * Same walk, for the nearest AppTaskPage ancestor.
     */
    private AppTaskPage findCategoryPage() {
        UiComponent ctrl = getParent();
        while (null != ctrl) {
            if (ctrl instanceof AppTaskPage) {
                return (AppTaskPage) ctrl;
            } else {
                ctrl = ctrl.getParent();
            }
        }
        return null;
    }

    private void loadAndRefresh() {
        loadBitmap();
        // The bitmap is always loaded, but layout and redraw happen only while the enclosing
        // AppTaskPage is active.
        AppTaskPage page = findCategoryPage();
        if (page != null && page.isActive()) {
            this.layoutChildren();
            postInvalidate();
        }
    }

    private void loadBitmap() {
        try {
            ImageData data = null;
            // The cached image is requested at a 0.3125 height-to-width ratio. In portrait a 480
            // px wide screen asks for 480 by 150. In landscape the height is fixed at
            // StartPageController.defaultAdvHeight, so 150 gives a width of 150 / 0.3125 = 480.
            if(AppEngine.getInstance().getScreenWidth() < AppEngine.getInstance().getScreenHeight()) {
                // 竖屏
                data = AppEngine.getInstance().getImageCache().get(url, AppEngine.getInstance().getScreenWidth(),(int)((float)AppEngine.getInstance().getScreenWidth()*0.3125F));
            }else{
                // 横屏
                data = AppEngine.getInstance().getImageCache()
                        .get(url, (int) ((float) StartPageController.defaultAdvHeight / 0.3125F),StartPageController.defaultAdvHeight);
            }
            if (data != null) {
                bitmap = data.getBitmap();
            }
        } catch (java.lang.OutOfMemoryError e) {
            e.printStackTrace();
            ToastUtils.show(R.string.no_enougn_memory_for_entry_cache, 0);
        }
        // Runs even when no image data came back, so a previously loaded bitmap, or null, is
        // applied again.
        setBackgroundBitmap(bitmap);
    }

    @Override
    public void layoutChildren() {

        int screenWidth = AppEngine.getInstance().getScreenWidth();
        int screenHeight = AppEngine.getInstance().getScreenHeight();
        if(imageReady) {
            // Portrait uses scale mode 5 and landscape uses mode 4.
            if (screenWidth < screenHeight) {
                setImageScaleMode((byte) 5);
            } else {
                setImageScaleMode((byte) 4);
            }
        }
        super.layoutChildren();
    }

    public void setBlock(AdvBlock block) {
        // A null block is ignored, keeping the previous one.
        if (null != block) {
            this.block = block;
        }
    }

    @Override
    protected void drawContent(Canvas canvas) {
        Bitmap tempBmp = getBackgroundBitmap();
        // Reloads when there is a URL but no background yet, or when the background bitmap has
        // been recycled.
        if ((tempBmp == null && !TextUtils2.isBlank(url))||(tempBmp != null && tempBmp.isRecycled())) {
            loadBitmap();
        }
        super.drawContent(canvas);
    }

    public void setUrl(String url) {
        // Blank URLs are ignored; a new URL starts an image request at once.
        if (!TextUtils2.isBlank(url)) {
            this.url = url;
            requestImage();
        }
    }
    
    @Override
    protected void drawOverlay(Canvas canvas) {
        // Two one-pixel lines along the bottom edge: a highlight at height - 1 and a darker
        // divider at height.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ResourceUtils.getColor(R.color.frame_divider_highlight_color));
        canvas.drawLine(0, height - 1, width, height - 1, paint);
        paint.setColor(ResourceUtils.getColor(R.color.frame_divider_color));
        canvas.drawLine(0, height, width, height, paint);
    }

    public void requestImage() {
        // Nothing is fetched unless PageStackView reports the page as locked. A URL already marked
        // pending is skipped, so items sharing an image start a single download; the mark is
        // cleared in onTaskCompleted and onTaskFailed.
        if (PageStackView.isPageLocked() && !TextUtils2.isBlank(url)) {
            CacheHandle cache = AppEngine.getInstance().getImageCache();
            if (cache.contains(url)) {
                imageReady = true;
                loadAndRefresh();
            } else if (!AppEngine.getInstance().getAppRequestManager().getCache().containsPendingKey(url)) {
                AppEngine.getInstance().getAppRequestManager().getCache().markPending(url);
                //  发起图片下载任务
                DownloadTask2 task = new DownloadTask2(url, this);
                EngineManager.getInstance().getTaskManager().addTask(task);
            }
        }
    }

    public void setAdIndex(int adIndex) {
        this.adIndex = adIndex;
    }

    @Override
    public void updateChildren() {
        super.updateChildren();
        CacheHandle cache = AppEngine.getInstance().getImageCache();
        // Once the image is cached, the bitmap is reloaded and the background colour switches from
        // the page colour to the item colour.
        if(cache.contains(url)) {
            loadAndRefresh();
            setBackgroundColor(ResourceUtils.getColor(R.color.business_setting_item_bg_color));
        }
    }

    @Override
    public void onSkinChanged(int flag) {
        updateAlpha();
    }

    @Override
    public void onClick(ClickableControl sender) {
        if (null == sender || null == block) {
            return;
        }

        // Pages ahead of the current one in the stack are dropped before the target is opened.
        PageStackView parent = findPageStackView();
        if (null != parent) {
            parent.removeForwardPages();
        }

        // 统计入口点击
        for (int i = 0; i < adcIds.length; i++) {
            if (i == adIndex) {
                String adcName = "ADC" + adcIds[adIndex] + "_" + block.getBlockId();
                EngineManager.getInstance().getStatCollector().countPvByName(adcName);
                break;
            }
        }

        //  広告の種類(0 直接URL; 2 アプリ詳細; 1 複数アプリ)
        if (0 == block.advType) {
            // 直接URLをクリックして、出力URLにアクセス
            if (!TextUtils2.isBlank(block.directUrl)) {
                AppEngine.getInstance().openUrl(block.directUrl, (byte) 15, 33);
            }
        } else if (2 == block.advType) {
            //  応用IDにより詳細ページにアクセス
            if (null != block.relations && 0 != block.relations.size()) {
                AdvRelation relation = (AdvRelation) block.relations.get(0);
                if (null != relation) {
                    String appUrl = AppDataManager.getDetailUrl(AppDataManager.getReportPath(position), relation.appId);
                    if (!TextUtils2.isBlank(appUrl)) {
                        AppEngine.getInstance().openUrl(appUrl, (byte) 15, 33);
                    }
                }
            }
        } else if (1 == block.advType) {
            //  複数の応用をクリックして、リスト応用ページに入ります
            if (null == block.relations || 0 == block.relations.size()) {
                return;
            }

            // Null relations are skipped, so idList can end up empty, and then nothing is opened.
            ArrayList<Integer> idList = new ArrayList<Integer>();
            for (int i = 0; i < block.relations.size(); i++) {
                AdvRelation relation = (AdvRelation) block.relations.get(i);
                if (null != relation) {
                    idList.add(relation.appId);
                }
            }

            if (idList.size() > 0) {
                // Builds prefix?id1&id2 and so on; for example ids 11 and 12 give prefix?11&12.
                // The report path comes from this item's position.
                String url = AppDataManager.getAppsByIdKey(AppDataManager.getReportPath(position)) + "?";
                for (int i = 0; i < idList.size(); i++) {
                    url = url + (Integer) idList.get(i);
                    if (i != idList.size() - 1) {
                        url = url + "&";
                    }
                }
                // The entry carrying the block name is stored under the same URL before openUrl
                // runs.
                AppEntry entry = new AppEntry();
                entry.name = block.getBlockName();
                AppEngine.getInstance().getAppRequestManager().getCache().putPendingEntry(url, entry);
                AppEngine.getInstance().openUrl(url, (byte) 15, 33);
            }
        }
    }

    @Override
    public void onTaskCompleted(BaseTask task) {
        // 把图片缓存到缓存器中
        if (null != task && task instanceof DownloadTask2) {
            DownloadTask2 imgTask = (DownloadTask2) task;
            CacheHandle chMgr = AppEngine.getInstance().getImageCache();
            String key = imgTask.getUrl();
            // The downloaded data is cached under the task's URL whatever it is. The item
            // refreshes only when that URL equals its current url, ignoring case.
            chMgr.put(key, imgTask.getData());
            if (null != key && chMgr.contains(key) && key.equalsIgnoreCase(url)) {
                imageReady = true;
                loadAndRefresh();
            }
        }

        // The pending mark cleared is the one for this item's current url.
        AppEngine.getInstance().getAppRequestManager().getCache().removePendingKey(url);

        // 从任务保存器中移除任务
        EngineManager.getInstance().getTaskManager().removeTask(task);
    }

    @Override
    public void onTaskFailed(BaseTask task) {
        // 从任务保存器中移除任务
        AppEngine.getInstance().getAppRequestManager().getCache().removePendingKey(url);
        EngineManager.getInstance().getTaskManager().removeTask(task);
    }

    @Override
    public void onTaskCreated(BaseTask task) {
    }

    @Override
    public void onTaskProgress(BaseTask task) {
    }

    @Override
    public void onTaskStarted(BaseTask task) {
    }
}
