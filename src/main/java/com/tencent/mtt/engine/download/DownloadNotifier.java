/*
 * Posts and removes system notifications for downloads: a progress notification per task, a
 * completed notification per task, and a summary under id 3 for finished downloads. Progress
 * notifications use a custom RemoteViews layout chosen by SDK level and MIUI. Their progress value
 * comes from computeProgress, and their icon is drawn by composeIcon into one shared static
 * bitmap. The flag set through setEnabled decides whether updateProgressNotification shows the
 * notification or cancels it. Per-task notifications use the task id, so each update replaces that
 * task's entry, and cancelTaskNotification removes it.
 */
package com.tencent.mtt.engine.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.tencent.mtt.R;
import com.tencent.mtt.device.DeviceInfo;
import com.tencent.mtt.device.FileUtils;
import com.tencent.mtt.device.ResourceUtils;
import com.tencent.mtt.device.TextUtils2;
import com.tencent.mtt.engine.AppEngine;
import com.tencent.mtt.engine.EngineManager;
import com.tencent.mtt.engine.task.DownloadTask;
import com.tencent.qbx.MainActivity;

public class DownloadNotifier
{
  private static boolean enabled = true;
  /**
   * A handler on the main looper, used to schedule the delayed cancellation of notifications for
   * finished packages.
   */
  private static Handler handler = new Handler(Looper.getMainLooper());
  private static int iconWidth = ResourceUtils.getDimen(R.dimen.download_notifier_icon_width);
  private static int iconHeight = ResourceUtils.getDimen(R.dimen.download_notifier_icon_height);

  /**
   * iconRect, iconBitmap and iconCanvas are sized once from the dimension resources when the class
   * loads; every composed icon is drawn into this same bitmap.
   */
  private static final Rect iconRect = new Rect(0, 0, iconWidth, iconHeight);
  private static final Rect scratchRect = new Rect();
  private static Drawable defaultIcon = ResourceUtils
      .getDrawable(R.drawable.download_notification_bkg);

