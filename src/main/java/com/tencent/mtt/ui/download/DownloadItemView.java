/*
 * Draws one download task as a list row: a type icon or thumbnail, the ellipsized file name, a
 * progress bar, a size line, and on the right either the speed or a status label with a status
 * bitmap. setDownloadTask copies the task's name, icon, sizes, progress, status and speed into
 * fields. layoutChildren and setDownloadedBytes turn those fields into width-fitted strings, and
 * drawContent paints only from them. onActionClick turns a tap into a remove, pause, resume or
 * cancel call on the DownloadManager. onSkinChanged reloads theme drawables and re-reads the task.
 * Compact mode drops the progress bar and right-hand status and shows only the total size.
 */
package com.tencent.mtt.ui.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tencent.mtt.R;
import com.tencent.mtt.controller.SyncListener;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.device.ThemeColorHelper;
import com.tencent.mtt.device.ToastUtils;
import com.tencent.mtt.device.util.stats.StatsReporter;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.clipboard.ClipboardManagerImpl;
import com.tencent.mtt.engine.download.DownloadDispatcher;
import com.tencent.mtt.engine.download.DownloadManager;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.mtt.image.model.text.TextMeasurer;
import com.tencent.mtt.image.model.text.paint.PaintTextMeasurer;
import com.tencent.mtt.ui.controls.ClickableControl;
import com.tencent.mtt.ui.controls.UiComponent;
import com.tencent.mtt.ui.drawing.CanvasUtils;
import com.tencent.mtt.view.dialog.ActionDialog;
import com.tencent.mtt.view.dialog.ButtonStyle;

import java.util.ArrayList;

/**
 * 显示一个下载任务的控件
 *  1. 任务名
 *  2. 下载的进度条
 *  3. 已下载量/显示总量 总下载速率
 *  4. 下载任务状态(已完成/暂停)的图片显示
 */
public class DownloadItemView extends ClickableControl
{
  // 任务属性
	private final int STATE_IDLE = 0;
	private final int STATE_ACTIVE = 1;
	private final int STATE_PAUSED = 2;
	private final int STATE_DONE = 3;
  private String sourceUrl = "";
  private String fileName = "";
  private String truncatedName = ""; // 显示在界面上的文件名，不一定是文件的真实名字
  private String speedText = "";
  /**
   * Pixel width of speedText at smallTextSize, used in drawContent to right-align the speed so it
   * ends at the progress bar's right edge.
   */
  private int speedWidth = 0;
  private int textSize;
  private Drawable iconDrawable = null;
  private int iconWidth = 0;
  private int iconHeight = 0;
  private int iconLeft = 0;
  
  private Drawable progressBackground = null;
  private Drawable progressFill = null;
  private int progressHeight = 0;
	/**
	 * Progress in thousandths, kept within 0..1000 by updateProgress; drawContent scales the
	 * filled bar width by it.
	 */
	private int progressPermille = 0;
  
  private Drawable overlayDrawable = null;
  
  private long totalBytes = 0;
  private long downloadedBytes = 0;
  /**
   * isFinished, isPaused and isWaiting are reset together in applyStatus, so at most one is true;
   * all three false means the task counts as active in isActive.
   */
  private boolean isFinished = false;
  private boolean isPaused = false;
  private boolean isWaiting = false;
  
  private String sizeText = "";
  /**
   * Width-fitted form of sizeText that drawContent actually paints; layoutChildren refills it only
   * while it is blank, and setDownloadedBytes rewrites it whenever a width is known.
   */
  private String sizeDisplayText = "";
  private int smallTextSize = ResourceUtils.getDimen(R.dimen.sprite_item_label_text_size);
  
