/*
 * Draws a category row with an icon on the left, a title and an ellipsized subtitle beside it, and
 * a divider along the bottom. layoutChildren looks up the icon in the shared image cache or starts
 * a DownloadTask2, using the request manager's pending-key set so a URL is downloaded once.
 * onTaskCompleted caches the data, takes the bitmap and redraws, and both task callbacks clear the
 * pending key and remove the task. drawContent tries the cache again when the bitmap is missing or
 * recycled, and falls back to a placeholder drawable. Column, group and page numbers are stored
 * for callers and are not used in drawing.
 */
package com.tencent.mtt.appcenter.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.tencent.mtt.R;
import com.tencent.mtt.page.PageStackView;
import com.tencent.mtt.startpage.AppTaskPage;
import com.tencent.mtt.startpage.StartPageController;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.cache.CacheHandle;
import com.tencent.mtt.engine.task.BaseTask;
import com.tencent.mtt.engine.task.DownloadTask2;
import com.tencent.mtt.engine.task.TaskListener;
import com.tencent.mtt.image.model.ImageData;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;

/**
 * 分类栏目项，分类名称和分类的类型描述
 */
public class CategoryTitleItem extends ClickableControl implements TaskListener {

    private Bitmap bitmap;
    /**
     * Alpha is set in the constructor and again in onSkinChanged, which replaces the drawable: 128
     * in night mode, 255 otherwise.
     */
    private Drawable placeholderIcon = ResourceUtils.getDrawable(R.drawable.app_placeholder);

    private String iconUrl = ""; // 图标URL
    private String title = ""; // 标题
    private String subTitle = ""; // 子标题
    private int columnId; // 分类的栏目ID号
    private int groupId; // 分组ID号
    private int pageNum; // 页ID号

    private static final int imageWidth = ResourceUtils
            .getDimen(R.dimen.category_title_image_width);
    private static final int imageHeight = ResourceUtils
            .getDimen(R.dimen.category_title_image_height);
    private int paddingLeft = ResourceUtils
            .getDimen(R.dimen.settings_page_title_margin_left);
    private int titleTextSize = ResourceUtils.getDimen(R.dimen.app_item_view_title_text_size);
    private int subTitleTextSize = ResourceUtils.getDimen(R.dimen.settings_item_url_text_size);
    private int itemHeight = ResourceUtils.getDimen(R.dimen.settings_item_height);
    private int spacing = ResourceUtils.getDimen(R.dimen.settings_page_title_margin_right);
    private int textOffsetY = ResourceUtils.getDimen(R.dimen.category_title_text_offset);
    /**
     * Ellipsized subtitle computed in layoutChildren; drawContent draws it, so layout must run
     * first.
     */
    private String subTitleText;