  private static Bitmap iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight,
      Bitmap.Config.ARGB_8888);

  private static Canvas iconCanvas = new Canvas(iconBitmap);
  private static Paint paint = new Paint();

  // Progress in tenths of a percent; with an unknown total it grows with the downloaded bytes.
  public static int computeProgress(long currentBytes, long totalBytes)
  {
    int ret;
    // With a known total the result is 1000 * current / total; for example, 512 of 1024 bytes
    // gives 500, shown as 50%. Multiplying before dividing keeps the tenths.
    if ((totalBytes > 0) && (currentBytes > 0))
      ret = (int) (1000 * currentBytes / totalBytes);
    else if (totalBytes <= 0){
      int temp = (int) currentBytes;
      temp = (temp /3072) ;
      ret = temp <=95000 ? temp : 95000;
    }else
      ret = 0;
    return ret;
  }

  // Draws the thumbnail centered over the default icon background.
  private static Bitmap composeIcon(Bitmap thumb)
  {
    // Drawing the background first also overwrites whatever the previous call left in the shared
    // bitmap.
    defaultIcon.setBounds(iconRect);
    defaultIcon.draw(iconCanvas);
    if (thumb != null) {
      // The thumbnail is drawn at its own size and centered; for example, a 32-pixel-wide thumb on
      // a 48-pixel-wide icon gets left = 8. A thumb larger than the icon gets negative offsets and
      // is clipped.
      int left = (iconWidth - thumb.getWidth()) / 2;
      int top = (iconHeight - thumb.getHeight()) / 2;
      scratchRect.set(left, top, left + thumb.getWidth(), top + thumb.getHeight());
      // The same Bitmap object is returned on every call, so a caller that keeps it will see it
      // change on the next call.
      iconCanvas.drawBitmap(thumb, null, scratchRect, paint);
    }
    return iconBitmap;
  }

  public static void cancelDownloadNotification()
  {
    ((NotificationManager)EngineManager.getInstance().getContext()
        .getSystemService("notification"))
        .cancel(3);
  }

  public static void showFinishedNotification(int count)
  {
    Context ctx = EngineManager.getInstance().getContext().getApplicationContext();
    String statusText = ctx.getString(R.string.downloads_complete_status);
    String message;
    // Exactly one download uses the singular string; any other count, including 0, goes through
    // the formatted plural string.
    if (count == 1)
      message = ctx.getString(R.string.download_one_complete);
    else
      message = ctx.getString(R.string.download_many_complete, new Object[] { Integer.valueOf(count) });

    Intent intent = new Intent("com.tencent.OneBrowserX5.action.SHOWDOWNLOAD");
    intent.putExtra("noti_type", 3);
    PendingIntent pendingIntent = PendingIntent.getActivity(ctx, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    // The finished summary is posted under id 3, the same id cancelDownloadNotification removes.
    // Auto-cancel removes the notification when it is tapped.
    Notification notif = new Notification.Builder(ctx).setSmallIcon(R.drawable.common_icon_download_error)
        .setTicker(statusText).setWhen(System.currentTimeMillis()).setAutoCancel(true)
        .setContentTitle(message).setContentText(statusText).setContentIntent(pendingIntent).build();
    ((NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(3, notif);
  }

  public static void showDownloadedNotification(DownloadTask task)
  {
    Context ctx = EngineManager.getInstance().getContext().getApplicationContext();
    String statusText = ctx.getString(R.string.download_complete_status);
    String message = task.getFileName();

    Intent intent = new Intent("com.tencent.OneBrowserX5.action.SHOWDOWNLOAD");
    intent.putExtra("noti_type", 2);
    PendingIntent contentIntent = PendingIntent.getActivity(ctx, 0, intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    String str = message + ctx.getString(R.string.download_complete_suffix);
    Notification notification = new Notification.Builder(ctx).setSmallIcon(R.drawable.common_icon_download_finished)
        .setTicker(str).setWhen(System.currentTimeMillis()).setAutoCancel(true)
        .setContentTitle(message).setContentText(statusText).setContentIntent(contentIntent).build();

    NotificationManager manager = (NotificationManager)ctx.getSystemService("notification");
    // The task id is also the notification id, so this replaces the task's progress notification.
    int notifyId = task.getTaskId();
    manager.notify(notifyId, notification);

    // Installable packages get their notification removed shortly after it is shown.
    String filename = task.getFileName();
    // The extension check is case-insensitive, so ".APK" also matches.
    if ((!TextUtils2.isBlank(filename))
        && ((filename.toLowerCase().endsWith(".apk"))
            || (filename.toLowerCase().endsWith(".qbs"))))
    {
      // The cancellation runs on the main looper 2000 ms later, through a NotificationCanceller
      // that holds this manager and id.
      handler.postDelayed(new NotificationCanceller(manager, notifyId), 2000L);
    }
  }

  public static void setEnabled(boolean e)
  {
    enabled = e;
  }

  @SuppressWarnings("deprecation")
public static void updateProgressNotification(DownloadTask task)
  {
    // A task for which isAutoRename is false gets no progress notification, and any entry it
    // already has is left as it is.
    if (task.isAutoRename()) {
      // When notifications are disabled, the task's entry is cancelled instead of updated.
      if (!enabled)
        cancelTaskNotification(task);
      else {
        Context cxt = AppEngine.getInstance().getContext().getApplicationContext();

        Notification notification = new Notification();

        int version = DeviceInfo.getSdkVersion();
        RemoteViews contentView;
        // There are four layouts: one set for SDK 14 and above and one for lower versions, each
        // with a MIUI variant and a standard variant.
        if (version >= 14) {
          if (DeviceInfo.isMiui)
            contentView = new RemoteViews(cxt.getPackageName(), R.layout.download_notification_v14_miui); 
          else 
          	contentView = new RemoteViews(cxt.getPackageName(), R.layout.download_notification_v14);
        } else if (DeviceInfo.isMiui)
          contentView = new RemoteViews(cxt.getPackageName(), R.layout.download_notification_miui);
        else
          contentView = new RemoteViews(cxt.getPackageName(), R.layout.download_notification);
        notification.contentView = contentView;
        notification.icon = R.drawable.common_icon_download_downloading;
        notification.when = task.getBytesSent();

        String name = task.getFileName();
        if (TextUtils.isEmpty(name))
          name = cxt.getResources().getString(R.string.download_notify_unnamed);
        contentView.setTextViewText(R.id.download_notify_name, name);

        // The bar's maximum of 1000 matches the tenths-of-a-percent scale; the text divides by 10,
        // so 537 shows as 53%.
        int progress = computeProgress(task.getDownloadedBytes(), task.getFileSize());
        contentView.setProgressBar(R.id.download_notify_progress, 1000, progress, false);
        contentView.setTextViewText(R.id.download_notify_percent, progress/10 + 
            "%");

        Bitmap thumb = task.getThumbnail();
        // If the task has no thumbnail, the icon for the file name's type is used.
        if (thumb == null) {
          int icon_id = FileUtils.getIconIdOrDefault(task.getFileName());
          thumb = ResourceUtils.getBitmap(icon_id);
        }
        Bitmap image = composeIcon(thumb);
        contentView.setImageViewBitmap(R.id.download_notify_icon, image);

        Context context = AppEngine.getInstance().getContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.setFlags(33554432);
        intent.setAction("com.tencent.OneBrowserX5.action.SHOWDOWNLOAD");
        intent.putExtra("noti_type", 1);
        notification.contentIntent = PendingIntent
            .getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager)cxt
            .getSystemService("notification");
        // Posting again under the same task id updates the existing notification in place.
        manager.notify(task.getTaskId(), notification);
      }
    }
  }

  public static void cancelTaskNotification(DownloadTask task) {
    EngineManager engine = EngineManager.getInstance();
    ((NotificationManager)engine.getContext().getSystemService("notification"))
        .cancel(task.getTaskId());
  }
}