  /**
   * These three labels and the three bitmaps below are picked as matching pairs in drawContent by
   * isPaused, isFinished and isWaiting; the label widths are measured once in the constructor.
   */
  private String completedLabel = ResourceUtils.getString(R.string.download_paused);
  private String pausedLabel = ResourceUtils.getString(R.string.download_failed);
  private String failedLabel = ResourceUtils.getString(R.string.download_waiting);
  private Bitmap completedIcon = ResourceUtils.getBitmap(R.drawable.download_paused);
  private Bitmap pausedIcon = ResourceUtils.getBitmap(R.drawable.download_failed);
  private Bitmap failedIcon = ResourceUtils.getBitmap(R.drawable.download_waiting);
  private Bitmap downloadingIcon = ResourceUtils.getBitmap(R.drawable.download_dowloading);
  
  private int completedTextWidth;
  private int pausedTextWidth;
  private int failedTextWidth;
   
  private TextMeasurer measurer = new PaintTextMeasurer();  
  
  // 布局属性
  private boolean isCompactMode = false;
  private int gap = ResourceUtils.getDimen(R.dimen.download_item_view_gap);
  private int bottomMargin = ResourceUtils.getDimen(R.dimen.download_item_view_bottom_margin);
  /**
   * Right inset shared by the progress bar and the right-aligned text; setRightMarginMode(1) sets
   * it to 0.
   */
  private int rightMargin;
  private int compactProgressY = ResourceUtils.getDimen(R.dimen.download_item_view_compact_progress_y);
  
  // 状态图标列表
  private ArrayList statusIcons;
  /**
   * Size of the first entry of statusIcons; the width is reserved on the right when the file name
   * is ellipsized.
   */
  private int actionIconWidth = 0;
  private int actionIconHeight = 0;
  
  // 下载任务
  DownloadTask downloadTask = null;
  private boolean showRealText = true;
  /**
   * Taken from AppEngine in the constructor; ConfirmClickListener also pauses tasks through this
   * reference.
   */
  DownloadManager downloadManager;
  
  /**
   * Added below the progress bar's lower edge to place the second text line and the status bitmap.
   */
  private int lineOffset = ResourceUtils.getDimen(R.dimen.download_item_view_line_offset);
  private int compactTextY = ResourceUtils.getDimen(R.dimen.download_item_view_compact_text_y);
  
  // 缺省构造函数
  public DownloadItemView()
  {
    iconLeft = 0;
    rightMargin = ResourceUtils.getDimen(R.dimen.download_item_view_right_margin);
    progressBackground = ResourceUtils.getDrawable(R.drawable.theme_progress_bkg_normal);
    progressHeight = progressBackground.getIntrinsicHeight();
    statusIcons = new ArrayList();
    initStatusIcons();
    // Reads element 0, so initStatusIcons must run first; it inserts four drawables at indices 0
    // to 3.
    actionIconWidth = ((Drawable)statusIcons.get(0)).getIntrinsicWidth();
    actionIconHeight = ((Drawable)statusIcons.get(0)).getIntrinsicHeight();
        
    textSize = ResourceUtils.getDimen(R.dimen.app_item_view_desc_text_size);
    
    progressPermille = 0;
    isCompactMode = false;     
    downloadManager = AppEngine.getInstance().getDownloadManager();
    tempRectF = new RectF();
    
    // The measurer is set to the small text size first, so the three label widths match the size
    // drawContent paints them at.
    measurer.setTextSize(smallTextSize);
    completedTextWidth = measurer.measureWidth(completedLabel);
    pausedTextWidth = measurer.measureWidth(pausedLabel);
    failedTextWidth = measurer.measureWidth(failedLabel);
    
    setTouchable(false);
    setClickableEnabled(false);
    setLongPressEnabled(false);
    // overlayDrawable is still null at this point, so this call changes nothing yet.
    updateOverlayAlpha();   
  }
  