    public CategoryTitleItem() {
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            placeholderIcon.setAlpha(128);
        }else{
            placeholderIcon.setAlpha(255);
        }
    }

    /**
     * Returns the nearest AppTaskPage ancestor, or null.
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

    public int getColumnId() {
        return columnId;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void layoutChildren() {
        // When PageStackView reports the page unlocked, the bitmap is dropped and drawContent
        // shows the placeholder. Loading starts only with a non-blank iconUrl and an active
        // enclosing page.
        if (PageStackView.isPageLocked()) {
            AppTaskPage page = findCategoryPage();
            if (!TextUtils2.isBlank(iconUrl) && page != null && page.isActive()) {
                ImageData data = AppEngine.getInstance().getImageCache().get(iconUrl);
                if (data != null) {
                    bitmap = data.getBitmap();
                } else if (!AppEngine.getInstance().getAppRequestManager().getCache().containsPendingKey(iconUrl)) {
                    //  发起图片下载任务
                    AppEngine.getInstance().getAppRequestManager().getCache().markPending(iconUrl);
                    DownloadTask2 task = new DownloadTask2(iconUrl, this);
                    EngineManager.getInstance().getTaskManager().addTask(task);
                }
            }
        }
        else {
            bitmap = null;
        }
        super.layoutChildren();
        
        // The width left for the subtitle is the row minus icon, spacing and left padding; for
        // example 480 - (48 + 10 + 12) = 410.
        subTitleText = TextUtils2.ellipsizeText(subTitle, subTitleTextSize, width
                - (imageWidth + spacing + paddingLeft));
    }
    
    @Override
    protected void drawContent(Canvas canvas) {
        super.drawContent(canvas);

        // 下面的线
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ResourceUtils.getColor(R.color.frame_divider_highlight_color));
        canvas.drawLine(0, height - 1, width, height - 1, paint);
        paint.setColor(ResourceUtils.getColor(R.color.frame_divider_color));
        canvas.drawLine(0, height, width, height, paint);
        
        // Both text baselines are shifted down by textOffsetY. The title sits at (height -
        // imageHeight) / 2 and the subtitle a further itemHeight lower.
        int offset = textOffsetY;
        if (!TextUtils2.isBlank(title)) {
            paint.setTextSize(titleTextSize);
            paint.setColor(ResourceUtils.getColor(R.color.startpage_setting_title_text_color));
            CanvasUtils.drawTextBaseline(canvas, paint, paddingLeft + spacing + imageWidth,
                    offset + (height - imageHeight) / 2, title);
        }

        if (!TextUtils2.isBlank(subTitle)) {
            paint.setColor(ResourceUtils.getColor(R.color.frame_skin_text_color));
            paint.setTextSize(subTitleTextSize);
            CanvasUtils.drawTextBaseline(canvas, paint, paddingLeft + spacing + imageWidth,
                    offset + (height - subTitleTextSize - titleTextSize) / 2
                            + itemHeight, subTitleText);
        }
        
        // Resets offset to zero, so the icon is placed without the text shift.
        offset -= textOffsetY;
        if (!TextUtils2.isBlank(iconUrl)) {
        
            // Tries the cache again on every draw while no usable bitmap is held, which covers
            // images that arrived after layout.
            if (this.bitmap == null || this.bitmap.isRecycled()) {
                ImageData data = AppEngine.getInstance().getImageCache().get(iconUrl);
                if (data != null) {
                    bitmap = data.getBitmap();
                }
            }

            if (PageStackView.isPageLocked() && bitmap != null) {
                // An icon at least as large as the box is scaled into imageWidth by imageHeight. A
                // smaller one is drawn at its own size, centred vertically against
                // StartPageController.itemMargin; for example a 32 by 32 bitmap in a 48 by 48 box
                // gets a 32 by 32 rect.
                if (bitmap.getWidth() >= imageWidth && bitmap.getHeight() >= imageHeight)
                    tempRect.set(paddingLeft, (StartPageController.itemMargin - imageHeight)/2 + offset, paddingLeft + imageWidth, offset + imageHeight + (StartPageController.itemMargin - imageHeight)/2);
                else {
                    int width1 = (imageWidth < bitmap.getWidth())? imageWidth : bitmap.getWidth();
                    int height1 = (imageHeight < bitmap.getHeight())? imageHeight : bitmap.getHeight();
                    tempRect.set(paddingLeft, (StartPageController.itemMargin - height1)/2 + offset, width1 + paddingLeft, (StartPageController.itemMargin - height1)/2 + (offset + height1));
                }

                // The paint is shared, so alpha is dimmed to 128 in night mode and set back to 255
                // after the draw.
                if (AppEngine.getInstance().getSettings().isNightMode()) {
                    //  夜间模式下有些图片需要做特殊处理
                    paint.setAlpha(128);
                }
                CanvasUtils.drawBitmapScaled(canvas, paint, null, tempRect, bitmap);
                paint.setAlpha(255);
            } else {
                // 默认图
                if(placeholderIcon != null) {
                    // The placeholder is centred against PageStackView.TITLE_RES_ID rather than
                    // itemMargin.
                    placeholderIcon.setBounds(paddingLeft, (PageStackView.TITLE_RES_ID - imageHeight) / 2 + offset, paddingLeft + imageWidth, offset + (PageStackView.TITLE_RES_ID - imageHeight) / 2 + imageHeight);
                    placeholderIcon.draw(canvas);
                }
            }
        } 
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setIconUrl(String url) {
        iconUrl = url;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    @Override
    public void onSkinChanged(int flag) {
        super.onSkinChanged(flag); 
        // Reloads the placeholder so it follows the new skin, then applies the night-mode alpha
        // again.
        placeholderIcon = ResourceUtils.getDrawable(R.drawable.app_placeholder);
        if (AppEngine.getInstance().getSettings().isNightMode()) {
            placeholderIcon.setAlpha(128);
        }else{
            placeholderIcon.setAlpha(255);
        }
    }

    @Override
    public void onTaskCompleted(BaseTask task) {
        // Any completed download sets the bitmap, whichever URL it was for.
        if (null != task && task instanceof DownloadTask2) {
            DownloadTask2 imgTask = (DownloadTask2) task;
            CacheHandle chMgr = AppEngine.getInstance().getImageCache();
            String key = imgTask.getUrl();
            chMgr.put(key, imgTask.getData());
            ImageData _data = chMgr.get(key);
            if(_data != null) {
                bitmap = _data.getBitmap();
            }
            postInvalidate();
        }
        // The pending key is removed using the task's own URL.
        AppEngine.getInstance().getAppRequestManager().getCache().removePendingKey(task.getUrl());

        // 从任务保存器中移除任务
        EngineManager.getInstance().getTaskManager().removeTask(task);
    }

    @Override
    public void onTaskFailed(BaseTask task) {
        // 从任务保存器中移除任务
        AppEngine.getInstance().getAppRequestManager().getCache().removePendingKey(task.getUrl());
        EngineManager.getInstance().getTaskManager().removeTask(task);
    }

	@Override
	public String toString() {
		// Debug string of the stored fields.
		return "CtrlCategoryTitleItem [mTitle=" + title + ", mSubTitle="
				+ subTitle + ", mIconUrl=" + iconUrl + ", mColumnId="
				+ columnId + ", mGroupId=" + groupId + ", mPageNum=" + pageNum
				+ "]";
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