  // 总大小未知时按已下载量估算一个不超过95000的值
  private int computePermille(long done, long total) {
		// With a known total the result is 1000 * done / total in long arithmetic, e.g. 512 of
		// 2048 bytes gives 250; a known total with nothing downloaded yields 0.
		if (total > 0 && done > 0) {
			return (int) (1000l * done / total);
		} else if (total <= 0) {
			// With no total, each 3072 downloaded bytes count as one permille, so 30720 bytes give
			// 10; the 95000 cap lies above 1000, so updateProgress's clamp sets the real ceiling.
			int r = (int) done / 3072;
			if (r > 1000 * 95) {
				return 1000 * 95;
			} else {
				return r;
			}
		}

		return 0;
	}

	/**
	 * Maps a task status byte to the three flags and the bar's fill drawable: 6 or 7 means
	 * finished, 5 paused, 0 waiting; any other value leaves all flags false and switches to the
	 * normal fill.
	 */
	void applyStatus(byte mode) {
    // The pause-style fill is set first and replaced only in the active branch, so every
    // non-active status shares it.
    progressFill = ResourceUtils.getDrawable(R.drawable.theme_progress_pause_fg_normal);
    isFinished = false;
    isWaiting = false;
    isPaused = false;
    if ((mode == 6)
        || (mode == 7)) {
      isFinished = true;
    } else if	(mode == 5) {
      isPaused = true;
    } else if (mode == 0) {
      isWaiting = true;
    } else {
      progressFill = ResourceUtils.getDrawable(R.drawable.theme_progress_fg_normal);
    }
	}
	
	/**
	 * Stores computePermille's result clamped to 0..1000; e.g. 3,100,000 bytes with no total
	 * estimate 1009 and are drawn as a full bar of 1000.
	 */
	private void updateProgress(long done, long total) {
		progressPermille = computePermille(done, total);
		if (progressPermille < 0) {
			progressPermille = 0;
		}

		if (progressPermille > 1000) {
			progressPermille = 1000;
		}
	}
	
  /**
   * Chooses the row icon: the task thumbnail if it has one, otherwise a file-type icon looked up
   * from the file name; a blank name with no thumbnail keeps the previous icon and sizes.
   */
  private void applyIcon(DownloadTask task)
  {
    Bitmap bitmap = task.getThumbnail();
    if (bitmap != null)
    {
      // 缩略图未变化时只更新透明度
      if ((iconDrawable != null) && (iconDrawable instanceof BitmapDrawable) && (((BitmapDrawable)iconDrawable).getBitmap() == bitmap))
      {
        updateIconAlpha();
        return;
      }
      
      iconDrawable = AppEngine.getInstance().getSkinManager().toBitmapDrawable(bitmap);
    }
    else
    {
      String name = task.getFileName();// 图标还是采用文件图标
      if (TextUtils2.isBlank(name))
        return;
      iconDrawable = ResourceUtils.getDrawable(FileUtils.getIconIdOrDefault(name));
    }
    
    // iconWidth and iconHeight drive the text column offset in layoutChildren and the vertical
    // centring in drawContent.
    if (iconDrawable != null)
    {
      updateIconAlpha();
      
      // 重新设定图标宽度
      iconWidth = iconDrawable.getIntrinsicWidth();
      iconHeight = iconDrawable.getIntrinsicHeight();
    }
  }

  /**
   * A blank name is replaced by the download_unnamed_file string so a nameless task still gets a
   * title line.
   */
  private void setFileName(String name)
  {
    if (TextUtils2.isBlank(name))
    {
      fileName = ResourceUtils.getString(R.string.download_unnamed_file);
    }
    else
    {
      fileName = name;
    }
  }
  
  /**
   * A blank URL is ignored and the earlier sourceUrl kept; sourceUrl is read only by
   * showDetailPage.
   */
  private void setSourceUrl(String url)
  {
    if (!TextUtils2.isBlank(url))
    {
      sourceUrl = url;
      updateOverlayAlpha();
    }
  }
  
    
  // 总量
  private void setTotalBytes(long bytes)
  {
    totalBytes = bytes;
  }
 
  /**
   * Loads four file-safety icons and inserts them at indices 0 to 3 of statusIcons, setting their
   * alpha to 127 in night mode; only the first entry's size is read in this class.
   */
  private void initStatusIcons() {
	  Drawable deleteBtn = ResourceUtils.getDrawable(R.drawable.safe_file_icon_unknown);
	  Drawable editBtn = ResourceUtils.getDrawable(R.drawable.safe_file_icon_safety);
	  Drawable restartBtn = ResourceUtils.getDrawable(R.drawable.safe_file_icon_prudent);
	  Drawable firstBtn = ResourceUtils.getDrawable(R.drawable.safe_file_icon_hazard);
	  if (AppEngine.getInstance().getSettings().isNightMode())
	  {
	    deleteBtn.setAlpha(127);
	    editBtn.setAlpha(127);
	    restartBtn.setAlpha(127);
	    firstBtn.setAlpha(127);
	  }
	  statusIcons.add(0, deleteBtn);
  	statusIcons.add(1, editBtn);
  	statusIcons.add(2, restartBtn);
  	statusIcons.add(3, firstBtn);
  }
  
  // 夜间模式下降低透明度
  private void updateOverlayAlpha()
  {
    if (overlayDrawable != null)
    {
      if (AppEngine.getInstance().getSettings().isNightMode())
      {
        overlayDrawable.setAlpha(128);
      }
      else
      {
        overlayDrawable.setAlpha(255);
      }
    }
  }
  
  /**
   * Requires iconDrawable to be non-null, which applyIcon ensures before calling; night mode draws
   * the icon at alpha 128, otherwise fully opaque.
   */
  private void updateIconAlpha()
  {
    boolean night = AppEngine.getInstance().getSettings().isNightMode();
    
    if (night)
    {
      iconDrawable.setAlpha(128);
    }
    else
    {
      iconDrawable.setAlpha(255);
    }
  }
  
	public DownloadTask getDownloadTask() {
		return downloadTask;
	}

	/**
	 * Recomputes the display strings for the current width: the name gets what remains after the
	 * icon, gap, right margin, action icon width and bottom margin; the size line gets the width
	 * after the icon area and bottom margin.
	 */
	@Override
	public void layoutChildren() {
		super.layoutChildren();
		// For example, width 480, bottomMargin 10, no icon and gap 8 leave 480 - 18 = 462 pixels
		// for the size text.
		int deltaX = width - (bottomMargin + iconLeft + iconWidth + gap); //计算出除掉图片后的剩余长度
		int textLeft = iconLeft + iconWidth + gap;
		int nameMargin = rightMargin + textLeft + actionIconWidth + bottomMargin;

		if (!TextUtils2.isBlank(fileName)) {
			truncatedName = TextUtils2.ellipsizeText(fileName, textSize, width - nameMargin);
		}
		// sizeDisplayText is filled here only while blank, so it picks up text that
		// setDownloadedBytes cleared before a width was known, and keeps a value already computed
		// there.
		if (!TextUtils2.isBlank(sizeText) && TextUtils2.isBlank(sizeDisplayText)) {
			sizeDisplayText = TextUtils2.ellipsizeText(sizeText, smallTextSize,
					deltaX);
		}

	}

	/**
	 * Formats the speed and measures it with the shared paint at the small size so drawContent can
	 * right-align it.
	 */
	public void setSpeed(float speed) {
    speedText = TextUtils2.formatSpeed(speed);
    speedWidth = CanvasUtils.measureTextWidth(speedText, paint, smallTextSize);
  }
  
  /**
   * Rebuilds the size line: in compact mode only the total, otherwise downloaded/total. It reads
   * totalBytes, so setTotalBytes must run first, as setDownloadTask does.
   */
  public void setDownloadedBytes(long bytes)
  {
    downloadedBytes = bytes;
    int screenWidth = width;
    int newX = iconLeft + iconWidth + gap;
    
    if (isCompactMode)
    {
      sizeText = TextUtils2.formatSize(totalBytes);
    }
    else
    {
      sizeText = TextUtils2.formatSize(downloadedBytes) + "/" + TextUtils2.formatSize(totalBytes);
    }
    
    // A width equal to MATCH_PARENT (-1) is treated as not yet laid out: both display strings are
    // cleared, and layoutChildren fills them once a real width is set.
    if (screenWidth == ViewGroup.LayoutParams.MATCH_PARENT)
    {
    	truncatedName = "";
    	sizeDisplayText = "";
    }
    else
    {
      int nameMargin = newX + rightMargin + actionIconWidth + bottomMargin;
			truncatedName = TextUtils2.ellipsizeText(fileName, textSize, screenWidth - nameMargin);
      sizeDisplayText = TextUtils2.ellipsizeText(sizeText, smallTextSize, screenWidth - bottomMargin - newX);
    }
  }

  @Override
  protected void drawContent(Canvas canvas)
  {
    super.drawContent(canvas);
     
    // 父控件按下时使用按下颜色
    boolean downloading = false;
    UiComponent parent = getParent();
    if (parent != null)
    {
      if  (parent instanceof ClickableControl)
      {
        downloading = ((ClickableControl)parent).isPressed();
      }
    }
    
    // 文件类型图标
    if( iconDrawable != null)
    {
      // Centres the icon vertically with top (height - iconHeight) / 2 and bottom (height +
      // iconHeight) / 2.
      iconDrawable.setBounds(iconLeft, (height - iconHeight) / 2, iconLeft + iconWidth, (height + iconHeight) / 2);
      iconDrawable.draw(canvas);
    }
    
    int textLeft = iconLeft + iconWidth + gap;
    // From here on x is measured from the text column's left edge.
    canvas.translate(textLeft, 0);
    
    // 显示文件名/标题
    if (!TextUtils2.isBlank(fileName)) {
      paint.setTextSize(textSize);
      int color = ResourceUtils.getColor(R.color.download_item_name_text);
      
      paint.setColor(ThemeColorHelper.withAlpha(downloading ? ResourceUtils.getColor(R.color.theme_list_item_text_pressed) : color, 255));
      // The name baseline is half of the space left above the bar after textSize, e.g. height 100,
      // bar 10 and text 20 give (50 - 5 - 20) / 2 = 12; compact mode uses compactProgressY
      // instead.
      int baseline = height/2 - progressHeight/2 - textSize ;
      baseline = baseline/2;
      if(isCompactMode)
      	baseline = compactProgressY;
      CanvasUtils.drawTextBaseline(canvas, paint, 0, baseline, truncatedName);
    }
    
    // 显示已下载的文件量/总的文件量，紧凑模式下只显示总量
    if (!TextUtils2.isBlank(sizeText))
    {
      paint.setTextSize(smallTextSize);
      int color = ResourceUtils.getColor(R.color.download_item_size_text);
      int secondLineBaseline = (height + progressHeight) / 2 + lineOffset; 
      // Leaves room for the status bitmap drawn at x 0 on the same baseline, e.g. a 16-pixel-wide
      // failedIcon gives x 20; compact mode draws no bitmap and starts at 0.
      int drawX = 5 * failedIcon.getWidth()/4;
      paint.setColor(ThemeColorHelper.withAlpha(downloading ? ResourceUtils.getColor(R.color.theme_list_item_text_pressed) : color, 255));  
      
      if(isCompactMode)
      {
      	drawX = 0;
      	secondLineBaseline = compactTextY;
      }
      CanvasUtils.drawTextBaseline(canvas, paint, drawX, secondLineBaseline, sizeDisplayText);
    }

    // 普通模式，显示进度条
    if (!isCompactMode && progressBackground != null)
    {
  		  // The bar spans the text column up to rightMargin from the row's right edge and is
  		  // centred vertically on the row.
  		  progressBackground.setBounds(0, (height - progressHeight) / 2, width - rightMargin - textLeft, (height + progressHeight) / 2);
  		  progressBackground.setAlpha(255);
  		  progressBackground.draw(canvas);
  		 progressBackground.setAlpha(255);
  		
      // The filled width is the bar width times progressPermille / 1000, e.g. a 400-pixel bar at
      // 250 gives 100 pixels.
      int progressWidth = (int)((width - rightMargin - iconLeft - iconWidth - gap) * progressPermille / 1000.0f); //根据传进来的进度来设置进度条的长度。
      if(progressPermille > 0 && progressPermille < 29)																						 //进度过小时按最小宽度显示
      {
      	// For example, a 400-pixel bar at 10 permille would fill 4 pixels and is raised to 29/1000
      	// of it, which is 11 pixels.
      	progressWidth = (int)((width - rightMargin - iconLeft - iconWidth - gap) * 29 / 1000.0f);
      }

      if (progressFill != null)
      {
        progressFill.setBounds(0, (height - progressHeight) / 2, progressWidth, (height + progressHeight) / 2);
        // Nothing is filled until some bytes are downloaded and progress is positive, so a task
        // that has not started shows only the background.
        if (downloadedBytes > 0 && progressPermille > 0)
        {
        	progressFill.setAlpha(255);
        	progressFill.draw(canvas);
        	progressFill.setAlpha(255);
        }
     }
    }
    
    // 下载速度，完成，重下
    if (!isCompactMode)
    {
      Bitmap actionImage = null;
      String action = "";
      int labelWidth = 0;
      // Status labels take priority over the speed; paused is tested before finished and waiting,
      // though applyStatus sets at most one of them.
      if (isFinished || isPaused || isWaiting)
      {
        if (isPaused)
        {
          action = pausedLabel;
          labelWidth = pausedTextWidth;
          actionImage = pausedIcon;
        }
        else if (isFinished)
        {
          action = completedLabel;
          labelWidth = completedTextWidth;
          actionImage = completedIcon;
        }
        else if (isWaiting)
        {
          action = failedLabel;
          labelWidth = failedTextWidth;
          actionImage = failedIcon;
        }
        paint.setTextSize(smallTextSize);
        int color = ResourceUtils.getColor(R.color.download_item_size_text);

        paint.setColor(ThemeColorHelper.withAlpha(downloading ? ResourceUtils.getColor(R.color.theme_list_item_text_pressed) : color, 255));
        // The x position right-aligns the label so it ends where the bar ends, using the width
        // measured in the constructor.
        CanvasUtils.drawTextBaseline(canvas, paint, width - rightMargin - textLeft - labelWidth, (height + progressHeight) / 2 + lineOffset, action);
      }
      else if (downloadTask != null)
      {
        // The speed shows only for an active task; with no task, neither text nor bitmap is
        // chosen.
        action = speedText;
        actionImage = downloadingIcon;
        
        paint.setTextSize(smallTextSize);
        int color = ResourceUtils.getColor(R.color.download_item_size_text);

        paint.setColor(ThemeColorHelper.withAlpha(downloading ? ResourceUtils.getColor(R.color.theme_list_item_text_pressed) : color, 255));
        CanvasUtils.drawTextBaseline(canvas, paint,  width - rightMargin - textLeft - speedWidth,
            (height + progressHeight) / 2 + lineOffset, action);
      }
    
      // 状态图标
      boolean isNight = AppEngine.getInstance().getSettings().isNightMode();
      
      // The bitmap is dimmed through the shared paint at night, and the paint is reset to 255
      // afterwards so later drawing is not dimmed.
      if (isNight)
      {
        paint.setAlpha(128);
      }
      else
      {
        paint.setAlpha(255);
      }
      
      // The status bitmap sits at the start of the text column on the second line's baseline.
      CanvasUtils.drawBitmapAt(canvas, paint, 0, (height + progressHeight) / 2 + lineOffset, actionImage);
      paint.setAlpha(255);
    }
  
  }
 
  
  /**
   * 用下载任务的信息刷新控件
   * 
   * @param task: 下载任务
   * @param isExternal: 为true时同时记录任务的URL
   */
  public void setDownloadTask(DownloadTask task, boolean isExternal)
  {
    // A null task is ignored and all fields stay as they were; onSkinChanged also lands here
    // before any task is set.
    if (task != null)
    {
      downloadTask = task;
      if (isExternal)
      {
      	setSourceUrl(task.getUrl());
      }
      setFileName(task.getFileName());
      applyIcon(task);
      // The total must be stored before setDownloadedBytes builds the size text from it.
      setTotalBytes(task.getFileSize());
      setDownloadedBytes(task.getDownloadedBytes());
      updateProgress(task.getDownloadedBytes(), task.getFileSize());
      applyStatus(task.status);
      setSpeed(task.getSpeed());
    }
  }
  
  /**
   * Only stores the flag; the size text built earlier keeps its old form until setDownloadedBytes
   * runs again.
   */
  public void setCompactMode(boolean isCompact)
  {
    isCompactMode = isCompact;
  }
  
  /**
   * True when applyStatus last saw a status other than 0, 5, 6 or 7.
   */
  public boolean isActive()
  {
    return !isFinished && !isPaused && !isWaiting;
  }
  
  public boolean isNormalMode(){
  	return !isCompactMode;
  }

  /**
   * Does nothing without a task or manager. Compact mode removes the task; otherwise the status
   * picks the action: 0 to 2 pause, 4 to 6 resume, 7 updates the cancel state. Behaviour 192 is
   * counted in both modes.
   */
  public void onActionClick()
  {
    if ((downloadTask != null) && (downloadManager != null))
    {
      // 紧凑模式下，直接是删除操作
			if (isCompactMode) {
				downloadManager.removeTask(downloadTask.getTaskId(), false);
				EngineManager.getInstance().getStatCollector().countBehavior(193);
			}
      else
      {
        switch(downloadTask.status)
        {
          case 0:
          case 1:
          case 2:
						// When getStatus() is 2 and the task has no range support, the pause goes
						// through a confirm dialog whose listener does the pausing; otherwise the
						// task pauses at once.
						if (downloadTask.getStatus() == 2
								&& !downloadTask.isRangeSupported()) {
              Context context = AppEngine.getInstance().getContext();
              ActionDialog dialog = new ActionDialog(context, 
							ResourceUtils.getString(R.string.download_dialog_caption),
							ResourceUtils.getString(R.string.button_ok_text),
							ButtonStyle.GREEN, ResourceUtils.getString(R.string.button_cancel_text), ButtonStyle.GREY);
             
              dialog.addTextItemWithResources(ResourceUtils.getString(R.string.download_redownload_confirm), ResourceUtils.getColor(R.color.theme_dialog_text_normal),
                  ResourceUtils.getDimension(R.dimen.file_utils_dialog_add_text_item_with_resources));
              
              // The listener holds this view and the dialog so it can pause the task, refresh the
              // flags and dismiss the dialog itself.
              dialog.setButtonListener(new ConfirmClickListener(this, dialog));
              
              dialog.show();
            } else {
								StatsReporter.getInstance().report(
										"下载管理 -〉Downloading", "Pause 暂停",
										"", Long.valueOf(0));
              downloadManager.pauseTask(downloadTask.getTaskId());
              // Status is re-read after pauseTask so the flags follow whatever state the manager
              // set.
              applyStatus(downloadTask.status);
            }
            break;
						case 4:
						case 5:
						case 6:
							StatsReporter
									.getInstance().report(
											"下载管理 -〉Downloading",
											"Resume 点击恢复下载 ", "", Long.valueOf(0));
							// Resume is tried only when the external storage check passes;
							// otherwise the tap leads only to a redraw.
							if (FileUtils.checkExternalStorage()) {
								downloadManager.resumeTask(downloadTask);
								// The task is fetched again after resume, and it may come back
								// null. The current task is kept in that case, since later calls
								// in this class read downloadTask without a null check.
								DownloadTask resumed = downloadManager
										.getTask(downloadTask.getTaskId());
								if (resumed != null) {
									downloadTask = resumed;
									applyStatus(downloadTask.status);
								}
								// If no task is active after the resume, the manager is asked to
								// start queued tasks.
								if (downloadManager.getActiveCount() == 0) {
									downloadManager.startQueued();
								}
							}
							break;
						case 7: {
							downloadTask.updateCancelStatus();
							break;
						}
						default:
							break;
						}
          // Only the normal-mode path requests a full redraw.
          invalidateFull();
        }
			EngineManager.getInstance().getStatCollector().countBehavior(192);
      }
    
  }
  
	// 为1时去掉右侧留白
	public void setRightMarginMode(int canGo) {
		// Any other value restores the margin from the dimension resource.
		if (1 == canGo)
			rightMargin = 0;
		else
			rightMargin = ResourceUtils.getDimen(R.dimen.download_item_view_right_margin);
	}

  /**
   * Reloads the bar background and status icons for the new skin, recomputes the action icon size,
   * then re-applies the current task so the fill drawable, flags and icon alpha follow the new
   * theme.
   */
  @Override
  public void onSkinChanged(int flag)
  {
    super.onSkinChanged(flag);
    progressBackground = ResourceUtils.getDrawable(R.drawable.theme_progress_bkg_normal);
    progressHeight = progressBackground.getIntrinsicHeight();
    initStatusIcons();
    actionIconWidth = ((Drawable)statusIcons.get(0)).getIntrinsicWidth();
    actionIconHeight = ((Drawable)statusIcons.get(0)).getIntrinsicHeight();
    updateOverlayAlpha();
    
    setDownloadTask(downloadTask, false);
  }
  
  /**
   * Needs a current task; a null URL shows the copy-failed toast and leaves the clipboard
   * untouched.
   */
  public void copyUrl()
  {
    ClipboardManagerImpl clipBoardManager = AppEngine.getInstance().getClipboardManager();
    
    final String url = downloadTask.getUrl();
    if (url != null)
    {
      clipBoardManager.setText(url);
      ToastUtils.show(R.string.link_copied, Toast.LENGTH_SHORT);
    }
    else
    {
      ToastUtils.show(R.string.link_copy_failed, Toast.LENGTH_SHORT);
    }
  }
  
  /**
   * Fills page 121 with the name, formatted total and source URL; a non-null parent that is not an
   * AppCenterItem makes the cast throw ClassCastException.
   */
  public void showDetailPage()
  {
    SoftAnalyseDialog softAnalyseDialog = (SoftAnalyseDialog) AppEngine.getInstance().getPageManager().getOrCreatePage(121);
    if (softAnalyseDialog != null)
    {
      softAnalyseDialog.updateInfo(fileName, TextUtils2.formatSize(totalBytes), sourceUrl);
      softAnalyseDialog.setCallback((AppCenterItem)getParent());
      softAnalyseDialog.showDialog();
    }
  }
  
  /**
   * Acts only when dialog 106 is a DownloadManagerDialog, passing whether getStatus() is 0 as the
   * last argument of openFileAt; needs a current task.
   */
  public void showTaskInfo()
  {
  	SyncListener dlg = AppEngine.getInstance().getPageManager().getDialogById(106);
  	if(dlg != null && dlg instanceof DownloadManagerDialog)
  	{
			((DownloadManagerDialog) dlg).openFileAt(downloadTask.getSaveDir(),
					downloadTask.getFileName(), downloadTask.getStatus() == 0);
  	}
  } 
}
